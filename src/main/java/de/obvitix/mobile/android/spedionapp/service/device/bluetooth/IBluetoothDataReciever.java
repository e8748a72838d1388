/*
 * Callback that receives raw byte blocks from the Bluetooth link.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

public interface IBluetoothDataReciever {

	public void onDataReceived(byte[] data);
}
