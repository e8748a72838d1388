/*
 * Operations a download controller drives on the document service: count pending files, register
 * download and sync listeners, and run sync, download and cleanup, which the timer-based
 * controller calls in that order.
 */
package de.obvitix.mobile.android.spedionapp.service.document.controller;

import de.obvitix.mobile.android.spedionapp.service.document.download.IDocumentDownloadListener;
import de.obvitix.mobile.android.spedionapp.service.document.sync.IDocumentSyncListener;

public interface IDocumentDownloadControls {

	int getNrOfFilesToDownload();
	
	void registerDocumentDownloadListener(IDocumentDownloadListener listener);
	
	void registerDocumentSyncListener(IDocumentSyncListener listener);
	
	void doDownload();
	
	void doSync();
	
	void doCleanup();
}
