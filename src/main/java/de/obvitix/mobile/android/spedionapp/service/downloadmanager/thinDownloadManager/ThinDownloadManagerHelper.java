/*
 * Adapts ThinDownloadManager to the IDownloadManager interface, keying every download by the
 * attachment's local path. addDownloadListener wraps the caller's listener in a
 * DownloadStatusListener and keeps it in a field. downloadAttachment and registerForProgressUpdate
 * then attach that stored adapter to requests. So addDownloadListener must be called first for
 * queued requests to report anything. State, cancel and progress lookups all query the manager by
 * local path and fall back to the file system when nothing is queued.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

import android.content.Context;
import android.net.Uri;

import de.obvitix.mobile.android.base.util.download.DownloadManagerHelper;
import de.obvitix.mobile.android.base.util.download.HttpDownloadInformation;
import de.obvitix.mobile.android.base.util.download.HttpDownloadState;
import de.obvitix.mobile.android.base.util.download.IDownloadManager;
import de.obvitix.mobile.android.base.util.download.IDownloadableAttachment;
import de.obvitix.mobile.android.base.util.download.SimpleDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.SDCardDownloadManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;

/**
 * Helping Class to work with ThinDownloadManager
 *
 */
public class ThinDownloadManagerHelper implements IDownloadManager {

    /**
     * These retry settings go into a new DefaultRetryPolicy for each request built in
     * downloadAttachment. How the timeout and multiplier are applied is decided by that policy.
     */
    private static final int MAX_RETRIES = 3;
    private static final int INITIAL_RETRY_TIMEOUT = 10000;
    private static final float RETRY_BACKOFF_MULTIPLIER = 1f;

    private final ThinDownloadManager downloadManager;
    /**
     * Null until addDownloadListener runs, and each call replaces it, so only requests created or
     * re-registered afterwards use the newest adapter.
     */
    private DownloadStatusListener listener;

    public ThinDownloadManagerHelper() {
        downloadManager = new ThinDownloadManager();
    }

