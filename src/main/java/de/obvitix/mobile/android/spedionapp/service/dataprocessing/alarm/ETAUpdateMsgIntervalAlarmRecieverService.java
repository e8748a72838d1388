/*
 * Alarm-started service reporting ETAUPDATEINTERVALLALARM (111) to the data processing service;
 * everything beyond its worker name and type code is inherited.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class ETAUpdateMsgIntervalAlarmRecieverService extends AlarmRecieverService {

    public ETAUpdateMsgIntervalAlarmRecieverService() {
        super("ETAUpdateMsgIntervalAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.ETAUPDATEINTERVALLALARM;
    }

}
