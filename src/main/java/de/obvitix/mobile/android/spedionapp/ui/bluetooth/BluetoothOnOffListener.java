/*
 * Callback pair that reports Bluetooth being switched on or off.
 */
package de.obvitix.mobile.android.spedionapp.ui.bluetooth;

public interface BluetoothOnOffListener {

	public void onBluetoothEnabled();
	
	public void onBluetoothDisabled();
	
}