    /**
     * Converts each request into a SimpleDownloadableAttachment built from the request's name and
     * local path before calling the outer listener.
     */
    @Override
    public void addDownloadListener(final DownloadManagerHelper.DownloadListener listener) {

        // Inside the anonymous class, "listener" is the captured method parameter, not this field,
        // so the null checks guard a null argument.
        this.listener = new DownloadStatusListener() {
            @Override
            public void onDownloadComplete(DownloadRequest downloadRequest) {
                LogEx.v("ThinDownload: complete");
                if (listener != null) {
                    listener.onUrlAttachmentFinished(new SimpleDownloadableAttachment(downloadRequest.getName(), downloadRequest.getLocalPath()));
                }
            }

            @Override
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                LogEx.v("ThinDownload: failed " + downloadRequest.getDownloadState());

                if (listener != null) {
                    // The error is passed as "code - message", for example a null URL gives "0 -
                    // Url is null".
                    listener.onUrlAttachmentFailed(new SimpleDownloadableAttachment(downloadRequest.getName(), downloadRequest.getLocalPath()), errorCode + " - " + errorMessage);
                }
                // Runs for every failure that has a local path, including a null url or a null
                // manager, so whatever sits at the local path is removed along with its ".part" file.
                if (downloadRequest.getLocalPath() != null) {
                    fileDeleteInDownloadFolder(downloadRequest.getLocalPath());
                }
            }

            @Override
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                LogEx.v("ThinDownload: progress " + progress + ", " + downloadRequest.getDownloadState());

                // no progress update is forwarded in download state 16
                if (downloadRequest.getDownloadState() == DownloadRequest.STATE_FAILED) {
                    return;
                }
                if (listener == null) return;
                // Progress is reported with the request's own HTTP state plus the byte counts, so
                // the outer listener sees the state and the totals together.
                listener.onUrlAttachmentUpdate(new SimpleDownloadableAttachment(downloadRequest.getName(), downloadRequest.getLocalPath()),
                        new HttpDownloadInformation(downloadRequest.getHttpDownloadState(), totalBytes, downloadedBytes));
            }
        };

    }

    @Override
    public void downloadAttachment(Context context, IDownloadableAttachment attachment, String url, Boolean resume) {
        LogEx.v("ThinDownload: downloadAttachment");
        // With no URL nothing is queued. The failure is sent through the stored adapter using a
        // request built from name and path only, with error code 0, which also removes any file at
        // that path.
        if ( url == null ) {
            LogEx.e("ThinDownload: Url = null");
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload: Url = null");
            if (listener != null) {
                listener.onDownloadFailed(new DownloadRequest(attachment.getName(), attachment.getLocalPath()),0, "Url is null");
            }
            return;
        }
        // A request already known to the queue for this local path stops the call here. Only a log
        // line is written, with no new request and no listener callback.
        DownloadRequest dlr = downloadManager.query(attachment.getLocalPath());
        if (dlr != null) {
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload not started, already running: id:" + dlr.getDownloadId()
                    + ", localFileName: " + attachment.getLocalPath() + ", url: " + url + ", state: "+ dlr.getHttpDownloadState());
            return;
        }
        DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(url), attachment.getName(), attachment.getLocalPath());
        // The destination file comes from the attachment and the download directory, while the
        // local path is also kept on the request for later lookups by path.
        downloadRequest.setDestinationURI(Uri.fromFile(attachment.getLocalFile(getDownloadPath())));
        // Passes the current adapter, which is still null when addDownloadListener has not been
        // called.
        downloadRequest.setDownloadListener(listener);
        // retry policy for failed download attempts
        downloadRequest.setRetryPolicy(new DefaultRetryPolicy(INITIAL_RETRY_TIMEOUT, MAX_RETRIES, RETRY_BACKOFF_MULTIPLIER));
        ThinDownloadManager thinDownloadManager = getDownloadManager();
        if (thinDownloadManager != null) {
            // Read before adding, so the log counts only downloads that existed before this one.
            int currentRunningDownloads = thinDownloadManager.getNrOfRunningDownloads();
            thinDownloadManager.add(downloadRequest);
            LogEx.v("ThinDownload: added request");
            // The id is read back from the request after add, because the return value of add is
            // not kept.
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload started: id:" + downloadRequest.getDownloadId()
                    + ", localFileName: " + attachment.getLocalPath() + ", url: " + url
                    + ", runningDownloads: " + currentRunningDownloads);
            // simulating progress for immediate feedback
            if (listener != null) {
                listener.onProgress(downloadRequest, 0, 0, 0);
            }
        } else {
            LogEx.e("ThinDownload: DownloadManager = null");
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload: DownloadManager = null");
            if (listener != null) {
                listener.onDownloadFailed(new DownloadRequest(attachment.getName(), attachment.getLocalPath()),0, "DownloadManager is null");
            }
        }
    }

    /**
     * Deletes the file and its sibling "<name>.part", for example "/dl/a.pdf" and
     * "/dl/a.pdf.part". Results of delete are ignored, so missing files cause no error. With no
     * parent directory, File(null, name) resolves the name like new File(name).
     */
    public void fileDeleteInDownloadFolder(final String localPath) {
        File downloadedFile = new File(localPath);
        File parent = downloadedFile.getParentFile();
            File downloadFile = new File(parent, downloadedFile.getName() + ".part");
            downloadFile.delete();
            downloadedFile.delete();
    }

    /**
     * The local path takes priority. Otherwise the directory string is joined to the name with no
     * separator, so it must end with one for the name to land inside it.
     */
    @Override
    public boolean fileExistsInDownloadFolder(IDownloadableAttachment attachment) {
        if (attachment.getLocalPath() != null) {
            return new File(attachment.getLocalPath()).exists();
        }
        return new File(getDownloadPath() + attachment.getName()).exists();
    }

    @Override
    public String getDownloadPath() {
        return SDCardDownloadManagerHelper.getDownloadDirectory();
    }

    /**
     * Checks in this order: a queued request's state, then a file on disk as SUCCESSFUL, else
     * FAILED. An attachment never downloaded therefore reports FAILED.
     */
    @Override
    public HttpDownloadState getDownloadState(IDownloadableAttachment attachment, Context context) {
        DownloadRequest downloadRequest = null;
        ThinDownloadManager thinDownloadManager = getDownloadManager();
        if (thinDownloadManager != null) {
            downloadRequest = thinDownloadManager.query(attachment.getLocalPath());
        }
        if (downloadRequest != null) {
            return downloadRequest.getHttpDownloadState();
        }
        if (fileExistsInDownloadFolder(attachment)) {
            return HttpDownloadState.SUCCESSFUL;
        }

        return HttpDownloadState.FAILED;
    }

    @Override
    public Integer getNrOfRunningDownloads(Context context) {
        ThinDownloadManager thinDownloadManager = getDownloadManager();
        if (thinDownloadManager != null) {
            return thinDownloadManager.getNrOfRunningDownloads();
        } else {
            return -1;
        }
    }

    @Override
    public void quitAllRunningDownloads(Context context) {
        ThinDownloadManager thinDownloadManager = getDownloadManager();
        thinDownloadManager.cancelAll();
    }

    @Override
    public void quitDownload(Context context, String localPath) {
        DownloadRequest downloadRequest = getDownloadManager().query(localPath);
        if (downloadRequest != null) {
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload: cancel download: " + localPath);
            downloadRequest.cancel();
        } else {
            DownloadManagerLogFileWriter.writeLogFile("ThinDownload: could not cancel download, not found: " + localPath);
        }
    }

    @Override
    public boolean registerForProgressUpdate(Context context, IDownloadableAttachment attachment, String url) {
        ThinDownloadManager thinDownloadManager = getDownloadManager();
        if (thinDownloadManager != null) {
            DownloadRequest downloadRequest = thinDownloadManager.query(attachment.getLocalPath());
            if (downloadRequest != null) {
                downloadRequest.setDownloadListener(listener);
            }
        }
        return false;
    }

    private ThinDownloadManager getDownloadManager() {
        return downloadManager;
    }

    @Override
    public String getInfosForAppInfos(Context context) {
        return "ThinDownloadManagerToExternalFolder";
    }

}
