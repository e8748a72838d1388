/*
 * Handles Knox licence status broadcasts for two licence types, ELM and KLM, each accepted under a
 * current Knox action name and a legacy edm action name. A success status hands off to
 * KnoxServiceWorker with the application context. A failure logs the error code, sets the matching
 * activation pref to "false" and, if that licence had counted as active, sends a
 * RegisterKnoxProcessBundle so registration starts again. Only ELM failures also pass through
 * handleErrorCodes, which writes a readable message and reports codes outside the ignore list.
 * Each step is also written to the Knox log file.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.registration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.bundle.ProcessBundleForwarder;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.RegisterKnoxProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.support.KnoxSupportMessage;
import de.obvitix.mobile.android.spedionapp.service.device.knox.KnoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.msg.MessageSenderService;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Arrays;
import java.util.List;

/**
 * observe licence key activation result and persist the result into settings
 */

public class KnoxLicenseStatusReceiver extends BroadcastReceiver {


	// wait one minute between Starts of Error Dialog Activity.
	private static final long WAIT_TIME_BETWEEN_ACTIVITY_STARTS = 60000;

	private static long lastDeviceAdminActivityStart = 0;

	/**
	 * Codes that are written to the log file but never reported: 501 ("Network disconnected") and
	 * 601 ("Licence agreement not accepted by user"), as mapped in KnoxErrorCodeUtils.
	 */
	private static final List<Integer> ERROR_CODES_TO_IGNORE = Arrays.asList(501, 601);

	/**
	 * writes the error message to the knox log file and reports errors that are not ignored
	 *
	 * @param errorCode the error code to write logs for
	 * @param context the current application context
	 */
	private void handleErrorCodes(int errorCode, Context context) {
		String errorMessage = KnoxErrorCodeUtils.getMessage(errorCode);
		// getMessage returns null for unmapped codes, so only known codes get a readable line in
		// the Knox log file.
		if (errorMessage != null) {
			KnoxLogFileWriter.writeLogFile("Registration error: " + errorMessage);
		}
		// there are some errors we know, but have not been caused by us
		// so do not send them to the server, as we cannot prevent them and cannot resolve them automatically
		if (!ERROR_CODES_TO_IGNORE.contains(errorCode)) {
			// Example: code 201 writes "Registration error: Invalid licence" and reports "Knox
			// activation failed: 201, Invalid licence"; a missing code (-1) writes no readable
			// line but is still reported as "Knox activation failed: -1, null".
			CrashHandler.getInstance().logException(new Exception("Knox activation failed: " + errorCode + ", " + errorMessage));
			MessageSenderService.sendMessage(new KnoxSupportMessage(errorCode, context), context);
		}
	}

	private boolean isLicenceActivationSuccessful(String status) {
		// The constant-first equals makes a null status, as when neither extra key is present,
		// count as a failure rather than throw.
		return "success".equals(status);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogEx.v("KnoxReceive ");

		String intent_action = intent.getAction();
		if ("com.samsung.android.knox.intent.action.LICENSE_STATUS".equals(intent_action)
				|| "edm.intent.action.license.status".equals(intent_action)) {
			// The current Knox extra key is tried first; the legacy edm key is only read when that
			// lookup returns null.
			String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.LICENSE_STATUS");
			if (status == null) {
				status = intent.getStringExtra("edm.intent.extra.license.status");
			}

			if (isLicenceActivationSuccessful(status)) {
				LogEx.v("Knox ELM active");
				KnoxLogFileWriter.writeLogFile("Knox ELM active");
				KnoxServiceWorker.onKnoxELMActivated(context.getApplicationContext());
			} else {
				// -1 is the fallback when the intent carries no error code under this key.
				int errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.LICENSE_ERROR_CODE", -1);
				LogEx.e("ELM Activation Failed: " + errorCode);
				KnoxLogFileWriter.writeLogFile("Knox ELM failed: " + errorCode);
				handleErrorCodes(errorCode, context);
				// Queried before KNOX_ACTIVATED is overwritten with "false"; only when it returns
				// true is a new registration bundle sent below.
				boolean knoxWasAlreadyActivated = KnoxServiceWorker.isKnoxAlreadyActivated(context);
				PrefsHelper.savePref(context, "KNOX_ACTIVATED", "false");

				if (knoxWasAlreadyActivated) {
					KnoxLogFileWriter.writeLogFile("ELM was already active  => restart registration");
					ProcessBundleForwarder.sendProcessBundle(new RegisterKnoxProcessBundle(), context);
				}

			}
		} else if ("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS".equals(intent_action)
				|| "edm.intent.action.knox_license.status".equals(intent_action)) {

			String status = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS");
			if (status == null) {
				status = intent.getStringExtra("edm.intent.extra.knox_license.status");
			}
			if (isLicenceActivationSuccessful(status)) {
				LogEx.v("Knox KLM activated");
				KnoxLogFileWriter.writeLogFile("Knox KLM activated");
				KnoxServiceWorker.onKnoxKLMActivated(context.getApplicationContext());
			} else {
				// KLM failures are logged but, unlike ELM failures, never passed to
				// handleErrorCodes, so they reach neither the crash handler nor the server
				// message.
				int errorCode = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", -1);
				LogEx.e("KLM Activation Failed");
				KnoxLogFileWriter.writeLogFile("Knox KLM failed: " + errorCode);

				boolean knoxCustomizationWasAlreadyActivated = KnoxServiceWorker.isKnoxKLMAlreadyActivated(context);
				PrefsHelper.savePref(context, "KNOX_CUSTOMIZATION_ACTIVATED", "false");

				if (knoxCustomizationWasAlreadyActivated) {
					ProcessBundleForwarder.sendProcessBundle(new RegisterKnoxProcessBundle(), context);
					KnoxLogFileWriter.writeLogFile("KLM was already active  => restart registration");
				}
			}
		}

		// These checks run after either branch and for any action; they only log a status stored
		// under these keys when the intent carries one.
		if (intent.hasExtra("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS")) {
			String status = intent.getStringExtra("com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS");
			LogEx.v("KnoxStatus: " + status);
			KnoxLogFileWriter.writeLogFile("Knox KLM Status received: " + status);


		}
		if (intent.hasExtra("com.samsung.android.knox.intent.action.LICENSE_STATUS")) {
			String status = intent.getStringExtra("com.samsung.android.knox.intent.action.LICENSE_STATUS");
			LogEx.v("KnoxStatus: " + status);
			KnoxLogFileWriter.writeLogFile("Knox ELM Status received: " + status);

		}
	}
}
