/*
 * Enables or disables backup through the Knox RestrictionPolicy according to the inherited flag.
 * Like the auto-sync command, it exposes no display name or state text.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

@SuppressLint("WrongConstant")
public class MdmAllowGoogleBackupCommand extends AbstractBooleanPrefBasedKnoxCommand {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// setBackup receives the flag unchanged, so false switches backup off, and its result is
		// the command's outcome.
		return EnterpriseDeviceManagerHelper.getRestrictionPolicy(ctx).setBackup(isAllowed());
	}

	@Override
	public String getPrefName() {
		return "MDM_GOOGLE_BACKUP_ALLOWED";
	}

	@Override
	public boolean isSupportedByDevice() {
		// This is the only command in this package that passes two arguments to the version check.
		return KnoxVersionHelper.isFunctionUsableOnDevice(2, 34);
	}	

}
