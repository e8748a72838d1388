/*
 * Turns forced start-up on power connection on or off through the Knox custom system manager. It
 * writes 1 when the inherited flag is true and 0 otherwise. executeCommand treats a result of 0 as
 * success, and getCurrentStateRepresentation shows the active label only when it reads 1.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.custom.CustomDeviceManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAutoStartDeviceOnPowerConnected extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {
	@Override
	public boolean executeCommand(Context context) {
		int result = CustomDeviceManager.getInstance().getSystemManager().setForceAutoStartUpState(isAllowed() ? 1 : 0);
		
		return result == 0;
	}

	@Override
	public boolean isSupportedByDevice() {		
		return KnoxVersionHelper.isFunctionUsableOnDevice(19);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_auto_start_on_power;
	}

	/**
	 * Any value other than 1, including an error code, is shown as inactive.
	 */
	@Override
	public String getCurrentStateRepresentation(Context context) {
		int anwser = CustomDeviceManager.getInstance().getSystemManager().getForceAutoStartUpState();
		
		if(anwser == 1) {
			return context.getString(R.string.lbl_active);
		} else {
			return context.getString(R.string.lbl_inactive);
		}
	}

	@Override
	public String getPrefName() {
		return "MDM_AUTO_START_ON_POWER_CONNECTED";
	}

	/**
	 * Sets the flag to false first so executeCommand writes 0; the flag stays false for later
	 * calls.
	 */
	@Override
	public void removeRestriction(Context context) {
		setAllowed(false);
		executeCommand(context);
	}
}
