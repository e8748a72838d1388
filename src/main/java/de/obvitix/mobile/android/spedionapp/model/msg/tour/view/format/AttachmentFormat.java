/*
 * Makes a tour text clickable so that a tap opens the attachment list screen for the attachments
 * passed at construction, while the text itself is shown unchanged. The view binder calls format
 * first, then the inherited setLinks, which wraps each match in a span that calls the listener
 * built here.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.format;

import android.content.ContextWrapper;
import android.text.SpannableString;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentListActivity;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class AttachmentFormat extends LinkedTextFormat {
    /**
     * Stays null when the no-argument constructor is used, as the XML mapper does; a click then
     * only logs an error.
     */
    private AttachmentList attachments;

    public AttachmentFormat(final AttachmentList attachments) {
        super();
        LogEx.v("AttachmentFormat constructed");
        this.attachments = attachments;
    }

    public AttachmentFormat() {
        super();
    }

    //The decorated text is not changed.
    @Override
    public SpannableString format(SpannableString unformattedText, ContextWrapper ctx) {
        // Returns a copy, so the link spans added later go onto the copy rather than the input.
        return new SpannableString(unformattedText);
    }

    @Override
    protected IOnLinkClickedListener getOnLinkClickedListener() {
        return new IOnLinkClickedListener() {
            @Override
            public void onLinkClicked(String href, ContextWrapper ctx) {
                if (attachments != null) {
                    ctx.startActivity(AttachmentListActivity.createIntent(attachments.attachments, ctx, ctx.getString(R.string.lbl_attachment_list_tour_title), Integer.valueOf(R.menu.context_menu_attachment_reload), true, false));
                } else {
                    LogEx.e("No Attachments available but link clicked");
                }
            }
        };
    }

}
