/*
 * Computes MD5 digests of byte arrays, strings, streams and files and renders each one in the same
 * hex form. The byte and text overloads go through md5() and getHashMD5AsByteArray, while the
 * stream overload feeds its own digest chunk by chunk. All of them end in toHex, so equal bytes
 * always give the same 32-character string.
 */
package de.obvitix.mobile.base.utils.encoding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 upper-case hex digits (the TruckBox upload check compares them with an upper-cased hash).
 */
public class HashBuilder {

    /**
     * Returns a new instance on every call, because a MessageDigest keeps running state between
     * updates. The checked exception is rethrown unchecked, so the byte and text overloads need
     * not declare it.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking with 0xff keeps a negative byte positive, so -1 becomes FF rather than a
            // sign-extended value. %02X pads to two digits, so 0x0A gives 0A and 16 digest bytes
            // give 32 characters.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] getHashMD5AsByteArray(byte[] data) {
        return md5().digest(data);
    }

    public static String getHashMD5(byte[] data) {
        return toHex(getHashMD5AsByteArray(data));
    }

    /**
     * The text is hashed as UTF-8.
     */
    public static String getHashMD5(String text) {
        return getHashMD5(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static String getHashMD5(InputStream in) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream stream = in) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    /**
     * Null when the file is null or cannot be read.
     */
    public static String getHashMD5(File file) {
        if (file == null) {
            return null;
        }
        try {
            // A missing or unreadable file raises an IOException inside the stream overload, and
            // that exception becomes null here.
            return getHashMD5(new FileInputStream(file));
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String getHashOfFile(File file) {
        return getHashMD5(file);
    }
}
