/*
 * Alarm-started service reporting MSGRECIEVEALARM (20). Its onHandleIntent override only forwards
 * to the base class, so processing matches the other alarm services.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

import android.content.Intent;

public class MsgRecieveAlarmRecieverService extends AlarmRecieverService {

	//region Konstruktor
	public MsgRecieveAlarmRecieverService() {
		super("MsgRecieveAlarmRecieverService");
	}
	//endregion
		
	@Override
	protected void onHandleIntent(Intent intent) {
		super.onHandleIntent(intent);
	}

	@Override
	protected int getTimerType() {
		return AlarmRecieverService.MSGRECIEVEALARM;
	}

}
