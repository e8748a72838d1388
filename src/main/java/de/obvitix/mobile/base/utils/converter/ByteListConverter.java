/*
 * Unboxes a List of Byte, element by element, into a new byte array of the same length.
 */
package de.obvitix.mobile.base.utils.converter;

import java.util.List;

public class ByteListConverter {

    public static byte[] toByteArray(final List<Byte> list) {
        byte[] result = new byte[list.size()];
        for (int i = 0; i < result.length; i++) {
            // The list must not contain null, because unboxing a null Byte throws
            // NullPointerException.
            result[i] = list.get(i);
        }
        return result;
    }
}
