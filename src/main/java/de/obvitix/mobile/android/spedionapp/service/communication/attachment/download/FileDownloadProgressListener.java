/*
 * Callback for download progress, tagged with the source URL.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.download;

public interface FileDownloadProgressListener {
    void onProcressChange(String url,int progress, long transfered, long total);
}
