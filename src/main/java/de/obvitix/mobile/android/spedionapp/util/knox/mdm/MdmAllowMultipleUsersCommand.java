/*
 * Allows or forbids multiple users through the Knox MultiUserManager according to the inherited
 * flag. It applies the setting only when the device reports multi-user support, and it reports
 * false otherwise.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.multiuser.MultiUserManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MdmAllowMultipleUsersCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		try {
			MultiUserManager multiUserManager = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getMultiUserManager();
			// Without multi-user support, control falls through and the method returns false,
			// which is the same result as a failed call.
			if (multiUserManager.multipleUsersSupported()) {
				return multiUserManager.allowMultipleUsers(isAllowed());
			}
		} catch (UnsupportedOperationException e) {
			// An UnsupportedOperationException raised by the manager calls is logged as a warning
			// and also produces false.
			LogEx.w("Not Supported on this device");
		}
		return false;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		MultiUserManager multiUserManager = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getMultiUserManager();
		// This is the default text when multiple users are unsupported. The method has no
		// try/catch, so an UnsupportedOperationException here reaches the caller.
		String state = "not supported";
		if (multiUserManager.multipleUsersSupported()) {
			state = "" + multiUserManager.multipleUsersAllowed();
		}
		return state;
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_MULTIPLE_USERS";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(6);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_multi_user;
	}

	
}
