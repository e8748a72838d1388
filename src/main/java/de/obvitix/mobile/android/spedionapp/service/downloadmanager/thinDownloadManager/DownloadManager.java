/*
 * Contract for a download queue: add returns an id that cancel and query then take, and release
 * ends the queue.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

/**
 * A queue of background HTTP downloads, each identified by the id add returns.
 */
public interface DownloadManager {

    int add(DownloadRequest request);

    int cancel(int downloadId);

    void cancelAll();

    DownloadRequest query(int downloadId);

    void release();
}
