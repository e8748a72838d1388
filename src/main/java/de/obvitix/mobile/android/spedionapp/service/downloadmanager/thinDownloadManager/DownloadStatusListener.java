package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

/**
 * Callbacks a DownloadRequest reports to. ThinDownloadManagerHelper also calls onDownloadFailed
 * and onProgress directly, with a request built from name and path only or with all-zero progress.
 */
public interface DownloadStatusListener {
    /**
     * Fired when a download complete.
     *
     * @param downloadRequest The original download request.
     */
    public void onDownloadComplete(DownloadRequest downloadRequest);

    /**
     * Fired when a download failed.
     *
     * @param downloadRequest The original download request.
     * @param errorCode       The error code.
     * @param errorMessage    The error message.
     */
    public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    /**
     * Fired when a download make some progress.
     *
     * @param downloadRequest The original download request.
     * @param totalBytes      The total file size to download.
     * @param downloadedBytes The downloaded bytes from the file.
     * @param progress        The progress of the download.
     */
    public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);

}
