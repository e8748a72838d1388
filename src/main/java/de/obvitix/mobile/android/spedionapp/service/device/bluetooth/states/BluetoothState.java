/*
 * Identifiers returned by getStateID; ConnectErrorBluetoothState and ConnectingErrorBluetoothState
 * both report CONNECT_ERROR.
 */
package de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states;

public enum BluetoothState {
	DISABLED,
	SCANNING, 
	CONNECTING, 
	DEVICENOTFOUND,
	CONNECTED,
	STOPPED ,
	NOTSTARTED,
	BLUETOOTHDISABLED,
	OTHER_ADAPTER_REFUSED_CONNECTION,
	CONNECT_ERROR,
	DEVICENOTSUPPORTBLUETOOTH;
}
