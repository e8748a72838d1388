/*
 * Allows or forbids automatic sync of Google accounts through the Knox RestrictionPolicy according
 * to the inherited flag. The command has no display name and no state text.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

@SuppressLint("WrongConstant")
public class MdmAllowGoogleAutoSyncCommand extends AbstractBooleanPrefBasedKnoxCommand {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// The result of the policy call is returned directly. The current state is not read first,
		// so the setter runs on every execution.
		return EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx).allowGoogleAccountsAutoSync(isAllowed());
	}

	@Override
	public String getPrefName() {
		return "MDM_GOOGLE_AUTO_SYNC_ALLOWED";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(11);
	}

	

}
