/*
 * Wraps java.util.Base64 with a decode that strips white space first and reports bad input as an
 * IOException.
 */
package de.obvitix.mobile.base.utils.encoding;

import java.io.IOException;

/**
 * Standard Base64 (RFC 4648) without line breaks, handed on to java.util.Base64.
 */
public class Base64 {

    public static String encodeBytes(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * White space is ignored; any other character outside the alphabet is an IOException.
     */
    public static byte[] decode(String text) throws IOException {
        try {
            // \\s removes spaces, tabs and line breaks, so line-wrapped text decodes as one block.
            return java.util.Base64.getDecoder().decode(text.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            // The decoder's IllegalArgumentException is kept as the cause.
            throw new IOException(e);
        }
    }
}
