/*
 * Read-only view of a Bluetooth connection's current state and whether it is connected.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;

public interface IBluetoothStateProvider {
	public BluetoothState getState();
	public boolean isConnected();

}
