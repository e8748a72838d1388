/*
 * Holds everything one download needs, plus the state that the worker thread updates while the
 * download runs. DownloadRequestQueue.add assigns the id and links the queue. The worker then
 * moves the state from pending through running to successful or failed. cancel may be called from
 * any thread and removes the request from its queue.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

import android.net.Uri;

import de.obvitix.mobile.android.base.util.download.HttpDownloadState;

/**
 * One download: source address, destination file, name and local path of the attachment, its
 * listener, retry policy and state. The state codes are those of Android's DownloadManager:
 * 1 pending, 2 running, 8 successful, 16 failed.
 */
public class DownloadRequest {

    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_SUCCESSFUL = 8;
    public static final int STATE_FAILED = 16;

    private final Uri uri;
    private final String name;
    private final String localPath;
    private Uri destinationURI;
    private DownloadStatusListener downloadListener;
    /**
     * Each request gets its own policy instance. The queue calls retry() on it after every failed
     * attempt and takes its current timeout as both the connect and the read timeout.
     */
    private RetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1f);
    /**
     * Volatile because the worker thread writes it while other threads read it, e.g. the main
     * thread through getHttpDownloadState.
     */
    private volatile int downloadState = STATE_PENDING;
    /**
     * Set by cancel from any thread and polled by the worker before each buffer read, so a cancel
     * takes effect within one read.
     */
    private volatile boolean cancelled;
    /**
     * Stays -1 until DownloadRequestQueue.add assigns an id counted from 1 up.
     */
    private int downloadId = -1;
    /**
     * Null until the request is added; cancel on a request that was never added only sets the
     * flag.
     */
    private DownloadRequestQueue queue;

    public DownloadRequest(Uri uri, String name, String localPath) {
        this.uri = uri;
        this.name = name;
        this.localPath = localPath;
    }

    /**
     * A request without source, used only to report a failure for the attachment.
     */
    public DownloadRequest(String name, String localPath) {
        this(null, name, localPath);
    }

    public Uri getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public Uri getDestinationURI() {
        return destinationURI;
    }

    public void setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
    }

    public DownloadStatusListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadStatusListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public int getDownloadId() {
        return downloadId;
    }

    /**
     * Package-private, like the state and queue setters, so only the queue assigns ids, states and
     * its own link.
     */
    void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    void setDownloadRequestQueue(DownloadRequestQueue queue) {
        this.queue = queue;
    }

    public int getDownloadState() {
        return downloadState;
    }

    void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public HttpDownloadState getHttpDownloadState() {
        // Any code other than the four constants maps to UNKNOWN.
        switch (downloadState) {
            case STATE_PENDING: return HttpDownloadState.PENDING;
            case STATE_RUNNING: return HttpDownloadState.RUNNING;
            case STATE_SUCCESSFUL: return HttpDownloadState.SUCCESSFUL;
            case STATE_FAILED: return HttpDownloadState.FAILED;
            default: return HttpDownloadState.UNKNOWN;
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Stops the download; the partial file stays for a later resume.
     */
    public void cancel() {
        // The flag is set before the request leaves the queue, so a worker that returns from its
        // transfer afterwards skips the success report.
        cancelled = true;
        if (queue != null) {
            queue.finish(this);
        }
    }
}
