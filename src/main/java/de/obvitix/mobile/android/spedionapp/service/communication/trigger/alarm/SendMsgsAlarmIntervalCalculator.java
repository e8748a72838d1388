/*
 * Chooses the interval for sending queued messages in the same way as the receive calculator, but
 * uses the WEBSERVICE_SEND_* preference keys and a two-minute default. Any failure, missing
 * network info or unknown network type returns that default.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import android.content.ContextWrapper;
import android.net.NetworkInfo;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class SendMsgsAlarmIntervalCalculator implements IAlarmIntervallCalculatur {

	@Override
	public long calc(ContextWrapper context) {
		// The default is 1000*60*2 = 120000, two minutes if read as milliseconds. A type other
		// than WIFI or MOBILE, such as ethernet, keeps this value.
		long interval = 1000 * 60 * 2;
		try {
			NetworkInfo ni = NetworkInfoHelper.getNetworkInfo(DataProcessingService.getDataprocessingContextWrapper());
			if (ni == null) {
				LogEx.v("Network Info is null");
				return interval;
			}
			String type = ni.getTypeName();
			// Battery state comes from the passed context, while network info and preferences use
			// DataProcessingService's static context wrapper.
			boolean isPlugged = BatteryInfoHelper.getInstance(context).getInfo().isPluggedToPowerSource;

			if (type.equals("WIFI")) {
				if (isPlugged) {
					interval = Long.parseLong(getProp("WEBSERVICE_SEND_INTERVAL_POW_WLAN"));
				}
				else {
					interval = Long.parseLong(getProp("WEBSERVICE_SEND_INTERVAL_BAT_WLAN"));
				}
			}
			else if (type.equals("MOBILE")) {
				// Roaming is checked only on mobile networks; on WIFI only the power state decides
				// between the POW and BAT keys.
				if (ni.isRoaming())
					interval = Long.parseLong(getProp("WEBSERVICE_SEND_INTERVAL_GPRS_ROAM"));
				else {
					interval = Long.parseLong(getProp("WEBSERVICE_SEND_INTERVAL_GPRS_HOME"));
				}
			}
		}
		catch (Exception ex) {
			// An exception here does not change interval, because parseLong throws before the
			// assignment, so the caller still gets the default.
			LogEx.e("Exception: ", ex);
		}
		
		return interval;
	}

	private static String getProp(String prop) {
		return PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), prop);
	}
}
