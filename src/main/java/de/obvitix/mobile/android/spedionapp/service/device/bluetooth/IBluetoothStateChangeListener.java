/*
 * Called by BluetoothStateReciever after each adapter state broadcast; it passes itself so its
 * state can be read.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

public interface IBluetoothStateChangeListener {
	public void onStateChange(BluetoothStateReciever pReciever);

}
