/*
 * Contract for a Bluetooth device: start by MAC address, send bytes, read the state, subscribe to
 * received data, and stop.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;

public interface IBluetoothDevice {
	public BluetoothState getState();

	public void register(IBluetoothDataReciever reciever);

	public boolean send(final byte[] message);

	public void startByMac(String mac);

	public void stop();

	public void unregister(IBluetoothDataReciever reciever);
}
