/*
 * Both methods look up the AlarmManager from the given context and do nothing when it or the
 * PendingIntent is missing; setAlarm logs that case as an error, cancelAlarm returns silently.
 */
package de.obvitix.mobile.android.spedionapp.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Sets and cancels the AlarmManager alarms of the service. The alarm fires exactly, also in doze
 * mode, where the system lets the app set exact alarms, and otherwise as close as the system
 * allows.
 */
public class AlarmHelper {

    private AlarmHelper() {
    }

    /**
     * @param type          AlarmManager type, for example AlarmManager.RTC_WAKEUP (0) with a wall
     *                      clock time or AlarmManager.ELAPSED_REALTIME (3) with a time of
     *                      SystemClock.elapsedRealtime()
     * @param triggerAtMillis time in the clock of the type
     * @param name          name of the alarm for the log
     */
    public static void setAlarm(Context context, int type, PendingIntent pendingIntent, long triggerAtMillis, String name) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null || pendingIntent == null) {
            LogEx.e("AlarmHelper: alarm " + name + " not set, alarm manager or intent missing");
            return;
        }
        LogEx.v("AlarmHelper: set alarm " + name + " type " + type + " at " + triggerAtMillis);
        // From Android 12 on, exact alarms need the app to be permitted, and
        // setExactAndAllowWhileIdle would throw a SecurityException without it, so the inexact
        // call that still fires in doze is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            alarmManager.setAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6 on, this exact variant also fires while the device idles in doze.
            alarmManager.setExactAndAllowWhileIdle(type, triggerAtMillis, pendingIntent);
        } else {
            // Before Android 6 there is no doze mode, so plain setExact suffices.
            alarmManager.setExact(type, triggerAtMillis, pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, PendingIntent pendingIntent, String name) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null || pendingIntent == null) {
            return;
        }
        LogEx.v("AlarmHelper: cancel alarm " + name);
        // Removes every alarm whose PendingIntent matches this one, so the caller must build it
        // with the same intent and request code as when setting.
        alarmManager.cancel(pendingIntent);
    }
}
