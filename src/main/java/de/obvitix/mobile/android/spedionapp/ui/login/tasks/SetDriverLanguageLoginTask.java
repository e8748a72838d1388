/*
 * Switches the device locale to the resolved driver's language at most once per LoginData, through
 * a KnoxLanguageChanger, when the preference LANGUAGE_CHANGER_MDM_AUTOMATIC_AT_LOGIN_ENABLED is
 * on. doTask checks in turn the done flag, the preference, the driver and its language, and
 * returns at the first that fails. Any exception is caught and logged, so this step never fails
 * the login.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.language.KnoxLanguageChanger;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.Locale;

/**
 * Set the language of the device to the language of the logged in driver (if
 * Setting is switched On)
 */
public class SetDriverLanguageLoginTask extends AbstractLoginTask {

	private boolean isAutomaticLanguageChangeEnabled(ContextWrapper context)
	{
		return PrefsHelper.loadBooleanPref(context,
				"LANGUAGE_CHANGER_MDM_AUTOMATIC_AT_LOGIN_ENABLED");
	}
	
	@Override
	public void doTask(LoginData loginData, ContextWrapper context, IProgressUpdater progressUpdater) {
		
		try
		{	
			if (loginData.setLanguageViaMDMDone)
			{
				LogEx.v("set language via MDM is already done");
				return;
			}
			
			if (isAutomaticLanguageChangeEnabled(context) == false)
			{
				return;
			}
			
			if (loginData.resolvedDriver == null)
			{
				LogEx.e("SetDriverLanguageLoginTask loginData.resolvedDriver is null");
				return;
			}
			
			if (loginData.resolvedDriver.language == null)
			{
				LogEx.v("SetDriverLanguageLoginTask loginData.resolvedDriver.language is null");
				return;
			}
			
			KnoxLanguageChanger languageChanger = new KnoxLanguageChanger();
			
			
			// Nothing changes unless the Android version check passes and the Knox changer reports
			// it is available.
			if (DeviceInfoHelper.isAndroidVersionGreater5_0() && languageChanger.isAvailable(context))
			{		
				LogEx.v("Langauge of driver =" +  loginData.resolvedDriver.language);
				// "de_DE" --> Format should be de_DE or de-DE --> Get Locale via forLanguageTag
				loginData.resolvedDriver.language = loginData.resolvedDriver.language.replace("_", "-");
						
				Locale defaultLocale = Locale.getDefault();
				// Reads the language after the underscore-to-hyphen rewrite above, and that
				// rewritten value stays in resolvedDriver.language for later readers.
				// forLanguageTag takes hyphen-separated tags, so "de-DE" maps to the locale de_DE.
				Locale driverLocale = Locale.forLanguageTag(loginData.resolvedDriver.language);
				
				// forLanguageTag gives an empty locale, whose toString is "", for a tag it cannot
				// parse; that case is logged and skipped.
				if (driverLocale == null || driverLocale.toString().length() <= 0)
				{
					LogEx.e("Can't resolve Lang=" + loginData.resolvedDriver.language + " to Locale!");
					return;
				}
				
				if (defaultLocale.equals(driverLocale))
				{
					LogEx.v("Correct Locale=" + driverLocale + " already set");
				}
				else
				{
					// The flag is set before the call, so a failed setLanguage is not tried again
					// for the same LoginData. When the locale already matches, the flag stays
					// false.
					loginData.setLanguageViaMDMDone = true; // Do it only once!
					boolean success = languageChanger.setLanguage(driverLocale);
					LogEx.v("Set Locale=" + driverLocale + " success=" + success);
				}
			}	
		}
		catch(Exception ex)
		{
			LogEx.e("Failed to set language");
		}
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context.getString(R.string.lbl_login_task_set_driver_language);
	}

	@Override
	public void cancel() {
	}
}
