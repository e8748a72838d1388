/*
 * Receives the fired alarm broadcast and starts the ringing screen. It unmarshals the alarm from
 * the "ALARM" extra, passes the same bytes on to the activity, and then schedules the next
 * occurrence for repeating alarms. Single alarms are not rescheduled.
 */
package de.obvitix.mobile.android.spedionapp.ui.alarmclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.spedionapp.model.alarmclock.Alarm;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.serializer.ParcelableUtil;

public class UserAlarmReveiver extends BroadcastReceiver {

    private void setNextAlarm(final Context context, final Alarm alarm) {
        // Repeating alarms schedule their next occurrence.
        if (!alarm.isSingleAlarm()) {
            alarm.set(new ContextWrapper(context));
        }
    }

    private void showAlarmActivity(final Context context, final Alarm alarm) {
        // Keep this around for the activity
        final Intent intent = new Intent();
        // Uses the same extra key and byte format that AlarmShowActivity reads in getAlarm.
        intent.putExtra("ALARM", ParcelableUtil.marshall(alarm));

        // We have to create a new task since we're being called from
        // outside an activity
        intent.setClass(context, AlarmShowActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final byte[] byteData = intent.getByteArrayExtra("ALARM");
        final Alarm alarm = ParcelableUtil.unmarshall(byteData, Alarm.CREATOR);
        // A missing or unreadable alarm is only logged; no screen is shown and nothing is
        // rescheduled.
        if (alarm != null) {
            showAlarmActivity(context, alarm);
            // Rescheduling runs after the activity is started, and only for alarms that are not
            // single alarms.
            setNextAlarm(context, alarm);
        } else {
            LogEx.e("Alarm is null");
        }
    }

}
