/*
 * Plain holder for one download's progress in percent, bytes received so far and total size in
 * bytes.
 */
package de.obvitix.mobile.android.spedionapp.ui.document;

public class DownloadInfo {

	public int progressInPercent;

	public int downloadedBytes;

	public int sizeInBytes;

	public DownloadInfo(int progressInPercent, int downloadedBytes, int sizeInBytes) {
		super();
		this.progressInPercent = progressInPercent;
		this.downloadedBytes = downloadedBytes;
		this.sizeInBytes = sizeInBytes;
	}
}
