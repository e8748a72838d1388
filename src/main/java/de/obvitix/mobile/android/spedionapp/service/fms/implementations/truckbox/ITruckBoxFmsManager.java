/*
 * Declares the operations a TruckBox manager offers: reading the WiFi unlock state, writing or
 * dumping configuration, rebooting and requesting log files.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox;

import de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox.TruckboxWifiUnlockState;

public interface ITruckBoxFmsManager {

	TruckboxWifiUnlockState getTruckboxWifiUnlockState();
	void writeConfig(String json);
	void readConfigAndSendAsLogFile();
	void rebootTruckbox();
	void requestTruckBoxLogfiles();
}
