package de.obvitix.mobile.android.spedionapp.util.call;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.SecureModeManager;
import de.obvitix.mobile.android.spedionapp.util.externalApps.AppAvailabilityChecker;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;

/**
 * Helper class. Contains all call platform implementations.
 * 
 */
public class CallHelper
{
	/**
	 * Opens the editable dialler or direct call (depending on secure mode).
	 * 
	 * @param phoneNumber
	 * @param contextWrapper
	 */
	public static void call(String phoneNumber, ContextWrapper contextWrapper)
	{
		SecureModeManager secureModeManager = new SecureModeManager(contextWrapper);
		// In secure mode the number is called immediately with no chance to edit it. Otherwise the
		// dialler opens prefilled.
		if (secureModeManager.isSecureModeEnabled())
		{
			callDirect(phoneNumber, contextWrapper);
		}
		else
		{
			callEditable(phoneNumber, contextWrapper);
		}
	}

	/**
	 * Opens the editable dialler.
	 * 
	 * @param phoneNumber
	 * @param contextWrapper
	 */
	public static void callEditable(String phoneNumber, ContextWrapper contextWrapper)
	{
		Intent intent = new Intent(android.content.Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		checkAndRunCallIntent(contextWrapper, intent);
	}

	/**
	 * Direct call. (AndroidManifest will request CALL_PHONE permission)
	 * 
	 * @param phoneNumber
	 * @param contextWrapper
	 */
	public static void callDirect(String phoneNumber, ContextWrapper contextWrapper)
	{
		// ACTION_CALL needs the CALL_PHONE permission and starts the call without user
		// confirmation.
		Intent intent = new Intent(android.content.Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		checkAndRunCallIntent(contextWrapper, intent);
	}

	/**
	 * Runs intent if platform supports phone call feature.
	 * 
	 * @param contextWrapper
	 * @param intent
	 */
	private static void checkAndRunCallIntent(ContextWrapper contextWrapper, Intent intent)
	{
		// The intent starts only if both the model check and the app check pass. Otherwise only a
		// short toast is shown.
		if (isDeviceWithPhoneFunction()
				&& AppAvailabilityChecker.isAppInstalledWithAction(intent, contextWrapper.getPackageManager()))
		{
			contextWrapper.startActivity(intent);
		}
		else
		{
			Toast.makeText(contextWrapper, R.string.phone_not_available, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * TomTom Bridge device has no phone function
	 * 
	 * @return
	 */
	private static boolean isDeviceWithPhoneFunction()
	{
		String string = DeviceEnvironmentHelper.getModelName();

		// Exact, case-sensitive match on the one listed model. An unknown (null) model counts as
		// having a phone.
		if ((string == null) || (!string.equals("TomTom Bridge")))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Checks whether a telephone number can be shown in a dialler on this
	 * device.
	 * 
	 * @param contextWrapper
	 * @return
	 */
	public static boolean isViewTelephoneNumberFunctionAvailable(ContextWrapper contextWrapper)
	{
		if (isDeviceWithPhoneFunction())
		{
			// No number is set; the intent only probes whether some dialler can handle it.
			Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
			return AppAvailabilityChecker.isAppInstalledWithAction(intent, contextWrapper.getPackageManager());
		}
		else
		{
			return false;
		}
	}
}
