/*
 * Path-based attachment storage rooted at Attachments/Incoming; every operation comes from the
 * abstract base class.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage;

public class IncomingAttachmentFileStorage extends AbstractPathBasedAttachmentStorage {
    private static final String PATH = ATTACHMENT_BASE_FOLDER + "/Incoming";

    @Override
    protected String getBasePath() {
        return PATH;
    }
}
