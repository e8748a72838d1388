/*
 * Gson-mapped validity section holding four hex strings. Each getter turns its string into bytes
 * through parseHexBinary and returns null when the string is missing.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Valid {

    @Expose
    @SerializedName("fms")
    public String fms;

    @Expose
    @SerializedName("gnss")
    public String gnss;

    @Expose
    @SerializedName("d8")
    public String d8;

    @Expose
    @SerializedName("tires")
    public String tires;


    public byte[] getD8Status() {
        return d8 == null ? null : parseHexBinary(d8);
    }

    public byte[] getFmsStatus() {
        return fms == null ? null : parseHexBinary(fms);
    }

    public byte[] getGNSSStatus() {
        return gnss == null ? null : parseHexBinary(gnss);
    }

    public byte[] getTireStatus() {
        return tires == null ? null : parseHexBinary(tires);
    }


    public byte[] parseHexBinary(String s) {
        // Removes every 0x occurrence, not just a leading one, so "0x1F" becomes "1F".
        s = s.replace("0x", "");
        // pad odd-length input with a leading zero
        if (s.length() % 2 != 0) {
            s = "0" + s;
        }
        final int len = s.length();

        // For example, "0xA" becomes "A", is padded to "0A", and yields one byte with value 10.
        byte[] out = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int h = hexToBin(s.charAt(i));
            int l = hexToBin(s.charAt(i + 1));
            // Any non-hex character throws IllegalArgumentException naming the cleaned string.
            if (h == -1 || l == -1)
                throw new IllegalArgumentException("contains illegal character for hexBinary: " + s);

            // The high nibble times 16 plus the low nibble: "1F" gives 1*16+15 = 31.
            out[i / 2] = (byte) (h * 16 + l);
        }

        return out;
    }

    private static int hexToBin(char ch) {
        if ('0' <= ch && ch <= '9') return ch - '0';
        if ('A' <= ch && ch <= 'F') return ch - 'A' + 10;
        if ('a' <= ch && ch <= 'f') return ch - 'a' + 10;
        return -1;
    }

}
