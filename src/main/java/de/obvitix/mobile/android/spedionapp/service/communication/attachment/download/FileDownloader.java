/*
 * Fetches a URL with a single HTTP GET and streams the body into a caller-supplied output stream.
 * StreamCopyer does the copying, and its progress events are passed on, tagged with the URL, to an
 * optional listener. A non-success status becomes an exception carrying the server's error text.
 * The connection is always disconnected, whether the download succeeds or fails.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.download;

import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.IStreamCopyProgressListener;
import de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream.StreamCopyer;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * May be null. It is read on every progress event, so a listener set during a download takes
     * effect from the next chunk.
     */
    private FileDownloadProgressListener progressListener;

    public void download(final String url, OutputStream targetOutputStream) throws Exception {
        HttpURLConnection con = null;
        try {
            URL obj = new URL(url);
            con = (HttpURLConnection) obj.openConnection();
            // optional default is GET
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setDefaultUseCaches(false);
            con.setRequestMethod("GET");
            // getResponseCode sends the request. Connect and read timeouts of 30 seconds apply to
            // it and to the body read.
            int responseCode = con.getResponseCode();
            LogEx.v("ResponseCode : "+responseCode);
            // Status codes 200 through 298 count as success.
            if (responseCode >= 200 && responseCode < 299) {
                InputStream is = null;
                // Content length is -1 when the server sends no length. StreamCopyer then reports
                // negative percentages.
                long size = con.getContentLength();
                is = con.getInputStream();
                if (is != null) {
                    // StreamCopyer closes both the response stream and targetOutputStream, so the
                    // caller must not write to the target after this returns. If no input stream
                    // is returned, nothing is written and the target stays open.
                    StreamCopyer.copy(is, targetOutputStream, size, new IStreamCopyProgressListener() {
                        @Override
                        public void onProcressChange(int progress, long transfered, long total) {
                            if (progressListener != null) {
                                progressListener.onProcressChange(url, progress, transfered, total);
                            }
                        }
                    });
                }
            } else {
                // The error body is read into the exception message, so callers see both the
                // status code and the server text.
                String errorTxt = AbstractResult.convertStreamToString(con.getErrorStream());
                LogEx.v("Error: " + errorTxt);
                throw new Exception("ErrorCode: " + responseCode + " - ErrorText:" + errorTxt);
            }
        } finally {
            // Disconnecting in finally releases the connection even when copying or status
            // handling throws.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public FileDownloadProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(FileDownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
