/*
 * Callback for stream copy progress.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream;

public interface IStreamCopyProgressListener {

    void onProcressChange(int progress, long transfered, long total);

}
