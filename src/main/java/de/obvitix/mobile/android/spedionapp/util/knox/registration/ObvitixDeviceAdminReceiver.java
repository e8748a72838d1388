/*
 * Receives device admin state changes for this app. When the admin is disabled, both Knox
 * activation prefs are set to "false". When it is enabled, Knox registration starts through
 * KnoxRegistrationManager.registerDevice. Both events are written to the Knox log file.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * device Admin Receiver to handle events of Administrator rights
 */

public class ObvitixDeviceAdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onDisabled(Context context, Intent intent) {
		LogEx.w("DeviceAdminDisabled");
		KnoxLogFileWriter.writeLogFile("Device Admin disabled");
		// mark knox and knox customization as no longer activated
		PrefsHelper.savePref(context, "KNOX_ACTIVATED", "false");
		// Both flags are cleared, so a later registerDevice treats KLM and ELM as needing
		// activation again.
		PrefsHelper.savePref(context, "KNOX_CUSTOMIZATION_ACTIVATED", "false");
		super.onDisabled(context, intent);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		LogEx.w("DeviceAdminEnabled");
		super.onEnabled(context, intent);
		KnoxLogFileWriter.writeLogFile("Device Admin enabled");
		// Runs after super.onEnabled, so licence activation begins only once the admin is reported
		// enabled.
		KnoxRegistrationManager.registerDevice(context);
	}
}
