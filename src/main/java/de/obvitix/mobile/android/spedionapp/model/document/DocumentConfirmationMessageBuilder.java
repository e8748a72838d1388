/*
 * Copies a document's identifying fields into an Action as named attributes for a confirmation
 * message.
 */
package de.obvitix.mobile.android.spedionapp.model.document;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.HashMap;

public class DocumentConfirmationMessageBuilder {

    public HashMap<String,String> additionalValues = new HashMap<String, String>();
    final private Action action;


    public DocumentConfirmationMessageBuilder(Action action) {
        this.action = action;
    }


    /**
     * Writes into and returns the Action given to the constructor, so every call on one builder
     * fills that same Action. The ids are turned into decimal text, and the creation date is
     * formatted through DateUtilities.toGermanString.
     */
    public Action fillActionWithInformation(Document doc){
        action.addAnyAttribute("customerTreeEntryId", ""+doc.getCustomerTreeEntryId());
        action.addAnyAttribute("documentId", ""+doc.getDocumentId());
        action.addAnyAttribute("documentName", doc.getName());
        action.addAnyAttribute("documentCreationDate", DateUtilities.toGermanString(doc.getCreationTime()));



        return action;
    }

}
