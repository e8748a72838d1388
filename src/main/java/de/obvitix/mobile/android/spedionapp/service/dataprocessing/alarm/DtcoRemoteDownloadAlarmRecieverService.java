/*
 * Alarm-started service reporting DTCOREMOTEDOWNLOADALARM (70) to the data processing service;
 * logging, early-alarm handling and binding come from the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class DtcoRemoteDownloadAlarmRecieverService extends AlarmRecieverService {

    public DtcoRemoteDownloadAlarmRecieverService() {
        super("DtcoRemoteDownloadAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.DTCOREMOTEDOWNLOADALARM;
    }

}
