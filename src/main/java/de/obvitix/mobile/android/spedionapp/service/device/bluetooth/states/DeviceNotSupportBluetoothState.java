/*
 * Error state reported as DEVICENOTSUPPORTBLUETOOTH; its sleep time of 0 equals
 * DONT_SLEEP_EXIT_STATE, so the sleep thread returns at once and never calls
 * manager.sleepFinished, leaving no automatic rescan.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class DeviceNotSupportBluetoothState extends AbstractErrorBluetoothState {
	
	
	public DeviceNotSupportBluetoothState(String searchedDeviceAdress, 
							ContextWrapper context, BluetoothManager manager) {
		super(searchedDeviceAdress, context, manager);
	}

	@Override
	public BluetoothState getStateID() {
		return BluetoothState.DEVICENOTSUPPORTBLUETOOTH;
	}

	@Override
	protected int getSleepTime() {
		return 0;
	}	
}
