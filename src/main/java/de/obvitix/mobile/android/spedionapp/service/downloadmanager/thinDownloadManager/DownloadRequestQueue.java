/*
 * Runs each added request as one task on a fixed thread pool and keeps the unfinished requests in
 * a list guarded by its own monitor. add assigns an id and queues download, which repeats transfer
 * attempts until success, cancellation or an exhausted retry policy. Every outcome removes the
 * request from the list through finish, and readers such as query and cancelAll work on a copy.
 * start must run before add, and release shuts the pool down so that a later start builds a new
 * one.
 */
package de.obvitix.mobile.android.spedionapp.service.downloadmanager.thinDownloadManager;

import android.os.Handler;
import android.os.Looper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the queued downloads on a small thread pool. Each download is written to "FILE.part",
 * resumed from there after an interruption (HTTP Range) and renamed when complete. Failed attempts
 * are repeated as the request's retry policy allows. Listener calls are posted to the main thread.
 */
public class DownloadRequestQueue {

    private static final int DEFAULT_THREAD_POOL_SIZE = 3;

    private final int threadPoolSize;
    /**
     * Unfinished requests in add order; every access locks on the list itself because workers
     * remove entries while callers iterate.
     */
    private final List<DownloadRequest> requests = new ArrayList<>();
    /**
     * Source of ids: the first add returns 1, so -1 never collides with a real id.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever worker
     * produced them.
     */
    private final Handler callbackHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public DownloadRequestQueue() {
        this(DEFAULT_THREAD_POOL_SIZE);
    }

    public DownloadRequestQueue(int threadPoolSize) {
        // A size below 1, e.g. 0, falls back to the default of 3 threads.
        this.threadPoolSize = threadPoolSize < 1 ? DEFAULT_THREAD_POOL_SIZE : threadPoolSize;
    }

