/*
 * Copies an input stream to an output stream in 8192-byte chunks and reports cumulative progress
 * after each read. It closes both streams when done or on failure.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.attachment.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamCopyer {

    public static void copy(InputStream inputStream, OutputStream outputStream, long inputStreamSize, IStreamCopyProgressListener streamCopyProgressListener) throws IOException {

        int read = 0;
        long progress = 0;
        byte[] bytes = new byte[8192];
        try {
            while ((read = inputStream.read(bytes)) != -1) {
                progress += read;
                // Percentage is bytes so far over the expected size. For example, 4096 of 8192
                // gives 50. A size of -1 gives negative values.
                int percentage = (int) ((double) progress / (double) inputStreamSize * 100);
                if (streamCopyProgressListener != null) {
                    // The listener is called before the chunk is written, so a reported byte count
                    // may include data not yet written out.
                    streamCopyProgressListener.onProcressChange(percentage, progress, inputStreamSize);
                }
                outputStream.write(bytes, 0, read);
            }
        } finally {
            // A failure while closing is only printed and never thrown, so an exception from the
            // copy loop is the one that propagates.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
