/*
 * Alarm-started service whose type code is AbstractIntervalGenerator.EventEngineAlarmTimer rather
 * than a base-class constant; if that value has no alarmNames entry, it logs as "Alarm-Type n".
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm;

import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;

public class EventEngineAlarmReceiverService extends AlarmRecieverService {

	public EventEngineAlarmReceiverService() {
		super("EventEngineAlarmReceiverService");
	}


	@Override
	protected int getTimerType() {
		return AbstractIntervalGenerator.EventEngineAlarmTimer;
	}

}
