// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central),
// one AD structure of an advertisement: its type and its data.
package uk.co.alt236.bluetoothlelib.device.adrecord;

public final class AdRecord {
    public static final int TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    private final int length;
    private final int type;
    private final byte[] data;

    public AdRecord(int length, int type, byte[] data) {
        this.length = length;
        this.type = type;
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
