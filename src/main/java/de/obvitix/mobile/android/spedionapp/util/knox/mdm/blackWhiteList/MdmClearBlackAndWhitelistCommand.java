/*
 * Clears the app package name lists through the application policy and returns the policy's
 * result. Both the black- and whitelist commands use it as their removeRestriction. It keeps no
 * stored config, so loadConfigFromPref and removeRestriction do nothing, and it reports no state.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.INonBooleanPrefBasedKnoxCommand;

public class MdmClearBlackAndWhitelistCommand
		implements IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {

	@Override
	public int getDisplayName() {
		return R.string.knox_command_clear_app_restrictions;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(11);
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		return null;
	}

	@Override
	public boolean executeCommand(Context ctx) {
		ApplicationPolicy appPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx)
				.getApplicationPolicy();
		// The policy's boolean result is passed through unchanged as the command's success.
		return appPolicy.clearAppPackageNameFromList();
	}

	@Override
	public void removeRestriction(Context ctx) {
	}

	@Override
	public void loadConfigFromPref(Context ctx) {
	}

}
