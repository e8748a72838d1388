// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central),
// the AD structures of a scan record, parsed as [length][type][data of length - 1] until a zero length
// or the end of the record; the first structure of each type is kept.
package uk.co.alt236.bluetoothlelib.device.adrecord;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class AdRecordStore {
    private final Map<Integer, AdRecord> records = new HashMap<>();

    public AdRecordStore(byte[] scanRecord) {
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
            if (records.get(type) == null) {
                records.put(type, new AdRecord(length, type, data));
            }
            index += length + 1;
        }
    }

    public boolean isRecordPresent(int type) {
        return records.get(type) != null;
    }

    /** The record of the given type, or null. */
    public AdRecord getRecord(int type) {
        return records.get(type);
    }

    /** The data of the record of the given type as text, or an empty text when there is none. */
    public String getRecordDataAsString(int type) {
        AdRecord record = records.get(type);
        return record == null ? "" : new String(record.getData(), StandardCharsets.UTF_8);
    }
}
