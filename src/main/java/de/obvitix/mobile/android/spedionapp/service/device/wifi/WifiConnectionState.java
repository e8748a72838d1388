package de.obvitix.mobile.android.spedionapp.service.device.wifi;

/**
 * How the current network compares with the main and fall-back Wi-Fi settings.
 */
public enum WifiConnectionState {
	/**
	 * Connection established with correct main ssid and password
	 */
	ConnectedToMainWifi,

	/**
	 * Connection established with a known fall back ssid and password
	 */
	ConnectedToFallBackWifi,

	/**
	 * Connection to mobile data or unknown wifi
	 */
	ConnectedToOtherNetwork,

	/**
	 * No connection to any network established
	 */
	Disconnected,

	Unknown
}
