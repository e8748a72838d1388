/*
 * Alarm-started service reporting type code 116 to the data processing service, with all intent
 * handling inherited from the base class.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class KnoxAccountingAlarmReceiverService extends AlarmRecieverService {

    public KnoxAccountingAlarmReceiverService() {
        super("KnoxAccountingAlarmReceiverService");
    }

    @Override
    protected int getTimerType() {
        return AlarmRecieverService.KNOX_ACCOUNTING_MESSAGE_ALARM;
    }
}
