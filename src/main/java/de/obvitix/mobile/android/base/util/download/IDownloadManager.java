/*
 * Declares the operations a download manager offers for attachments: starting a download from a
 * URL, registering for progress updates, querying a download's HttpDownloadState, counting or
 * quitting running downloads, and adding listeners.
 */
package de.obvitix.mobile.android.base.util.download;

import android.content.Context;

public interface IDownloadManager {

	void addDownloadListener(DownloadManagerHelper.DownloadListener listener);

	boolean fileExistsInDownloadFolder(IDownloadableAttachment attachment);

	boolean registerForProgressUpdate(Context context, IDownloadableAttachment attachment, String downloadUrl);

	/**
	 * appendFileName is a boxed Boolean, so callers may pass null as well as true or false.
	 */
	void downloadAttachment(Context context,IDownloadableAttachment attachment,String downloadUrl,Boolean appendFileName);
    
	public String getDownloadPath();
	public HttpDownloadState getDownloadState(IDownloadableAttachment attachment,Context context);
	public Integer getNrOfRunningDownloads(Context context);
	public void quitDownload(Context context,String UUID);
	public void quitAllRunningDownloads(Context context);	
	public String getInfosForAppInfos(Context context);
}
