/*
 * Switches mobile data roaming on or off according to the inherited allowed flag and applies the
 * same value to the Knox roaming policy. executeCommand first changes the roaming setting through
 * CustomDeviceManager and then sets the RoamingPolicy value. The state text reports whether the
 * active network is roaming now, not what the policy allows.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmActivateRoamingCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommand, IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// Both steps take the same isAllowed value. True is returned without checking the outcome
		// of either call, so a failed step is not reported to the caller.
		changeRoamingState();
		blockRoamingSettingChangesByUserIfNeeded(ctx);
		return true;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no active network; in that case the
		// state is shown as "unknown".
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			// Reflects the live network's roaming status, which can differ from the configured
			// flag; for example, it shows false while not abroad even when roaming is allowed.
			return "Currently in roaming: " + ni.isRoaming();
		} else {
			return "unknown";
		}
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_ROAMING";
	}


	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(17);
	}



	// ------------------------------------------------------------------------------------------------
//	-------------------------------------------------------------------------	PRIVATE METHODS
// ------------------------------------------------------------------------------------------------

	private void blockRoamingSettingChangesByUserIfNeeded(Context ctx) {
		EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(ctx);
		// The allowed flag goes straight into setRoamingData, so false disallows data roaming in
		// the policy and true permits it.
		edm.getRoamingPolicy().setRoamingData(isAllowed());
	}

	private void changeRoamingState() {
		// Unlike the EnterpriseDeviceManager lookups, CustomDeviceManager.getInstance needs no
		// context.
		CustomDeviceManager customDeviceManager = CustomDeviceManager.getInstance();
		customDeviceManager.getSettingsManager().setMobileDataRoamingState(isAllowed());
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_roaming;
	}



}
