/*
 * Alarm-started service that relies fully on the base class: on each alarm, it reports
 * DOCUMENTMANAGEMENTCONTROLLERALARM (113) to the data processing service.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class DocumentManagementControllerAlarmRecieverService extends AlarmRecieverService {

    public DocumentManagementControllerAlarmRecieverService() {
        super("DocumentManagementControllerAlarmRecieverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.DOCUMENTMANAGEMENTCONTROLLERALARM;
    }
}
