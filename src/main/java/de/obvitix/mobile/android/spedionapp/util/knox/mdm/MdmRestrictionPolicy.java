/*
 * Static helpers that drive other Knox commands: allowing device admin removal, lifting the
 * power-off restriction, reading the preferred APN without throwing, and removing all restrictions
 * in a fixed order.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.annotation.SuppressLint;
import android.content.Context;

import com.samsung.android.knox.net.apn.ApnSettings;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandLists;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.registration.KnoxRegistrationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MdmRestrictionPolicy {
	public static void allowDeviceAdminDeactivation(boolean allow) {
		// The executor's result is discarded, so callers cannot tell whether the setting took
		// effect.
		KnoxCommandExecutor.executeCommand(new MdmAllowDeviceAdminRemovalCommand(allow));
	}
	
	public static void allowPowerOff() {
		new MdmAllowPowerOffCommand().removeRestriction(ExtendedObvitixApplication.getAppContext());
	}
	
	@SuppressLint("WrongConstant")
	public static ApnSettings readCurrentApnSettings(Context appContext) {
		try {
			return EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(appContext).getApnSettingsPolicy().getPreferredApnSettings();
		} catch (Exception ex) {
			return null;
		}
	}
	
	public static void removeAllRestrictions(boolean onServer) {
		// Admin removal is allowed first, before the per-command removals and the optional
		// deactivation.
		allowDeviceAdminDeactivation(true);

		// The fixed-size list from Arrays.asList is copied into an ArrayList because addAll on it
		// would throw UnsupportedOperationException; boolean-pref commands are handled before
		// non-boolean ones.
		List<IKnoxCommand> commands = new ArrayList<IKnoxCommand>(Arrays.asList(KnoxCommandLists.COMMANDS_WITH_BOOLEAN_PREF));
		commands.addAll(Arrays.asList(KnoxCommandLists.COMMANDS_WITH_NON_BOOLEAN_PREF));

		for (IKnoxCommand command : commands) {
			KnoxCommandExecutor.removeRestrictionForCommand(command);
		}

		// Only when onServer is true is the device admin registration also dropped.
		if (onServer) {
			KnoxRegistrationManager.deactivateDeviceAdmin(ExtendedObvitixApplication.getAppContext());
		}
		
		KnoxLogFileWriter.writeLogFile("All Restrictions removed");
	}
}
