/*
 * Callback that DocumentDownloader.doDownload invokes once at the end of each pass over pending
 * files.
 */
package de.obvitix.mobile.android.spedionapp.service.document.download;

public interface IDocumentDownloadListener {

	void onSuccessfulFinished();
}
