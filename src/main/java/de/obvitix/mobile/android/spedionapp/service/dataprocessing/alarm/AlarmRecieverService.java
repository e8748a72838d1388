/*
 * Base for the services that alarms start. Each incoming intent is logged first. It is then
 * dropped if it carries AlarmStop=true, or re-armed for its planned time if it fired more than
 * MAX_ALARM_DIFF early on a release listed in isDeviceWithBuggyAlarmManager. Otherwise the service
 * binds to DataProcessingService. Once the binding connects, AlarmAsyncTask calls alarmRecieved
 * with the subclass's getTimerType code, then unbinds and sets taskFinished, while onHandleIntent
 * polls that flag every 500 ms. Subclasses supply only a worker name and a type code, and may
 * extend writeLog.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.util.AlarmHelper;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;

/**
 * IntentService handles one intent at a time on its worker thread and stops itself once its queue
 * is empty, which is why onHandleIntent blocks until the bound call has completed.
 */
public abstract class AlarmRecieverService extends IntentService {

    /**
     * Zeit in ms, um die ein Alarm vom geplanten Zeitpunkt abweichen darf
     */
    private static final int MAX_ALARM_DIFF = 2000;

    /**
     * Type codes passed to alarmRecieved and looked up in alarmNames; subclasses return one of
     * them from getTimerType. The values are not contiguous: 10 to 70, then 111 to 116.
     */
    public static final int POSITIONINTERVALLALARM              = 10;
    public static final int MSGRECIEVEALARM                     = 20;
    public static final int MSGSENDALARM                        = 30;
    public static final int ACTIONTIMEOUTALARM                  = 40;
    public static final int DRIVINGINTERVALLALARM               = 50;
    public static final int SCREENBRIGTHNESSCHANGEALARM         = 60;
    public static final int DTCOREMOTEDOWNLOADALARM             = 70;
    public static final int ETAUPDATEINTERVALLALARM             = 111;
    public static final int CONNECTIONMONITORINGALARM           = 112;
    public static final int DOCUMENTMANAGEMENTCONTROLLERALARM   = 113;
    public static final int AUTOMATICTASKALARM                  = 114;
    public static final int LOCATION_UPDATE_MESSAGE_ALARM       = 115;
    public static final int KNOX_ACCOUNTING_MESSAGE_ALARM       = 116;

    /**
     * SCREENLOCK has no entry in alarmNames, so getAlarmName(100) yields "Alarm-Type 100".
     */
    public static final int SCREENLOCK                          = 100;

    /**
     * Maps each alarm code above to its constant's name for log lines; filled once in an instance
     * initializer and only read afterwards.
     */
    private static HashMap<Integer, String> alarmNames =
            new HashMap<Integer, String>() {{
                put(POSITIONINTERVALLALARM, "POSITIONINTERVALLALARM" );
				put(MSGRECIEVEALARM,        "MSGRECIEVEALARM"        );
				put(MSGSENDALARM,           "MSGSENDALARM"           );
				put(ACTIONTIMEOUTALARM,     "ACTIONTIMEOUTALARM"     );
				put(DRIVINGINTERVALLALARM,  "DRIVINGINTERVALLALARM"  );
				put(SCREENBRIGTHNESSCHANGEALARM, "SCREENBRIGTHNESSCHANGEALARM");
				put(DTCOREMOTEDOWNLOADALARM, "DTCOREMOTEDOWNLOADALARM");
				put(ETAUPDATEINTERVALLALARM, "ETAUPDATEINTERVALLALARM");
                put(CONNECTIONMONITORINGALARM, "CONNECTIONMONITORINGALARM");
                put(DOCUMENTMANAGEMENTCONTROLLERALARM, "DOCUMENTMANAGEMENTCONTROLLERALARM");
				put(AUTOMATICTASKALARM, "AUTOMATICTASKALARM" );
				put(LOCATION_UPDATE_MESSAGE_ALARM, "LOCATION_UPDATE_MESSAGE_ALARM");
				put(KNOX_ACCOUNTING_MESSAGE_ALARM, "KNOX_ACCOUNTING_MESSAGE_ALARM");
            }};

    //region lokale Variablen
    private boolean taskFinished = false;
    //endregion

    //region Variablen, die von Subklassen genutzt werden
    protected IDataProcessingService dataProcessingService;
    //endregion

    public AlarmRecieverService(String name) {
        // The name is handed to IntentService, which uses it for its worker thread.
        super(name);
    }

