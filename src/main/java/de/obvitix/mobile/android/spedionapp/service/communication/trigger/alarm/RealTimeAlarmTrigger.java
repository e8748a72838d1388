/*
 * Alarm trigger like AlarmTrigger but on wall-clock time: alarms are set at
 * System.currentTimeMillis plus the calculated interval, or at an absolute Date through
 * startOnce(Date). All scheduling goes through setNextAlarmAtTimestamp, which cancels the held
 * PendingIntent before storing and setting the new one. A delivered alarm reaches OnAlarmRecieved,
 * which notifies the listeners and, unless stopped, schedules the next one; both one-shot starts
 * set stopped, so nothing follows them.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.AbstractTrigger;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.AlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;
import de.obvitix.mobile.android.spedionapp.util.AlarmHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class RealTimeAlarmTrigger extends AbstractTrigger implements IAlarmReciever
{

    private PendingIntent pi;
    private boolean stopped = false;
    private final IAlarmIntervallCalculatur intervallCalculator;
    private final ContextWrapper cxt;
    private final Class<?> alarmRecieverService;
    private final int alarmID;

    /**
     * An id that callers can pass as alarmID, distinct from the ids in AlarmTrigger.
     */
    public final static int ALARM_ID_DtcoRemoteDownloadAlarmRecieverService = 2255663;

    /**
     * Sent both to AlarmHelper and as the AlarmType extra, so the receiving service sees the type
     * the alarm was set with; it is only paired with wall-clock millisecond timestamps.
     */
    final static private int ALARM_TYPE = 0;

    public RealTimeAlarmTrigger(ContextWrapper cxt, IAlarmIntervallCalculatur intervallCalculator,
            Class<?> alarmRecieverService, int alarmID)
    {
        this.intervallCalculator = intervallCalculator;
        this.cxt = cxt;
        this.alarmRecieverService = alarmRecieverService;
        this.alarmID = alarmID;
        writeLog("init");
    }

    /**
     * The same request code and target give a PendingIntent that Android treats as identical
     * regardless of extras, which clearAll relies on to cancel an alarm this instance did not
     * create.
     */
    private PendingIntent getPendingIntent(long alarmTimestamp, boolean stopAlarm)
    {
        Intent i = new Intent(cxt, alarmRecieverService);
        i.putExtra("AlarmStartTime", DateUtilities.getActDateTimeString());
        i.putExtra("AlarmTimestamp", alarmTimestamp);
        i.putExtra("AlarmClass", alarmRecieverService.getName());
        i.putExtra("AlarmRescheduled", false);
        i.putExtra("AlarmID", alarmID);
        i.putExtra("AlarmStop", stopAlarm);
        i.putExtra("AlarmType", ALARM_TYPE);

        PendingIntent pi = PendingIntent.getService(cxt, alarmID, i,
                AlarmRecieverService.getBestPendingIntentCancelFlagForCurrentDevice());
        return pi;
    }

    /**
     * Retrieve the next intervall and tell the OS Alarm Manager
     */
    private void setNextAlarm()
    {
        long intervall = intervallCalculator.calc(cxt);
        setNextAlarm(intervall);
    }

    private void setNextAlarmAtTimestamp(long timestamp)
    {
        // Cancelling the held PendingIntent first replaces the pending alarm instead of adding
        // another.
        if (this.pi != null)
        {
            AlarmHelper.cancelAlarm(cxt, this.pi, this.alarmRecieverService.getSimpleName());
        }
        this.pi = getPendingIntent(timestamp, false);
        AlarmHelper.setAlarm(cxt, ALARM_TYPE, this.pi, timestamp, this.alarmRecieverService.getSimpleName());
    }

    private void writeLog(String msg)
    {
        LogFileWriter.writeLargeLog(alarmRecieverService.getSimpleName() + ": " + msg, "/Logs/", "AlarmLog.txt");
    }

    @Override
    public void OnAlarmRecieved()
    {
        // finally reschedules even if a listener throws, and the exception still propagates.
        try
        {
            LogEx.v("RealTimeAlarmTrigger -ALARM!!!");
            writeLog("ALARM!!!");
            this.notifyListeners();
        }
        finally
        {
            // reset Trigger with next intervall
            if (!stopped)
            {
                setNextAlarm();
            }
        }
    }

    @Override
    public void clearAll()
    {
        stop();

        // Cancels through a freshly built matching PendingIntent, so the alarm is cleared even
        // when pi is null; failures are only logged.
        try
        {
            AlarmHelper.cancelAlarm(cxt, getPendingIntent(-1, true), this.alarmRecieverService.getSimpleName());
        }
        catch (Exception e)
        {
            LogEx.e(e);
        }
    }

    public void reset()
    {
        writeLog("reset");
        stop();
        start();
    }

    @Override
    public void start()
    {
        this.stopped = false;

        setNextAlarm();
    }

    @Override
    public void startOnce(long timeout)
    {
        LogEx.v("Action AlarmTrigger start timeout = " + timeout);

        setNextAlarm(timeout);

        // Set after scheduling, so the single alarm fires without OnAlarmRecieved scheduling
        // another.
        this.stopped = true;
    }

    @Override
    public void stop()
    {
        writeLog("Stop Alarm");
        // Set before cancelling, so a late delivery does not schedule again.
        this.stopped = true;

        if (this.pi != null)
        {
            AlarmHelper.cancelAlarm(cxt, this.pi, this.alarmRecieverService.getSimpleName());
        }

        stopOnBuggyDevices();
    }

    public void stopOnBuggyDevices()
    {
        /*
         * Bei buggy-Geräten muss Alarm trotzdem gestoppt werden, damit AlarmManager abgebrochen wird und somit kein
         * "altbacken"-Alarm kommt, der nicht korrekt canceled worden war
         */
        if (AlarmRecieverService.isDeviceWithBuggyAlarmManager() == true)
        {
            // Uses wall-clock now to match ALARM_TYPE, so the stop-flagged alarm is due
            // immediately and pi then refers to it.
            long alamTimestamp = System.currentTimeMillis();
            this.pi = getPendingIntent(alamTimestamp, true);
            AlarmHelper.setAlarm(cxt, ALARM_TYPE, this.pi, alamTimestamp, this.alarmRecieverService.getSimpleName());
        }
    }

    private void setNextAlarm(long intervall)
    {
        /* RTC-Alarm-Type */
        long alamTimestamp = System.currentTimeMillis() + intervall;

        // Example: an interval of 900000 sets the alarm fifteen minutes after the current
        // wall-clock time.
        setNextAlarmAtTimestamp(alamTimestamp);

        writeLog("setNextAlarm at " + alamTimestamp + " - intervall=" + intervall);
    }

    public void startOnce(Date time)
    {
        // A null time is ignored and leaves stopped and any pending alarm as they were; otherwise
        // time.getTime() serves directly as the absolute alarm time.
        if (time != null)
        {
            LogEx.v("Action AlarmTrigger startOnce = " + DateUtilities.toString(time));
            setNextAlarmAtTimestamp(time.getTime());
            writeLog("startOnce at " + time);
            this.stopped = true;
        }
    }

}
