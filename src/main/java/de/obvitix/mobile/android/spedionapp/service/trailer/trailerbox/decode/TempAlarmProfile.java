/*
 * Decodes the temperature-alarm record into six two-bit alarm states, using the DecodeHelper
 * constants. They are stored in a new TrailerBoxTemperatureAlarmData on the TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureAlarmData;

public class TempAlarmProfile implements IGATTDecoder {

	private void decodeTemperatureAlarms(byte[] data, int offset, TrailerBoxData trailerBoxData) {
		TrailerBoxTemperatureAlarmData alarmData = 
			new TrailerBoxTemperatureAlarmData();
		
		for (int i = 0; i < 6; i++) {
			// Four alarms fit in each byte: alarm i is in byte i/4 at bit (i*2)%8. E.g. i=5 reads
			// byte 1 at shift 2.
			alarmData.setAlarm(i, DecodeHelper.decodeAlarm(data, offset, i / 4, (i * 2) % 8));
		}
		
		trailerBoxData.setTemperatureAlarmData(alarmData);
	}
	
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_TEMP_ALARM_PROFILE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		decodeTemperatureAlarms(data, offset, trailerBoxData);
	}

	
}
