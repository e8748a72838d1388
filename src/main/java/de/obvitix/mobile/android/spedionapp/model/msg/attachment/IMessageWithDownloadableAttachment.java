/*
 * Implemented by messages whose attachments must be downloaded; it starts those downloads through
 * the given initiator, with a flag controlling restarts.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.attachment;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.downloadmanager.IAttachmentDownloadInitiator;

public interface IMessageWithDownloadableAttachment {

    public void initAttachmentDownloads(ContextWrapper context, final IAttachmentDownloadInitiator downloadInitiator, boolean restartDownloads);

}
