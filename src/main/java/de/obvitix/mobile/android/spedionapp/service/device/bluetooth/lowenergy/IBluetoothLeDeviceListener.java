/*
 * Callback through which the scanner reports each detected Low Energy device.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public interface IBluetoothLeDeviceListener {
    void onDeviceFound(BluetoothLeDevice bluetoothLeDevice);
}
