/*
 * Maps the broadcast's integer state to a WIFI_AP_STATE ordinal and writes the result both to
 * LogEx and to a log file. It keeps no state between broadcasts.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.wifi.WIFI_AP_STATE;

/**
 * Logs when the device's Wi-Fi hotspot is switched on or off (android.net.wifi.WIFI_AP_STATE_CHANGED).
 * The current state is shown in the connection infos, which read it when asked.
 */
public class WifiAPStateChangeBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Same encoding as WifiApManager.getWifiApState: values from 10 on are offset by 10.
		int state = intent.getIntExtra("wifi_state", 14);
		// A raw 13 becomes 3 and indexes values()[3]; a missing extra falls back to 14, which
		// becomes 4.
		if (state >= 10) {
			state -= 10;
		}
		// Anything outside the enum's ordinals, including negatives, is logged as
		// WIFI_AP_STATE_FAILED, so no index exception can arise.
		WIFI_AP_STATE apState = state >= 0 && state < WIFI_AP_STATE.values().length ? WIFI_AP_STATE.values()[state]
				: WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
		LogEx.i("Wifi AP state changed: " + apState);
		LogFileWriter.write("Wifi AP state changed: " + apState, "/Logs/", "WifiConncetionLog.txt");
	}
}