    public void start() {
        // Repeated calls keep the existing pool.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threadPoolSize);
        }
    }

    public int add(final DownloadRequest request) {
        final int id = sequence.incrementAndGet();
        request.setDownloadId(id);
        request.setDownloadRequestQueue(this);
        // The request joins the list before its task is queued, so query and cancel can find it
        // even before a thread picks it up.
        synchronized (requests) {
            requests.add(request);
        }
        // Requires start to have run; while executor is still null this call throws a
        // NullPointerException.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        });
        return id;
    }

    public int cancel(int downloadId) {
        // Only requests still in the list are found, so an id that already finished, failed or was
        // cancelled gives -1.
        DownloadRequest request = query(downloadId);
        if (request == null) {
            return -1;
        }
        request.cancel();
        return downloadId;
    }

    public void cancelAll() {
        // Iterates over a copy because each cancel removes its request from the list through
        // finish.
        for (DownloadRequest request : snapshot()) {
            request.cancel();
        }
    }

    public int getSize() {
        synchronized (requests) {
            return requests.size();
        }
    }

    public DownloadRequest query(int downloadId) {
        for (DownloadRequest request : snapshot()) {
            if (request.getDownloadId() == downloadId) {
                return request;
            }
        }
        return null;
    }

    /**
     * Matches on the localPath given at construction, not on the destination URI; the first match
     * in add order wins.
     */
    public DownloadRequest query(String destinationPath) {
        for (DownloadRequest request : snapshot()) {
            if (request.getLocalPath() != null && request.getLocalPath().equals(destinationPath)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Replaces the listener on every unfinished request; callbacks already posted keep the
     * listener captured at posting time.
     */
    public void setListenerForAllRunningDownloads(DownloadStatusListener listener) {
        for (DownloadRequest request : snapshot()) {
            request.setDownloadListener(listener);
        }
    }

    public void release() {
        // Cancelling first sets every flag so the workers stop at their next check; shutdownNow
        // then interrupts the pool's threads and drops tasks that have not started.
        cancelAll();
        if (executor != null) {
            executor.shutdownNow();
            // Clearing the field lets a later start create a fresh pool.
            executor = null;
        }
    }

    /**
     * DownloadRequest does not override equals, so removal is by identity; removing a request that
     * is already gone does nothing, which lets cancel and the worker both call this.
     */
    void finish(DownloadRequest request) {
        synchronized (requests) {
            requests.remove(request);
        }
    }

    private List<DownloadRequest> snapshot() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void download(DownloadRequest request) {
        // Each pass is one attempt; a cancel between attempts ends the loop without any callback.
        while (!request.isCancelled()) {
            try {
                transfer(request);
                // A cancel makes transfer return early without renaming the file, so success is
                // reported only for a request that was not cancelled.
                if (!request.isCancelled()) {
                    request.setDownloadState(DownloadRequest.STATE_SUCCESSFUL);
                    finish(request);
                    post(request, -1, -1, 0, null);
                }
                return;
            } catch (IOException e) {
                LogEx.e("ThinDownload: attempt failed " + request.getUri(), e);
                try {
                    // retry() either lets the loop try again, and that attempt resumes from the
                    // .part file, or throws RetryError once the policy gives up.
                    request.getRetryPolicy().retry();
                } catch (RetryError retryError) {
                    request.setDownloadState(DownloadRequest.STATE_FAILED);
                    finish(request);
                    // Falls back to toString, so the listener never receives a null text for an
                    // exception created without a message.
                    post(request, -1, -1, 0, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                }
            }
        }
    }

    private void transfer(DownloadRequest request) throws IOException {
        // The destination URI must be set. Its path names the final file, and the partial data
        // lives beside it with .part appended, e.g. map.pdf and map.pdf.part.
        File destination = new File(request.getDestinationURI().getPath());
        File part = new File(destination.getParentFile(), destination.getName() + ".part");
        if (destination.getParentFile() != null) {
            destination.getParentFile().mkdirs();
        }
        // Bytes already on disk from an earlier attempt or a cancelled download decide whether a
        // range is requested.
        long done = part.exists() ? part.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        try {
            connection.setConnectTimeout(request.getRetryPolicy().getCurrentTimeout());
            connection.setReadTimeout(request.getRetryPolicy().getCurrentTimeout());
            if (done > 0) {
                // Asks the server for the rest of the file only, e.g. bytes=4000- after 4000
                // bytes.
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            // Any other status counts as a failed attempt and goes through the retry policy.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // Only 206 means the server honoured the range. A 200 resends the whole file, so the
            // part file is overwritten and counting restarts at 0.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            // The content length counts only the bytes still to come, so the total adds what is
            // already on disk: 4000 kept plus 6000 sent gives 10000. An unknown length (-1) leaves
            // the total at -1.
            long total = length < 0 ? -1 : length + done;
            request.setDownloadState(DownloadRequest.STATE_RUNNING);
            byte[] buffer = new byte[8192];
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part, append)) {
                int n;
                // The part file keeps whatever was written before a cancel stopped the loop.
                while (!request.isCancelled() && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Integer percent of the total, e.g. 5000 of 10000 gives 50; with an unknown
                    // total it stays 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posting only on a change limits an attempt to about 101 progress callbacks
                    // instead of one per 8 KB buffer.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        post(request, total, done, progress, null);
                    }
                }
            }
            // A cancelled transfer leaves the part file unrenamed; a failed rename throws
            // IOException and so leads to a retry.
            if (!request.isCancelled() && (!part.renameTo(destination))) {
                throw new IOException("Could not rename " + part + " to " + destination);
            }
        } finally {
            // Runs on success, failure and cancel alike.
            connection.disconnect();
        }
    }

    /**
     * Reports to the request's listener on the main thread: progress while running, else completion
     * or the failure message.
     */
    private void post(final DownloadRequest request, final long total, final long done, final int progress, final String error) {
        // Listener and state are read now, on the worker, so the callback reflects the moment of
        // posting even if either changes before the main thread runs it.
        final DownloadStatusListener listener = request.getDownloadListener();
        if (listener == null) {
            return;
        }
        final int state = request.getDownloadState();
        callbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == DownloadRequest.STATE_SUCCESSFUL) {
                    listener.onDownloadComplete(request);
                } else if (state == DownloadRequest.STATE_FAILED) {
                    // The failure callback always gets 0 as its code; the reason travels only in
                    // error.
                    listener.onDownloadFailed(request, 0, error);
                } else {
                    // total is -1 here when the server sent no content length.
                    listener.onProgress(request, total, done, progress);
                }
            }
        });
    }
}
