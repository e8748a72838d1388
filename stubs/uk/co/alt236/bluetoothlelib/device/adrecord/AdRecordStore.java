// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central),
// the AD structures of a scan record, parsed as [length][type][data of length - 1] until a zero length
// or the end of the record; all structures are kept in their order (an advertisement and its scan response
// may each bring one of a type), and a later structure of a type stands for that type.
package uk.co.alt236.bluetoothlelib.device.adrecord;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdRecordStore {
    private final List<AdRecord> records = new ArrayList<>();

    public AdRecordStore(byte[] scanRecord) {
        int index = 0;
        while (scanRecord != null && index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length);
            records.add(new AdRecord(length, type, data));
            index += length + 1;
        }
    }

    public boolean isRecordPresent(int type) {
        return getRecord(type) != null;
    }

    /** The records of the given type in the order of the scan record. */
    public List<AdRecord> getRecords(int type) {
        List<AdRecord> result = new ArrayList<>();
        for (AdRecord record : records) {
            if (record.getType() == type) {
                result.add(record);
            }
        }
        return result;
    }

    /** The last record of the given type, or null. */
    public AdRecord getRecord(int type) {
        List<AdRecord> all = getRecords(type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The data of the record of the given type as text, or an empty text when there is none. */
    public String getRecordDataAsString(int type) {
        AdRecord record = getRecord(type);
        return record == null ? "" : new String(record.getData(), StandardCharsets.UTF_8);
    }
}
