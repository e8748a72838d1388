/*
 * Alarm-started service reporting SCREENBRIGTHNESSCHANGEALARM (60) to the data processing service;
 * logging, rescheduling and binding are inherited unchanged.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class ScreenBrigthnessChangeAlarmRecieverService extends AlarmRecieverService {

    public ScreenBrigthnessChangeAlarmRecieverService() {
        super("ScreenBrigthnessChangeAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.SCREENBRIGTHNESSCHANGEALARM;
    }

}
