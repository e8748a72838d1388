/*
 * Utility that gzip-compresses a byte array in memory and returns the compressed bytes.
 */
package de.obvitix.mobile.android.spedionapp.util.compress;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses data, for example attachments before they are sent.
 */
public class Compressor {

    private Compressor() {
    }

    public static byte[] compressBytesGZip(byte[] data) throws IOException {
        // The buffer starts at half the input size, at least 32 bytes, and grows as needed. Null
        // data throws here.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, data.length / 2));
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            // Closing finishes the gzip stream and writes its trailer, so the bytes are read only
            // after close.
            gzip.close();
        }
        return out.toByteArray();
    }
}
