/*
 * Widens a signed byte to its unsigned value, so (byte)0xFF becomes 255.
 */
package de.obvitix.mobile.base.utils.converter;

public class ByteConverter {

    public static int byteToInt(final byte signedByte) {
        return signedByte & 0xFF;
    }

    public static long byteToLong(final byte signedByte) {
        return (long) signedByte & 0xFF;
    }
}
