// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central):
// the iBeacon fields of the manufacturer specific data of an advertisement: company id (2 bytes, little
// endian), type 0x02, length 0x15, proximity UUID (16 bytes), major and minor (2 bytes each, big endian)
// and the calibrated transmit power at one metre (1 signed byte).
package uk.co.alt236.bluetoothlelib.device.beacon.ibeacon;

import java.util.Locale;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.adrecord.AdRecord;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconType;
import uk.co.alt236.bluetoothlelib.device.beacon.BeaconUtils;

public final class IBeaconManufacturerData {
    public static final byte IBEACON_TYPE = 0x02;
    public static final byte IBEACON_DATA_LENGTH = 0x15;
    public static final int LENGTH = 25;

    private final byte[] data;

    public IBeaconManufacturerData(BluetoothLeDevice device) {
        this(manufacturerData(device));
    }

    public IBeaconManufacturerData(byte[] manufacturerData) {
        if (manufacturerData == null || manufacturerData.length < LENGTH || manufacturerData[2] != IBEACON_TYPE
                || manufacturerData[3] != IBEACON_DATA_LENGTH) {
            throw new IllegalArgumentException("Not iBeacon manufacturer data");
        }
        this.data = manufacturerData;
    }

    /** The data of the manufacturer specific record that carries the iBeacon, or null. */
    private static byte[] manufacturerData(BluetoothLeDevice device) {
        for (AdRecord record : device.getAdRecordStore().getRecords(AdRecord.TYPE_MANUFACTURER_SPECIFIC_DATA)) {
            if (BeaconUtils.getBeaconType(record.getData()) == BeaconType.IBEACON) {
                return record.getData();
            }
        }
        return null;
    }

    public int getCompanyIdentifier() {
        return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
    }

    /** The proximity UUID in its usual text form, lower case. */
    public String getUUID() {
        StringBuilder uuid = new StringBuilder(36);
        for (int i = 4; i < 20; i++) {
            if (i == 8 || i == 10 || i == 12 || i == 14) {
                uuid.append('-');
            }
            uuid.append(String.format(Locale.US, "%02x", data[i] & 0xFF));
        }
        return uuid.toString();
    }

    public int getMajor() {
        return ((data[20] & 0xFF) << 8) | (data[21] & 0xFF);
    }

    public int getMinor() {
        return ((data[22] & 0xFF) << 8) | (data[23] & 0xFF);
    }

    public int getCalibratedTxPower() {
        return data[24];
    }

    @Override
    public String toString() {
        return "IBeaconManufacturerData [companyIdentifier=" + getCompanyIdentifier() + ", uuid=" + getUUID()
                + ", major=" + getMajor() + ", minor=" + getMinor() + ", calibratedTxPower=" + getCalibratedTxPower() + "]";
    }
}
