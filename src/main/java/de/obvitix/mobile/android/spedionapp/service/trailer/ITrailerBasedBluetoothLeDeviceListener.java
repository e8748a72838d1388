/*
 * Callback for a found Bluetooth LE device together with the trailer it was matched to.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;

import uk.co.alt236.bluetoothlelib.device.BluetoothLeDevice;

public interface ITrailerBasedBluetoothLeDeviceListener {

    public void onDeviceFound(BluetoothLeDevice device, Trailer trailer);
}
