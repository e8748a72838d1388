/*
 * Callback invoked once a Bluetooth stack reset has completed.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

public interface IOnBluetoothStackResetFinished {
	public void onStackResetFinished();
}
