/*
 * Thin wrapper around one DownloadRequestQueue. Each constructor builds the queue, with either the
 * default or a given thread-pool size, and starts it at once. Every other method forwards to that
 * queue. Adding rejects a null request before it reaches the queue. After release the queue
 * reference is null, so only calls made before release reach a queue.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ThinDownloadManager implements DownloadManager {


    private DownloadRequestQueue mRequestQueue;


    public ThinDownloadManager() {
        mRequestQueue = new DownloadRequestQueue();
        // The queue is started here, so requests added right after construction need no separate
        // start call.
        mRequestQueue.start();
    }

    public ThinDownloadManager(int threadPoolSize) {
        mRequestQueue = new DownloadRequestQueue(threadPoolSize);
        mRequestQueue.start();
    }

    @Override
    public int add(DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        return mRequestQueue.add(request);
    }

    @Override
    public int cancel(int downloadId) {
        return mRequestQueue.cancel(downloadId);
    }

    @Override
    public void cancelAll() {
        LogEx.v("CancelAllRequested1");
        mRequestQueue.cancelAll();
    }

    /**
     * Returns the queue's size, which the helper logs and reports as the count of running
     * downloads.
     */
    public int getNrOfRunningDownloads() {
        return mRequestQueue.getSize();
    }

    @Override
    public DownloadRequest query(int downloadId) {
        return mRequestQueue.query(downloadId);
    }

    @Override
    public void release() {
        // The null check makes a second release do nothing instead of releasing the queue again.
        if (mRequestQueue != null) {
            mRequestQueue.release();
            mRequestQueue = null;
        }
    }

    /**
     * Sets the listener for all the running downloads.
     *
     * @param listener {@link DownloadStatusListener}
     */
    public void setListenerForAllRunningDownloads(DownloadStatusListener listener) {
        mRequestQueue.setListenerForAllRunningDownloads(listener);
    }

    /**
     * Looks a request up by its destination path, which the helper uses as the key for one
     * download per local file.
     */
    public DownloadRequest query(String destinationPath) {
        return mRequestQueue.query(destinationPath);
    }
}
