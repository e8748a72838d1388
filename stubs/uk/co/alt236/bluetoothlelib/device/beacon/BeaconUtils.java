// Stand-in for the alt236 Bluetooth LE library (uk.co.alt236.bluetoothlelib, not served by Maven Central):
// tells from a device's advertisement which kind of beacon it is.
package uk.co.alt236.bluetoothlelib.device.beacon;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;
import uk.co.alt236.bluetoothlelib.device.adrecord.AdRecord;
import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconManufacturerData;

public final class BeaconUtils {
    private BeaconUtils() {
    }

    /** IBEACON when one of the device's manufacturer specific records carries the iBeacon advertisement. */
    public static BeaconType getBeaconType(BluetoothLeDevice device) {
        for (AdRecord record : device.getAdRecordStore().getRecords(AdRecord.TYPE_MANUFACTURER_SPECIFIC_DATA)) {
            if (getBeaconType(record.getData()) == BeaconType.IBEACON) {
                return BeaconType.IBEACON;
            }
        }
        return BeaconType.NOT_A_BEACON;
    }

    /** IBEACON for manufacturer data that carries the iBeacon advertisement (type 0x02, length 0x15). */
    public static BeaconType getBeaconType(byte[] manufacturerData) {
        if (manufacturerData != null && manufacturerData.length >= IBeaconManufacturerData.LENGTH
                && manufacturerData[2] == IBeaconManufacturerData.IBEACON_TYPE
                && manufacturerData[3] == IBeaconManufacturerData.IBEACON_DATA_LENGTH) {
            return BeaconType.IBEACON;
        }
        return BeaconType.NOT_A_BEACON;
    }
}
