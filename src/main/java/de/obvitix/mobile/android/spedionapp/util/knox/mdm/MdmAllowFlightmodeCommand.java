/*
 * Allows or forbids airplane mode through the Knox RestrictionPolicy according to the inherited
 * flag, and it changes the policy only when that flag differs from the current setting.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.knox.restriction.RestrictionPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

@SuppressLint("WrongConstant")
public class MdmAllowFlightmodeCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		RestrictionPolicy rp = EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx);
		// This skips the call when nothing would change. Example: with the flag false and airplane
		// mode currently allowed, allowAirplaneMode(false) is called and its result is returned;
		// with both true, the method returns true without calling it.
		if (rp.isAirplaneModeAllowed() != isAllowed()) {
			return rp.allowAirplaneMode(isAllowed());
		}
		return true;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// Shows the live policy value as "true" or "false".
		return "" + EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx).isAirplaneModeAllowed();
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_FLIGHTMODE";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(11);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_flight_mode;
	}



}
