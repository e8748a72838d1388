/*
 * Callback invoked once the device is connected to the main Wi-Fi network.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

public interface IWifiConnectionListener {
	void onConnectedToMainWifi();
}
