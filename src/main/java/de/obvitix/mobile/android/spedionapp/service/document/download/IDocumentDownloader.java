/*
 * Contract that DocumentDownloader fulfils: count pending files, manage completion listeners and
 * run one download pass.
 */
package de.obvitix.mobile.android.spedionapp.service.document.download;

public interface IDocumentDownloader {

	int getNrOfFilesToDownload();
	
	void addListener(IDocumentDownloadListener listener);
	
	void removeListener(IDocumentDownloadListener listener);
	
	void doDownload();
}
