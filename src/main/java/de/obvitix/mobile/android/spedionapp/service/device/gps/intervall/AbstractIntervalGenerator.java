/*
 * Drives a repeating alarm cycle for a subclass. start() first calls stop(), then sets running and
 * schedules a PendingIntent for the time getNextAlarmTime() returns. When the alarm arrives,
 * OnAlarmRecieved runs process() and then schedules the next alarm, so the cycle continues until
 * stop() clears running or the subclass returns null. The PendingIntent targets the service class
 * from getGenaratorClass() and uses getAlarmID() as its request code. The only state kept across
 * calls is the running flag and the last PendingIntent.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.AlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.IAlarmReciever;
import de.obvitix.mobile.android.spedionapp.util.AlarmHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public abstract class AbstractIntervalGenerator implements IAlarmReciever, IServiceWorker {
    /**
     * Request codes that subclasses return from getAlarmID(). A repeated value with the same
     * target class would make two generators resolve to one PendingIntent.
     */
    public static int ConnectionMonitoringService = 45665895;
    public static int EventEngineAlarmTimer = 45665898;
    public static int KnoxAccountingMsgService = 45665897;
    public static int LocationUpdateMsgService = 45665896;
    public static int MobileNetworkAndTimerBasedDocumentDownloadController = 45665890;
    public static int TimerDrivingIntervalMsgGenerator = 45665894;
    public static int ETAIntervalMsgGenerator = 45665893;
    public static int PositionIntervalMsgGenerator = 45665892;
    public static int ScreenBrightnessChanger = 45665891;
    /**
     * Last PendingIntent that was scheduled, which stop() cancels. It is replaced on every
     * schedule, including the immediate stop alarm from stopOnBuggyDevices.
     */
    private PendingIntent lastPendingIntent = null;
    /**
     * Gates setNextAlarm. After stop() clears it, an alarm already delivered still runs process()
     * but schedules nothing further.
     */
    private boolean running = false;

    /**
     * Extras are not part of PendingIntent matching, so the same request code and target class
     * always yield the same PendingIntent. isStopAlarm only changes the AlarmStop extra. The flag
     * passed to PendingIntent.getService is the one AlarmRecieverService picks for the device.
     */
    private PendingIntent getPendingIntent(long alarmTimeStamp, boolean isStopAlarm) {
        Intent intent = new Intent(DataProcessingService.getDataprocessingContextWrapper(), getGenaratorClass());
        intent.putExtra("AlarmStartTime", DateUtilities.getActDateTimeString());
        intent.putExtra("AlarmTimestamp", alarmTimeStamp);
        intent.putExtra("AlarmClass", getGenaratorClass().getName());
        intent.putExtra("AlarmRescheduled", false);
        intent.putExtra("AlarmID", getAlarmID());
        intent.putExtra("AlarmStop", isStopAlarm);
        intent.putExtra("AlarmType", AlarmManager.RTC_WAKEUP);
        return PendingIntent.getService(DataProcessingService.getDataprocessingContextWrapper(), getAlarmID(), intent, AlarmRecieverService.getBestPendingIntentCancelFlagForCurrentDevice());
    }

    /**
     * Schedules one RTC_WAKEUP alarm at the returned time. Returning early when not running, or
     * when the subclass gives null, ends the cycle until start() is called again.
     */
    private void setNextAlarm() {
        if (!running) {
            LogEx.v("Alarm SetNextAlarm for " + this.getClass() + "Running = false");
            return;
        }
        Date nextDate = getNextAlarmTime();
        if (nextDate == null) {
            LogEx.v("Alarm SetNextAlarm for " + this.getClass() + "NextTimeOut ist null");
            return;
        }
        lastPendingIntent = getPendingIntent(nextDate.getTime(), false);
        AlarmHelper.setAlarm(DataProcessingService.getDataprocessingContextWrapper(), AlarmManager.RTC_WAKEUP, lastPendingIntent, nextDate.getTime(), this.getGenaratorClass().toString());
    }

    private void writeLog(String text) {
        LogFileWriter.writeLargeLog(getGenaratorClass().getSimpleName() + ": " + text, "/Logs/", "AlarmLog.txt");
    }

    @Override
    public void OnAlarmRecieved() {
        try {
            writeLog("ALARM!!!");
            LogEx.v("Alarm recieved");
            process();
        } finally {
            // Runs in finally, so a throwing process() still leads to the next alarm, and the
            // exception propagates after scheduling.
            setNextAlarm();
        }
    }

    protected void reset() {
        start();
    }

    @Override
    public void start() {
        LogEx.v("Start Intervall Generator " + this);

        // Cancels the previous alarm before running is set again, so a restart begins a new cycle
        // from the current next time.
        stop();

        running = true;
        setNextAlarm();
    }

    protected abstract int getAlarmID();

    protected abstract Class<?> getGenaratorClass();

    /**
     * Returns the next alarm time, or null to stop scheduling.
     */
    public abstract Date getNextAlarmTime();

    protected abstract void process();

    @Override
    public void stop() {
        LogEx.v("Stop Intervall Generator " + this);
        running = false;
        // Null before the first schedule. Cancel failures are only logged, so stop() still reaches
        // the buggy-device step.
        if (lastPendingIntent != null) {
            try {
                AlarmHelper.cancelAlarm(DataProcessingService.getDataprocessingContextWrapper(), lastPendingIntent, getGenaratorClass().toString());
            } catch (Exception e) {
                LogEx.e("Letzter Alarm konnte nicht gestoppt werden.", e);
            }
        }
        stopOnBuggyDevices();
    }

    @Override
    public void dispose() {

    }

    /**
     * On devices that AlarmRecieverService flags, this also schedules an alarm at the current time
     * with AlarmStop set to true. That alarm is stored as lastPendingIntent under the same request
     * code.
     */
    public void stopOnBuggyDevices() {
        if (AlarmRecieverService.isDeviceWithBuggyAlarmManager()) {
            long now = DateUtilities.getActDateTime().getTime();
            lastPendingIntent = getPendingIntent(now, true);
            AlarmHelper.setAlarm(DataProcessingService.getDataprocessingContextWrapper(), AlarmManager.RTC_WAKEUP, lastPendingIntent, now, this.getGenaratorClass().toString());
        }
    }
}
