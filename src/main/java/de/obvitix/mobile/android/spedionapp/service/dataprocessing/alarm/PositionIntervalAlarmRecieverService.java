/*
 * Alarm-started service reporting POSITIONINTERVALLALARM (10) to the data processing service; all
 * handling of the intent comes from the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class PositionIntervalAlarmRecieverService extends AlarmRecieverService {

    public PositionIntervalAlarmRecieverService() {
        super("PositionIntervalAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.POSITIONINTERVALLALARM;
    }

}
