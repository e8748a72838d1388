/*
 * Attachment file storage whose files sit under the relative base path Attachments/Temp, which
 * getBasePath supplies to the parent.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import de.obvitix.mobile.android.spedionapp.model.msg.attachment.filestorage.AbstractPathBasedAttachmentStorage;

public class TempAttachmentFileStorage extends AbstractPathBasedAttachmentStorage
{

    public static final String BASE_PATH = "Attachments/Temp";

    @Override
    protected String getBasePath()
    {
        return BASE_PATH;
    }

}
