/*
 * Serializable snapshot that pairs a Bluetooth state, an internal FMS manager state and a Wi-Fi
 * connection state in public mutable fields. The constructor sets the first two and leaves
 * wifiConnectionState null until assigned.
 */
package de.obvitix.mobile.android.spedionapp.service.fms;

import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;

import java.io.Serializable;

public class FmsManagerState implements Serializable {

	private static final long serialVersionUID = 8394576318796504702L;

	public BluetoothState bluetoothState;
	public FmsManagerInternalState fmsManagerState;
	public WifiConnectionState wifiConnectionState;

	public FmsManagerState(final BluetoothState bluetoothState, final FmsManagerInternalState fmsManagerInternalState) {
		this.bluetoothState = bluetoothState;
		this.fmsManagerState = fmsManagerInternalState;
	}
}
