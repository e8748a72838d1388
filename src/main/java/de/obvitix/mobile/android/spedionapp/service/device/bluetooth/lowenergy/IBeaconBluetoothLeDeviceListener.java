/*
 * Callback through which the scanner reports each detected iBeacon.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;

import uk.co.alt236.bluetoothlelib.device.beacon.ibeacon.IBeaconDevice;

public interface IBeaconBluetoothLeDeviceListener {
    void onDeviceFound(IBeaconDevice iBeaconDevice);
}
