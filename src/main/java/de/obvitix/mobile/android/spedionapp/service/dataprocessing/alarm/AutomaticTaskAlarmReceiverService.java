/*
 * Alarm-started service that, through the shared base flow, reports AUTOMATICTASKALARM (114) to
 * the data processing service.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class AutomaticTaskAlarmReceiverService extends AlarmRecieverService {

	public AutomaticTaskAlarmReceiverService() {
		super("AutomaticTaskAlarmReceiverService");
	}


	@Override
	protected int getTimerType() {
		return AlarmRecieverService.AUTOMATICTASKALARM;
	}

}