    //region Service-Stuff
    protected ServiceConnection dataProcessingServiceConnection = new ServiceConnection() {

        // Runs once the bind made in onHandleIntent succeeds; the binder must be wrapped as the
        // interface proxy before AlarmAsyncTask uses it, so the task cannot start any earlier.
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            dataProcessingService = IDataProcessingService.Stub.asInterface(binder);

            // The remote call runs off this callback; the argument 0 is ignored by doInBackground.
            AlarmAsyncTask alarmAsyncTask = new AlarmAsyncTask();
            alarmAsyncTask.executeOnThreadPool(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    //endregion

    public static String getAlarmName(Integer alarmType) {
    	// Unknown or null codes fall back to a generic label, e.g. 999 gives "Alarm-Type 999".
    	if (alarmNames.containsKey(alarmType)) {
			return alarmNames.get(alarmType);
		}
    	else {
    		return "Alarm-Type " + alarmType;
		}
    }

    /**
     * Chooses the flag for PendingIntent.getService when re-arming. The three model names checked
     * here get FLAG_UPDATE_CURRENT. Other devices get FLAG_CANCEL_CURRENT when
     * isAndroidVersionGreater9_0 returns false, and FLAG_UPDATE_CURRENT otherwise.
     */
    public static int getBestPendingIntentCancelFlagForCurrentDevice(){

        String deviceName = DeviceEnvironmentHelper.getModelName();
        // equals is called on the literals, so a null model name falls through to the version
        // check.
        if("SM-T555".equals(deviceName) || "SM-T285".equals(deviceName) || "SM-T395".equals(deviceName)){
            return PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            if (!DeviceInfoHelper.isAndroidVersionGreater9_0()){
                return PendingIntent.FLAG_CANCEL_CURRENT;
            } else {
                return PendingIntent.FLAG_UPDATE_CURRENT;
            }
        }
    }

    /**
     * Liefert true, wenn der Intent den Parameter besitzt, der das Timer-Event stoppt
     *
     * @param intent Intent, der ausgewertet werden soll
     * @return true = Timer-Event soll gestoppt werden
     */
    private boolean isAlarmStoppedIntent(Intent intent) {
        // A null intent, a missing extra or AlarmStop=false all yield false, so only an explicit
        // true stops processing.
        boolean alarmStopped = false;

        if (intent != null) {
            if (intent.hasExtra("AlarmStop")) {
                alarmStopped = intent.getBooleanExtra("AlarmStop", false);
            }
        }

        return alarmStopped;
    }

    /**
     * Liefert true, wenn der Alarm zu früh ausgelöst wurde
     *
     * @param intent Intent, der ausgewertet werden soll
     * @return true = Alarm-Event wurde mehr als 2 Sekunden zu früh ausgelöst
     */
    private boolean isAlarmToEarly(Intent intent) {
        boolean alarmTooEarly = false;

        if (intent != null) {
            // Both AlarmTimestamp and AlarmClass must be present; without either, the alarm is
            // never treated as early.
            if (intent.hasExtra("AlarmTimestamp") && intent.hasExtra("AlarmClass")) {
                // The alarm type picks the clock the timestamp was measured against; if absent, it
                // defaults to ELAPSED_REALTIME.
                int alarmType = intent.getIntExtra("AlarmType", AlarmManager.ELAPSED_REALTIME);
                long alarmTimestamp = intent.getLongExtra("AlarmTimestamp", -1);

                long now;

                // RTC types carry wall-clock time and all others carry time since boot, so now
                // must come from the matching clock or the comparison is meaningless.
                if (alarmType == AlarmManager.RTC_WAKEUP || alarmType == AlarmManager.RTC) {
                    now = System.currentTimeMillis();
                }
                else {
                    now = SystemClock.elapsedRealtime();
                }

                // Example: timestamp 10000 and now 7500 gives 7500 < 8000, so the alarm is too
                // early; now 8500 is inside the tolerance and counts as on time.
                if (now < alarmTimestamp - MAX_ALARM_DIFF) {
                    alarmTooEarly = true;
                }
            }
        }

        return alarmTooEarly;
    }

    /**
     * Prüft, ob es sich um ein Gerät mit Android-Betriebssystem handelt, bei dem der Alarm-Manager mit Bugs behaftet ist
     *
     * @return true = Alarm-Manager ist fehlerbehaftet
     */
    public static boolean isDeviceWithBuggyAlarmManager() {
        boolean buggyAlarmManager = false;

        // The release string is matched by prefix, so any release beginning with one of these four
        // strings counts; all other releases never trigger a reschedule.
        String androidVersion = Build.VERSION.RELEASE;

        if (androidVersion.startsWith("4.4.2")
        ||  androidVersion.startsWith("4.4.4")
        ||  androidVersion.startsWith("5.0.1")
        ||  androidVersion.startsWith("5.1.1")) {
            buggyAlarmManager = true;
        } else{
            buggyAlarmManager = false;
        }

        return buggyAlarmManager;
    }

    /**
     * Schreibt den Inhalt des Intents in eine Log-Datei
     *
     * @param intent Intent, der ausgewertet werden soll
     */
    private void logAlarmIntent(Intent intent) {
        // Builds one line from whichever extras exist; absent extras are simply omitted, so the
        // shape of the line varies per alarm.
        String logText = "OnAlarm-";

        if (intent != null) {
            String alarmClass;

            if (intent.hasExtra("AlarmClass"))
            {
                alarmClass = intent.getStringExtra("AlarmClass");
                // Keeps the part from the last dot on, dot included: "a.b.Foo" is logged as
                // ".Foo".
                if (alarmClass != null && alarmClass.lastIndexOf(".") >= 0) {
                    alarmClass = alarmClass.substring(alarmClass.lastIndexOf("."));
                }
                logText += "AlarmClass=" + alarmClass + ",";
            }

            if (intent.hasExtra("AlarmStartTime"))
            {
                logText += "StartTime=" + intent.getStringExtra("AlarmStartTime");
            }

            if (intent.hasExtra("AlarmRescheduled"))
            {
                logText += ",Rescheduled=" + intent.getBooleanExtra("AlarmRescheduled", false);
            }

            if (intent.hasExtra("AlarmStop"))
            {
                logText += ",AlarmStop=" + intent.getBooleanExtra("AlarmStop", false);
            }

            if (intent.hasExtra("AlarmType"))
            {
                logText += ",AlarmType=" + intent.getIntExtra("AlarmType", AlarmManager.ELAPSED_REALTIME);
            }

            if (intent.hasExtra("AlarmTimestamp"))
            {
                // Uses the same clock choice as isAlarmToEarly, so the logged verdict agrees with
                // the decision taken in onHandleIntent.
                int alarmType = intent.getIntExtra("AlarmType", AlarmManager.ELAPSED_REALTIME);
                long alarmTimestamp = intent.getLongExtra("AlarmTimestamp", -1);

                long now;

                if (alarmType == AlarmManager.RTC_WAKEUP || alarmType == AlarmManager.RTC) {
                    now = System.currentTimeMillis();
                }
                else {
                    now = SystemClock.elapsedRealtime();
                }

                logText += ",Timestamp=" + alarmTimestamp + ",Now=" + now;
                logText += ",AndroidVers=" + Build.VERSION.RELEASE;

                // Diff is timestamp minus now, so it is positive when early and negative when
                // late: timestamp 10000 with now 13000 logs "Too late (Diff=-3000)".
                if (now < alarmTimestamp - MAX_ALARM_DIFF)
                {
                    logText += "-> Too early (Diff=" + (alarmTimestamp - now) + ")";
                }
                else if (now > alarmTimestamp + MAX_ALARM_DIFF)
                {
                    logText += "-> Too late (Diff=" + (alarmTimestamp - now) + ")";
                }
                else {
                    logText += "-> OK (Diff=" + (alarmTimestamp - now) + ")";
                }
            }
        }
        else {
            logText += " - Intent is null";
        }

        // Write-Log
        writeLog(logText);
    }

    /**
     * Reschedult den Alarm zur "richtigen" Uhrzeit
     *
     * @param intent Intent, der ausgewertet werden soll
     */
    private void rescheduleAlarm(Intent intent) {
        // Re-arms the same intent for its original AlarmTimestamp. The intent keeps that
        // timestamp, so if it fires early again on an affected release, it is rescheduled again.
        writeLog("Alarm happened to early - reschedule");

        // Marks the intent so that the next logAlarmIntent line shows Rescheduled=true.
        intent.putExtra("AlarmRescheduled", true);

        // Alarm mit denselben Parametern neu starten

        long alarmTimestamp = intent.getLongExtra("AlarmTimestamp", -1);

        // AlarmID becomes the PendingIntent request code, which together with the intent
        // identifies the pending alarm; a missing ID gives -1.
        int requestCode = intent.getIntExtra("AlarmID", -1);
        String alarmClass = intent.getStringExtra("AlarmClass");

        // PendingIntent erzeugen
        PendingIntent alarmIntent = PendingIntent.getService(this, requestCode,
                intent, getBestPendingIntentCancelFlagForCurrentDevice());

        // Alarm zum ursprünglich geplanten Zeitpunkt setzen
        AlarmHelper.setAlarm(this, intent.getIntExtra("AlarmType",AlarmManager.ELAPSED_REALTIME),
                alarmIntent,
                alarmTimestamp,
                alarmClass);
    }

    /**
     * Dienst beenden
     */
    private void unbindService() {
        // Context.unbindService throws IllegalArgumentException when the connection is not bound,
        // for instance after a failed bind; that case is only logged.
        try {
            if (dataProcessingServiceConnection != null) {
                unbindService(dataProcessingServiceConnection);
            }
        } catch (IllegalArgumentException e) {
            LogEx.i("Verbindung zum Service konnte nicht korrekt beendent werden.", e);
        }
    }

    // Setzt das taskFinished-Flag des Dienstes
    static void setTaskFinished(AlarmRecieverService alarmRecieverService, boolean taskFinished) {
        // Static access points that AlarmAsyncTask uses to reach the outer instance's private
        // state and its unbind helper.
        alarmRecieverService.taskFinished = taskFinished;
    }

    // Trennt die Verbindung zum DataProcessingService
    static void disconnectService(AlarmRecieverService alarmRecieverService) {
        alarmRecieverService.unbindService();
    }

    //region Timer-Type-Methoden
    protected abstract int getTimerType();
    //endregion

    protected void writeLog(String text) {
        // Prefixes the subclass's simple name so that entries from all alarm services in the
        // shared AlarmLog.txt can be told apart; subclasses may override this to log elsewhere as
        // well.
        LogFileWriter.writeLargeLog(getClass().getSimpleName() + ": " + text, "/Logs/", "AlarmLog.txt");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Logged before any decision, so every delivered intent appears in the log, including
        // stopped and rescheduled ones.
        logAlarmIntent(intent);

        if (isAlarmStoppedIntent(intent))
        {
            // Alarm ist gestopt, soll nicht verarbeitet werden
            writeLog("Alarm received - but is stopped");
        }
        else if (isAlarmToEarly(intent) && isDeviceWithBuggyAlarmManager())
        {
            // Both conditions are required: an early alarm on an unaffected release is processed
            // normally.
            rescheduleAlarm(intent);
        }
        else
        {
            // startet den DataProcessingService
            try {
                // Reset because IntentService may reuse this instance for the next intent; the
                // flag would otherwise still be true from the previous run, and the wait would end
                // at once.
                taskFinished = false;

                LogEx.v("Alarm called: " + getAlarmName(getTimerType()));

                // Intent für den DataProcessingService
                Intent serviceIntent = new Intent(this, DataProcessingService.class);
                // The action names the binder interface, while the intent also names the service
                // class explicitly.
                serviceIntent.setAction("de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService");

                // Service starten und binden
                bindService(serviceIntent, dataProcessingServiceConnection, Context.BIND_AUTO_CREATE);

                // warten, bis der Task fertig ist (höchstens 61 x 500 ms)
                int i = 0;
                // Reaching this limit only ends the wait; it does not cancel the bind or the task.
                int max = 60;

                // taskFinished is set by AlarmAsyncTask on another thread; this loop only reads
                // it.
                while (!taskFinished && i <= max) {
                    i++;
                    Thread.sleep(500);
                }
            } catch (Exception e) {
                // Covers a failing bind as well as an interrupted sleep; in both cases handling of
                // this intent ends here.
                LogEx.e("Alarm count not bound to Service ", e);
            }
        }
    }

    /**
     * Does the actual alarm work once the binding is up: one remote call, then unbind and release
     * the waiting onHandleIntent.
     */
    private class AlarmAsyncTask extends ThreadPoolAsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Passes the subclass's type code. Any exception, including one from a null proxy,
                // is caught and logged, so doInBackground still returns 0.
                dataProcessingService.alarmRecieved(getTimerType());
                Thread.sleep(100);
            } catch (Exception e) {
                LogEx.e("Aufgrund einer Ausnahme ", e);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {

            try {
                // The finally block sets taskFinished even if unbinding throws something other
                // than IllegalArgumentException, so the loop in onHandleIntent stops polling.
                disconnectService(AlarmRecieverService.this);
            } finally {
                setTaskFinished(AlarmRecieverService.this, true);
            }
        }
    }
}
