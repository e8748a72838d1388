/*
 * Both methods turn their input into an Android ScanFilter through ScanFilter.Builder and keep no
 * state; the private constructor stops instances, so the class is only used through its static
 * methods.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;

import android.bluetooth.le.ScanFilter;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Builds the scan filters the BLE scanner registers: by device address, or by the proximity UUID of
 * an iBeacon advertisement (Apple manufacturer data 0x004C: type 0x02, length 0x15, 16 UUID bytes,
 * then major, minor and tx power, which are not compared).
 */
public class ScanFilterUtils {

    private static final int APPLE_MANUFACTURER_ID = 0x004C;
    /**
     * 23 bytes are the 2 header bytes, 16 UUID bytes, 2 major, 2 minor and 1 tx power byte.
     */
    private static final int IBEACON_DATA_LENGTH = 23;
    /**
     * The 2 header bytes plus the 16 UUID bytes, which is the part the mask compares.
     */
    private static final int IBEACON_HEADER_AND_UUID_LENGTH = 18;

    private ScanFilterUtils() {
    }

    /**
     * The address must be upper case with colons, e.g. "00:11:22:AA:BB:CC"; lower case is converted.
     */
    public static ScanFilter getScanFilterForMAC(String mac) {
        return new ScanFilter.Builder().setDeviceAddress(mac.toUpperCase()).build();
    }

    public static ScanFilter getScanFilter(UUID proximityUUID) {
        // ByteBuffer writes big-endian by default, so the UUID goes in most significant byte
        // first; after 18 bytes are put, the last 5 stay zero.
        ByteBuffer data = ByteBuffer.allocate(IBEACON_DATA_LENGTH);
        data.put((byte) 0x02).put((byte) 0x15);
        data.putLong(proximityUUID.getMostSignificantBits()).putLong(proximityUUID.getLeastSignificantBits());

        // Mask bytes of 0xFF must match the data exactly, and the mask's trailing zeros let any
        // major, minor and tx power values pass.
        byte[] mask = new byte[IBEACON_DATA_LENGTH];
        for (int i = 0; i < IBEACON_HEADER_AND_UUID_LENGTH; i++) {
            mask[i] = (byte) 0xFF;
        }
        return new ScanFilter.Builder().setManufacturerData(APPLE_MANUFACTURER_ID, data.array(), mask).build();
    }
}
