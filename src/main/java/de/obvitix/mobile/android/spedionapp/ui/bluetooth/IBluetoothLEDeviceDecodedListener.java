/*
 * Callback that receives a decoded Bluetooth LE device together with its matching scan result.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

import de.obvitix.mobile.android.spedionapp.ui.bluetooth.le.BluetoothLeDeviceScanResult;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public interface IBluetoothLEDeviceDecodedListener {

	public void onDeviceDecoded(BluetoothLeDevice device, BluetoothLeDeviceScanResult bleScanResult);
}
