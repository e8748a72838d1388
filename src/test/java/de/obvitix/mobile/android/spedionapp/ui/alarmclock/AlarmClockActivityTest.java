/*
 * Follows one alarm from the list screen through the editor into AlarmManager and back out through
 * the receiver. The editor is built from the for-result intent that the list started, and its
 * result is fed back to the list by hand. The fired intent is taken from the scheduled
 * PendingIntent, so the receiver gets the intent AlarmManager would deliver.
 */
package de.obvitix.mobile.android.spedionapp.ui.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TimePicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;

/** The driver adds an alarm; it is kept, set in the AlarmManager and rings at its time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmClockActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Test
	public void newAlarmIsSetAndRings() {
		// The intent comes from the module translator for "ALARM", the same way a dashboard module
		// opens the screen.
		AlarmClockActivity list = screens.start(AlarmClockActivity.class, ExtendedDashboardModulToClassNameTranslator.getIntentForModule("ALARM", screens.app));
		list.findViewById(R.id.btt_add_alarmtime).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
		AlarmClockEditActivity editor = Robolectric.buildActivity(AlarmClockEditActivity.class, edit.intent).setup().get();

		// The driver sets the time to two hours from now (the next occurrence of that clock time).
		Calendar expected = Calendar.getInstance();
		// Seconds and milliseconds are zeroed because the picker sets only hour and minute: for
		// example 10:15:42 becomes 12:15:00.000. Calendar.add moves to the next day when the hour
		// passes midnight, and two hours ahead is always in the future.
		expected.add(Calendar.HOUR_OF_DAY, 2);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		TimePicker picker = editor.findViewById(R.id.tp_timepickerwithheader);
		picker.setHour(expected.get(Calendar.HOUR_OF_DAY));
		picker.setMinute(expected.get(Calendar.MINUTE));
		editor.findViewById(R.id.btn_alarmclock_edit_ok).performClick();

		ShadowAlarmManager alarms = shadowOf(screens.app.getSystemService(AlarmManager.class));
		// getNextScheduledAlarm removes the alarm from the shadow's list, so the peek at the end
		// shows only alarms set after this point.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(expected.getTimeInMillis(), alarm.getTriggerAtMs());

		// Back in the list, the alarm is shown.
		shadowOf(list).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_alarmclock_list)).getAdapter().getCount());

		// At its time the AlarmManager broadcast opens the ringing screen; a single alarm is not set again.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// The receiver is called directly with the saved intent; the class name is used as it
		// stands.
		new UserAlarmReveiver().onReceive(screens.app, fired);
		Intent ring = shadowOf(screens.app).getNextStartedActivity();
		assertEquals(AlarmShowActivity.class.getName(), ring.getComponent().getClassName());
		// The ringing screen is started from the application context, outside any activity, which
		// Android allows only with FLAG_ACTIVITY_NEW_TASK.
		assertTrue((ring.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
