/*
 * Error state reported as DEVICENOTFOUND; it reads its wait in milliseconds from the power or
 * battery preference, depending on the plug state, then the inherited sleepFinished starts a new
 * scan for the searched address.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class DeviceNotFoundBluetoothState extends AbstractErrorBluetoothState {
	
	public DeviceNotFoundBluetoothState(String searchedDeviceAdress, 
					ContextWrapper context, BluetoothManager manager) {
		super(searchedDeviceAdress, context, manager);
	}

	@Override
	public BluetoothState getStateID() { 
		return BluetoothState.DEVICENOTFOUND;
	}

	@Override
	protected int getSleepTime() {
		return getSleepTime("BLUETOOTH_DEVICE_NOT_FOUND_SLEEP_TIME_ON_POWER", 
				"BLUETOOTH_DEVICE_NOT_FOUND_SLEEP_TIME_ON_BATTARY");
	}

}
