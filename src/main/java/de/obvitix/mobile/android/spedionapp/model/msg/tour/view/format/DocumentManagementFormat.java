/*
 * Links a file name in a tour text to the document viewer, so a tap opens a document named either
 * by the fixed attribute or by the tapped text. The view binder must inject the activity through
 * setActivity before a click. Format must run before the links are set, since format picks the
 * pattern that the link step uses.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.app.Activity;
import android.content.ContextWrapper;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.document.DocumentManagementFileOpenHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DocumentManagementFormat extends LinkedTextFormat implements IActivityNeededTextFormat {
    /**
     * Injected by the view binder and null until then; a click without it shows an error dialog
     * instead of opening anything.
     */
    private Activity act;

    /**
     * If this attribute is set, it will be the file name, otherwise, the href will be taken as file name
     */
    @Attribute(required = false)
    public String fixDocumentName;

    public DocumentManagementFormat() {
        super();
        // Default pattern: text ending in a dot and up to three non-space characters, so for
        // example "report.pdf" matches.
        setRegEx(".*\\.\\S{0,3}");
    }

    @Override
    public void setActivity(Activity act) {
        this.act = act;
    }

    //The decorated text is not changed.
    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        // With a fixed name the whole text becomes the link, because the tapped text is no longer
        // used as the file name.
        if (fixDocumentName != null && fixDocumentName.length() > 0)
            setRegEx(".*");
        else
            setRegEx(".*\\.\\S{0,3}");

        return new SpannableString(unformattedText);
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        return new IOnLinkClickedListener() {
            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                if (act == null) {
                    TextDialog.show(ctx, ctx.getString(R.string.error), ctx.getString(R.string.document_management_text_format_document_activity_is_null_desc), ctx.getString(R.string.lbl_ok));
                } else {
                    String fileName;

                    // An empty fixed name counts as unset, so the tapped text is used as the file
                    // name.
                    if (DocumentManagementFormat.this.fixDocumentName != null && DocumentManagementFormat.this.fixDocumentName.length() > 0)
                        fileName = DocumentManagementFormat.this.fixDocumentName;
                    else
                        fileName = href;

                    DocumentManagementFileOpenHelper.openDocumentWithName(act, fileName, null, false);
                }
            }
        };
    }

}
