/*
 * Alarm-started service reporting MSGSENDALARM (30) to the data processing service through the
 * inherited bind-and-report flow.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

public class MsgSendAlarmRecieverService extends AlarmRecieverService {

	//region Konstruktor
	public MsgSendAlarmRecieverService() {
		super("MsgRecieveAlarmRecieverService");
	}
	//endregion
	
	@Override
	protected int getTimerType() {
		return AlarmRecieverService.MSGSENDALARM;
	}

}
