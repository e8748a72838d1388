/*
 * Converts between primitive byte arrays, boxed Byte arrays, lists, 32-bit ints, hex text and
 * character strings. Every method is static and keeps no state. The int conversions are inverses
 * of each other, as are the hex ones: convertIntToByteArray produces what convertByteArrayToInt
 * reads, and fromHexString reads what toHexString writes.
 */
package de.obvitix.mobile.base.utils.converter;

import java.util.ArrayList;
import java.util.List;

public class ByteArrayConverter {
    protected static final int ASCII_CARRIAGE_RETURN = 13;
    protected static final int ASCII_NEWLINE_FEED = 10;

    static final String HEXES = "0123456789ABCDEF";

    public static int convertByteArrayToInt(final byte[] buffer) {

        // Any length other than exactly four is rejected before any byte is read.
        if (buffer.length != 4) {
            throw new IllegalArgumentException("buffer length must be 4 bytes!");
        }

        // The bytes are read big-endian, and masking with 0xff stops sign extension, so {0, 0, 1,
        // (byte)0xFF} gives 256 + 255 = 511.
        return (((buffer[0] & 0xff) << 24) | ((buffer[1] & 0xff) << 16)
                | ((buffer[2] & 0xff) << 8) | (buffer[3] & 0xff));
    }

    public static byte[] fromHexString(String hex) {
        int len;
        byte buf[];

        // Every "0x" is removed first, so "0x1A0xFF" becomes "1AFF" and yields {0x1A, (byte)0xFF};
        // an odd digit count makes charAt read past the end.
        hex = hex.replace("0x", "");
        len = hex.length();
        buf = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            buf[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(
                    hex.charAt(i + 1), 16));
        }

        return buf;
    }

    public static byte[] getBytes(final byte[] b, final int offset, final int len) {

        byte[] buffer = new byte[len];
        // arraycopy throws IndexOutOfBoundsException when offset + len exceeds the source length.
        System.arraycopy(b, offset, buffer, 0, len);

        return buffer;
    }

    public static String toASCIIString(final Byte[] data) {

        StringBuffer stringBuffer = new StringBuffer();

        for (Byte byteValue : data) {

            // Going through byteToInt maps each byte to a char from 0 to 255, one char per byte.
            stringBuffer.append((char) ByteConverter.byteToInt(byteValue));
        }

        return stringBuffer.toString();
    }

    public static String toASCIIStringAndRemoveCRandNLF(final Byte[] data) {

        StringBuffer stringBuffer = new StringBuffer();

        for (Byte byteValue : data) {

            if (byteValue != ASCII_CARRIAGE_RETURN && byteValue != ASCII_NEWLINE_FEED) {

                // Unlike toASCIIString, the byte is cast directly, so bytes 0x80 to 0xFF
                // sign-extend to chars U+FF80 to U+FFFF.
                stringBuffer.append((char) byteValue.byteValue());
            }
        }

        return stringBuffer.toString();
    }

    public static String toASCIIStringAndRemoveCarriageReturn(final Byte[] data) {

        StringBuffer stringBuffer = new StringBuffer();

        for (Byte byteValue : data) {

            if (byteValue != ASCII_CARRIAGE_RETURN) {

                stringBuffer.append((char) byteValue.byteValue());
            }
        }

        return stringBuffer.toString();
    }

    /**
     * Each element is autoboxed, and the result keeps the same length and order.
     */
    public static Byte[] toBigByte(final byte[] data) {

        Byte[] bigBytes = new Byte[data.length];

        for (int i = 0; i < data.length; i++) {
            bigBytes[i] = data[i];
        }

        return bigBytes;
    }

    public static String toHexString(final Byte[] array) {

        if (array == null) {
            return null;
        }

        final StringBuilder hexString = new StringBuilder(array.length * 2);

        for (Byte byteValue : array) {
            // Unboxing a null element throws NullPointerException.
            byte value = byteValue;
            hexString.append("0x");
            // After promotion to int, & 0xF0 keeps only the high nibble even for negative bytes,
            // so the index stays within 0 to 15; for example {10, -1} gives "0x0A0xFF".
            hexString.append(HEXES.charAt((value & 0xF0) >> 4));
            hexString.append(HEXES.charAt((value & 0x0F)));
        }
        return hexString.toString();
    }

    public static List<Byte> toList(final Byte[] input) {

        List<Byte> list = new ArrayList<Byte>();

        for (Byte byteValue : input) {

            list.add(byteValue);
        }

        return list;
    }

    public static byte[] toLittleByte(final Byte[] data) {

        byte[] litleBytes = new byte[data.length];

        for (int i = 0; i < data.length; i++) {

            // Each element is unboxed, so a null entry throws NullPointerException.
            litleBytes[i] = data[i];
        }

        return litleBytes;
    }

    public static List<Byte> toList(final byte[] input) {

        List<Byte> list = new ArrayList<Byte>();

        for (byte byteValue : input) {

            list.add(byteValue);
        }

        return list;
    }

    public static byte[] toLittleByte(final ArrayList<Byte> bytes) {

        byte[] litleBytes = new byte[bytes.size()];
        for (int i = 0; i < bytes.size(); i++) {
            // get(i) unboxes, so a null element throws NullPointerException.
            litleBytes[i] = bytes.get(i);
        }

        return litleBytes;
    }

    public static String toASCIIString(final byte[] data) {

        StringBuffer stringBuffer = new StringBuffer();

        for (byte byteValue : data) {

            stringBuffer.append((char) ByteConverter.byteToInt(byteValue));
        }

        return stringBuffer.toString();
    }

    public static String toHexString(final byte[] array) {

        if (array == null) {
            return null;
        }

        final StringBuilder hexString = new StringBuilder(array.length * 2);

        for (byte value : array) {
            hexString.append("0x");
            hexString.append(HEXES.charAt((value & 0xF0) >> 4));
            hexString.append(HEXES.charAt((value & 0x0F)));
        }
        return hexString.toString();
    }

    public static byte[] convertIntToByteArray(final int value) {

        // Inverse of convertByteArrayToInt: 511 becomes {0, 0, 1, (byte)0xFF}, most significant
        // byte first.
        return new byte[]{(byte) ((value >> 24) & 0xff), (byte) ((value >> 16) & 0xff),
                (byte) ((value >> 8) & 0xff), (byte) (value & 0xff)};
    }
}
