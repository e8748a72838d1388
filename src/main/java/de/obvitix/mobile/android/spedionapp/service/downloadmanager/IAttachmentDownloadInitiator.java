/*
 * Shared entry point for starting an attachment download from a URL; the client and the service
 * worker both implement it.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager;

import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;

public interface IAttachmentDownloadInitiator {

	/**
	 * initiates the download for this attachment.
	 */
	public void initDownload(IDownloadableAttachment attachment, String url);

}
