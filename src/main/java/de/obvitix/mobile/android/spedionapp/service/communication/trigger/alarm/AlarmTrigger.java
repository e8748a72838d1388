/*
 * Periodic trigger driven by the Android alarm system: each alarm targets the receiver service
 * through a PendingIntent. When the alarm comes back through OnAlarmRecieved, the listeners are
 * notified and the next alarm is set from the interval calculator. Alarm times are offsets on
 * SystemClock.elapsedRealtime, which wall-clock changes do not affect. The pi field holds the most
 * recently created PendingIntent so it can be cancelled before a new one is set, and the stopped
 * flag decides whether a delivered alarm schedules another.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.AbstractTrigger;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.AlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;
import de.obvitix.mobile.android.spedionapp.util.AlarmHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class AlarmTrigger extends AbstractTrigger implements IAlarmReciever
{

    private PendingIntent pi;
    private boolean stopped = false;
    private final IAlarmIntervallCalculatur intervallCalculator;
    private final ContextWrapper cxt;
    /**
     * Distinct ids that callers can pass as alarmID; the id becomes both the PendingIntent request
     * code and an intent extra.
     */
    public final static int ALARM_ID_MsgRecieveAlarmRecieverService = 2255660;
    public final static int ALARM_ID_MsgSendAlarmRecieverService = 2255661;
    public final static int ALARM_ID_ActionTimeoutAlarmRecieverService = 2255662;
    Class<?> alarmRecieverService;
    private int alarmID;

    public AlarmTrigger(ContextWrapper cxt, IAlarmIntervallCalculatur intervallCalculator, Class<?> alarmRecieverService,
            int alarmID)
    {
        this.intervallCalculator = intervallCalculator;
        this.cxt = cxt;
        this.alarmRecieverService = alarmRecieverService;
        this.alarmID = alarmID;
        writeLog("init");
    }

    /**
     * Android matches PendingIntents by request code and target class, ignoring extras, so every
     * call with the same alarmID refers to the same pending alarm; the extras tell the service
     * when and why it was scheduled, and AlarmStop marks a stop request.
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
        i.putExtra("AlarmType", 3);

        PendingIntent pi = PendingIntent.getService(cxt, alarmID, i,
                AlarmRecieverService.getBestPendingIntentCancelFlagForCurrentDevice());
        return pi;
    }

    /**
     * Retrieve the next intervall and tell the OS Alarm Manager
     */
    private void setNextAlarm()
    {
        // The interval is fetched anew for every alarm, so the calculator can vary it from one
        // alarm to the next.
        long intervall = intervallCalculator.calc(cxt);
        setNextAlarm(intervall);
    }

    private void writeLog(String msg)
    {
        LogFileWriter.writeLargeLog(alarmRecieverService.getSimpleName() + ": " + msg, "/Logs/", "AlarmLog.txt");
    }

    @Override
    public void OnAlarmRecieved()
    {
        // finally schedules the next alarm even when a listener throws, which keeps the cycle
        // alive; the exception still propagates afterwards.
        try
        {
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
        // stop cancels only the PendingIntent this instance holds; the matching one built below
        // also clears an alarm set with the same id and target when pi is null. Failures are only
        // logged.
        stop();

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

        // Set after scheduling, so the single alarm still fires but OnAlarmRecieved schedules no
        // follow-up; any pending periodic alarm is cancelled inside setNextAlarm.
        this.stopped = true;
    }

    @Override
    public void stop()
    {
        writeLog("Stop Alarm");
        // Set before cancelling, so an alarm delivered afterwards does not restart the cycle; pi
        // keeps its value after the cancel.
        this.stopped = true;

        if (pi != null)
        {
            AlarmHelper.cancelAlarm(cxt, pi, this.alarmRecieverService.getSimpleName());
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
            // The stop-flagged alarm is due now, and pi then refers to it, so a later setNextAlarm
            // or stop cancels that one.
            long alamTimestamp = SystemClock.elapsedRealtime();
            this.pi = getPendingIntent(alamTimestamp, true);
            AlarmHelper.setAlarm(cxt, 3, pi, alamTimestamp,
                    this.alarmRecieverService.getSimpleName());
        }
    }

    private void setNextAlarm(long intervall)
    {
        // Example: an elapsedRealtime of 5000000 and an interval of 60000 give 5060000; the
        // previous alarm is cancelled first, so the new one replaces it instead of adding a
        // second.
        long alamTimestamp = SystemClock.elapsedRealtime() + intervall;
        if (pi != null)
        {
            AlarmHelper.cancelAlarm(cxt, pi, this.alarmRecieverService.getSimpleName());
        }
        pi = getPendingIntent(alamTimestamp, false);
        AlarmHelper.setAlarm(cxt, 3, pi, alamTimestamp,
                this.alarmRecieverService.getSimpleName());
        writeLog("setNextAlarm at " + alamTimestamp + " - intervall=" + intervall);
    }
}
