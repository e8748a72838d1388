package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

import android.content.Intent;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;

/**
 * Alarm service for ACTIONTIMEOUTALARM that also copies every log line to ActionManagerLog.txt.
 */
public class ActionTimeoutAlarmRecieverService extends AlarmRecieverService {

    public ActionTimeoutAlarmRecieverService() {
        super("ActionTimeoutAlarmRecieverService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
    }

    /**
     * Schreibt einen Text in die ActionManager-LogDatei
     *
     * @param text Inhalt des Logs
     */
    protected void writeActionManagerLog(String text) {
        LogFileWriter.writeLargeLog(text, "/Logs/", "ActionManagerLog.txt");
    }

    /**
     * Schreibt einen Text in die Alarm- und ActionManager-LogDatei
     *
     * @param text Inhalt des Logs
     */
    @Override
    protected void writeLog(String text) {
        super.writeLog(text);

        // The base call writes AlarmLog.txt with the class-name prefix; this copy to
        // ActionManagerLog.txt holds the raw text only.
        writeActionManagerLog(text);
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.ACTIONTIMEOUTALARM;
    }
}
