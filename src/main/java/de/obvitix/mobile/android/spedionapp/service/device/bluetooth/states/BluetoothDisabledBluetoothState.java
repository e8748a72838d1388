/*
 * Error state reported as BLUETOOTHDISABLED; it waits for the time stored under one of two
 * preference keys, chosen by whether the device is on external power, before the inherited
 * sleepFinished starts a new scan.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class BluetoothDisabledBluetoothState extends AbstractErrorBluetoothState {

    public BluetoothDisabledBluetoothState(String searchedDeviceAdress,
            ContextWrapper context,
            BluetoothManager manager) {
        super(searchedDeviceAdress, context, manager);
    }

    @Override
    protected int getSleepTime() {
        return getSleepTime("BLUETOOTH_DISABLED_SLEEP_TIME_ON_POWER", "BLUETOOTH_DISABLED_SLEEP_TIME_ON_BATTARY");
    }

    @Override
    public BluetoothState getStateID() {
        return BluetoothState.BLUETOOTHDISABLED;
    }

}
