/*
 * Allows or forbids multi-window mode through the Knox kiosk mode policy according to the
 * inherited flag. It gets the manager from EnterpriseDeviceManager.getInstance directly instead of
 * through the helper.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;

public class MdmAllowMultiWindowModeCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		// The setter runs on every execution without reading the current state first, and its
		// result is returned.
		return EnterpriseDeviceManager.getInstance(ctx).getKioskMode().allowMultiWindowMode(isAllowed());
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// Shows the live kiosk mode value as "true" or "false".
		return "" + EnterpriseDeviceManager.getInstance(ctx).getKioskMode().isMultiWindowModeAllowed();
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_MULTI_WINDOW_MODE";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(6);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_multi_window_mode;
	}

	
}
