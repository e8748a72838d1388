/*
 * Applies the logged-in driver's alarm clock settings when the preference ALARM_CLOCK_ENABLED is
 * true. doTask loads the multi-user alarm definition from preferences and picks the
 * AlarmDefinition for loginData.resolvedDriver. It saves that definition as a preference, then
 * calls setAll on it. With the module off or no resolved driver, it changes nothing.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.tasks;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmDefinition;
import de.obvitix.mobile.android.spedionapp.model.alarmclock.MultiUserAlarmDefinition;
import de.obvitix.mobile.android.spedionapp.ui.login.IProgressUpdater;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class SetUserAlarmsLoginTask extends AbstractLoginTask {


	private boolean isAlarmModulEnabled(ContextWrapper context) {
		return PrefsHelper.loadBooleanPref(context,
				"ALARM_CLOCK_ENABLED");

	}

	@Override
	public void doTask(LoginData loginData, ContextWrapper context,
			IProgressUpdater progressUpdater) {

		if (isAlarmModulEnabled(context) == true) {
			// Load Multi Alarm Definition
			MultiUserAlarmDefinition multiUserAlarmDefinition = MultiUserAlarmDefinition
					.loadFromPreference(context);
			if (loginData.resolvedDriver == null) {
				LogEx.e("Alarm def loginData.resolvedDriver is null");
				return;
			}
			if (multiUserAlarmDefinition == null) {
				LogEx.e("Alarm def multiUserAlarmDefinition is null");
			}

			// The driver's own definition is taken from the multi-user set and stored through
			// saveAsPreference before setAll applies it.
			AlarmDefinition alarmDefintion = multiUserAlarmDefinition
					.getAlarmDefintionForDriver(loginData.resolvedDriver);
			alarmDefintion.saveAsPreference(context);
			alarmDefintion.setAll(context);		
		}
	}

	@Override
	public String getShortDescription(ContextWrapper context) {
		return context.getString(R.string.lbl_login_task_set_user_alarms);
	}

	@Override
	public void cancel() {
	}

}
