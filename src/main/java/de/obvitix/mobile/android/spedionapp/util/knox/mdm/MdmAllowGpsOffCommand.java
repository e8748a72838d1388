/*
 * Controls whether the user may switch GPS on or off, using the Knox LocationPolicy and the
 * inherited flag. Before it locks GPS changes, it starts GPS when GPS is off, so the lock is
 * applied while GPS is running.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.location.LocationPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MdmAllowGpsOffCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		final LocationPolicy locationPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getLocationPolicy();
		// Turn GPS on first if it's off and we want to turn gps off via MDM
		if (!GpsPositionCache.isGpsEnabled(ctx) && !isAllowed()) {
			// This runs only when locking, meaning the flag is false; when the flag is true, GPS
			// is left in whatever state it is in.
			locationPolicy.startGPS(true);
			// wait briefly after starting GPS
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// An interruption only cuts the wait short; it is logged and execution continues
				// to the lock call.
				LogEx.e(e);
			}
		}
		// Only the result of the lock call is returned. The startGPS result is not checked, so a
		// failed start does not show in the outcome.
		return locationPolicy.setGPSStateChangeAllowed(isAllowed());
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// Reads the live location policy value, not the stored flag.
		return "" + EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getLocationPolicy().isGPSStateChangeAllowed();
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_GPS_OFF";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(5);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_gps;
	}

	
}
