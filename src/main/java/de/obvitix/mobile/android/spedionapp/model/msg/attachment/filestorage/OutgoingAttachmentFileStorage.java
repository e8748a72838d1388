/*
 * Path-based attachment storage rooted at Attachments/Outgoing; every operation comes from the
 * abstract base class.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

public class OutgoingAttachmentFileStorage extends AbstractPathBasedAttachmentStorage {
    private static final String PATH = ATTACHMENT_BASE_FOLDER + "/Outgoing";

    @Override
    protected String getBasePath() {
        return PATH;
    }
}
