/*
 * A service worker that, on start, loads the user's AlarmDefinition from preferences and schedules
 * it through setAll. stop and dispose do nothing, and isEnabled always returns true.
 */
package de.obvitix.mobile.android.spedionapp.service.user.alarm;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.alarmclock.AlarmDefinition;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class UserAlarmStarter implements IServiceWorker {

	private final ContextWrapper context;
	
	public UserAlarmStarter(ContextWrapper context) {
		this.context = context;
	}

	private void startAllAlarmsOfUser() {
		try {
			AlarmDefinition alarm = AlarmDefinition.loadFromPreference(context);
			if (alarm != null) {
				alarm.setAll(context);
			}
		} catch (Exception e) {
			LogEx.e(e);
		}		
	}
	
	@Override
	public void start() {
		startAllAlarmsOfUser();
	}

	@Override
	public void stop() {

	}

	@Override
	public void dispose() {

	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
}
