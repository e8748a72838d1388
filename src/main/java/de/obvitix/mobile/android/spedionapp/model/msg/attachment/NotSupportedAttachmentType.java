/*
 * Placeholder for attachments of an unknown type: it keeps only the name with empty buffered data,
 * and viewing shows an error dialog whose message is built from that name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.AbstractDataServiceClient;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;

@Deprecated
public class NotSupportedAttachmentType extends SQLLiteDBBufferdAttachment {

    private static final long serialVersionUID = -8400257606481505163L;

    public NotSupportedAttachmentType(String unknownAttachmentName, ContextWrapper context) {
        super();
        this.name = unknownAttachmentName;
        setData(new byte[0], context);
    }

    @Override
    public void view(AbstractDataServiceClient dataServiceClient) {
        // The name fills the placeholder of the localized error pattern; the dialog has the
        // localized error title and a single OK button.
        TextDialog.show(dataServiceClient, dataServiceClient.getString(R.string.error),
                MessageFormatWithQuoteEscaping.format(
                        dataServiceClient.getString(R.string.lbl_not_supported_attachment_error),
                        this.getName()),
                dataServiceClient.getString(R.string.lbl_ok));
    }

}
