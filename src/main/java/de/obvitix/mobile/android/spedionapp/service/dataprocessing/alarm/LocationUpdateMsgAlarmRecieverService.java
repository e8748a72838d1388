/*
 * Alarm-started service reporting LOCATION_UPDATE_MESSAGE_ALARM (115) to the data processing
 * service through the inherited bind-and-report flow.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class LocationUpdateMsgAlarmRecieverService extends AlarmRecieverService {

    public LocationUpdateMsgAlarmRecieverService() {
        super("LocationIntervalAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.LOCATION_UPDATE_MESSAGE_ALARM;
    }

}
