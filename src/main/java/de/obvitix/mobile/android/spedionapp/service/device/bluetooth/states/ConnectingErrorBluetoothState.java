/*
 * Error state entered after a failed connect attempt; it reports CONNECT_ERROR and waits a fixed
 * 2000 ms, with no preference lookup, before the inherited sleepFinished rescans.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;

public class ConnectingErrorBluetoothState extends AbstractErrorBluetoothState {

    public ConnectingErrorBluetoothState(String searchedDeviceAdress,
            ContextWrapper context,
            BluetoothManager manager) {
        super(searchedDeviceAdress, context, manager);
    }

    @Override
    public BluetoothState getStateID() {
        return BluetoothState.CONNECT_ERROR;
    }

    @Override
    protected int getSleepTime() {
        return 2000;
    }

}
