/*
 * Alarm-started service whose only role is to pass CONNECTIONMONITORINGALARM (112) through the
 * base class's bind-and-report flow.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class ConnectionMonitoringAlarmReceiverService extends AlarmRecieverService {

	public ConnectionMonitoringAlarmReceiverService() {
		super("ConnectionMonitoringAlarmReceiverService");
	}

	@Override
	protected int getTimerType() {
		return AlarmRecieverService.CONNECTIONMONITORINGALARM;
	}
}
