/*
 * Alarm-started service that reports DRIVINGINTERVALLALARM (50) to the data processing service
 * through the inherited bind-and-report flow.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class DrivingIntervalAlarmRecieverService extends AlarmRecieverService {

    public DrivingIntervalAlarmRecieverService() {
        super("DrivingIntervalAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.DRIVINGINTERVALLALARM;
    }

}
