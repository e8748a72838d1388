/*
 * Holds the result of one action input, mapped to XML and serializable: an attribute value plus
 * optional attachments. compareEasy checks it against another result. It adds an EasyCompareDiff
 * to the caller's list for the mismatch it finds and returns false at the first difference.
 */
package de.obvitix.mobile.android.spedionapp.model.action;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IEasyComparable;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ActionInputResult", strict = false)
public class ActionInputResult implements Serializable, IEasyComparable<ActionInputResult> {
    private static final long serialVersionUID = -2041905895038969795L;
    @Element(name = "Attachments", required = false)
    public AttachmentList attachments;
    @Attribute
    public String attribute;
    /**
     * This field has no XML annotation, so reading the XML never sets it; it stays false unless
     * code assigns it.
     */
    public boolean doNotSendAttachments = false;

    @Override
    public boolean compareEasy(ActionInputResult comparer,
                               List<EasyCompareDiff> diffs) {
        // Two non-null attributes that differ give an Update diff. A null attribute here with a
        // non-null one in the comparer gives an Add diff. If both are null, the check moves on to
        // the attachments. The comparer itself must not be null.
        if (this.attribute != null) {
            if (!this.attribute.equals(comparer.attribute)) {
                EasyCompareDiff diffItem = new EasyCompareDiff();
                diffItem.key = "attribute";
                diffItem.desc = "attribute falsch: " + this.attribute + " ist: " + comparer.attribute;
                diffItem.diffType = EasyCompareDiff.DiffType.Update;
                diffs.add(diffItem);
                return false;
            }
        } else {
            if (comparer.attribute != null) {
                EasyCompareDiff diffItem = new EasyCompareDiff();
                diffItem.key = "attribute";
                diffItem.desc = "attribute falsch: " + this.attribute + " ist: " + comparer.attribute;
                diffItem.diffType = EasyCompareDiff.DiffType.Add;
                diffs.add(diffItem);
                return false;
            }
        }

        // When this side has attachments, the result is decided only by the attachment comparison,
        // which receives the comparer's attachments even if they are null. When this side has
        // none, the comparer's attachments are never checked and the result is true.
        if (this.attachments != null) {
            return this.attachments.compareEasy(comparer.attachments, diffs);
        }

        return true;
    }


}
