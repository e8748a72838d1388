/*
 * Error state for a connection refused by the other adapter; it inherits its behaviour from
 * AbstractErrorBluetoothState and only supplies its state ID and its sleep-time preference keys.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class OtherAdapterRefusedConnectionBluetoothState extends
		AbstractErrorBluetoothState {
	
	public OtherAdapterRefusedConnectionBluetoothState(String searchedDeviceAdress, ContextWrapper context, BluetoothManager manager) {
		super(searchedDeviceAdress, context, manager);	
	}

	@Override
	public BluetoothState getStateID() {
		return BluetoothState.OTHER_ADAPTER_REFUSED_CONNECTION;
	}

	@Override
	protected int getSleepTime() {
		// Passes the on-power and on-battery preference keys; the inherited overload chooses
		// between them.
		return getSleepTime("BLUETOOTH_OTHER_ADAPTER_REFUSED_CONNECTION_SLEEP_TIME_ON_POWER", "BLUETOOTH_OTHER_ADAPTER_REFUSED_CONNECTION_SLEEP_TIME_ON_BATTARY");
	}
}
