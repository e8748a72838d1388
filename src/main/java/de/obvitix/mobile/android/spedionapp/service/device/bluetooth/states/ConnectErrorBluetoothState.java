/*
 * Error state reported as CONNECT_ERROR; its wait comes from one of two preference keys, the power
 * one when the device is plugged in, after which the inherited sleepFinished switches to scanning
 * for the searched address.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class ConnectErrorBluetoothState extends AbstractErrorBluetoothState {

    public ConnectErrorBluetoothState(String searchedDeviceAdress,
            ContextWrapper context,
            BluetoothManager manager) {
        super(searchedDeviceAdress, context, manager);
    }

    @Override
    protected int getSleepTime() {
        return getSleepTime("BLUETOOTH_CONNECTION_ERROR_TIME_ON_POWER", "BLUETOOTH_CONNECTION_ERROR_SLEEP_TIME_ON_BATTARY");
    }

    @Override
    public BluetoothState getStateID() {
        return BluetoothState.CONNECT_ERROR;
    }

}
