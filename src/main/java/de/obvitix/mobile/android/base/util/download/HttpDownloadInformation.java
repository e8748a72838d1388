/*
 * Holds one progress snapshot of a download, its state plus downloaded and total byte counts,
 * which the helper's poller builds and passes to listeners. Percent progress is computed on demand
 * from the two counts.
 */
package de.obvitix.mobile.android.base.util.download;

import android.os.Parcel;

import de.obvitix.mobile.base.utils.round.RoundHelper;

import java.io.Serializable;

public class HttpDownloadInformation implements Serializable {
	private static final long serialVersionUID = -474478362239262898L;
	private HttpDownloadState status;
	private Long downloadedBytes;
	private Long totalBytes;

	public HttpDownloadInformation(HttpDownloadState status, Long totalbytes,
			Long downloadedBytes) {
		this.status = status;
		this.totalBytes = totalbytes;
		this.downloadedBytes = downloadedBytes;
	}

	/**
	 * Returns 0 when either count is null; otherwise rounds RoundHelper.getPercentage to the
	 * nearest int.
	 */
	public int getDownloadProgressInPercent() {
		if (this.downloadedBytes != null && this.totalBytes != null) {
			return (int) Math.round(RoundHelper.getPercentage(this.downloadedBytes, this.totalBytes));
		} else {
			return 0;
		}
	}

	/**
	 * Reads the status enum name, then downloaded bytes, then total bytes, so the writer must use
	 * that order; an unknown name makes valueOf throw.
	 */
	public HttpDownloadInformation(Parcel in) {
		this.status = HttpDownloadState.valueOf(in.readString());
		this.downloadedBytes = in.readLong();
		this.totalBytes = in.readLong();
	}

	public Long getDownloadedBytes() {
		return downloadedBytes;
	}

	public HttpDownloadState getStatus() {
		return status;
	}

	public Long getTotalBytes() {
		return totalBytes;
	}

	public void setDownloadedBytes(Long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public void setStatus(HttpDownloadState status) {
		this.status = status;
	}

	public void setTotalBytes(Long totalBytes) {
		this.totalBytes = totalBytes;
	}

}
