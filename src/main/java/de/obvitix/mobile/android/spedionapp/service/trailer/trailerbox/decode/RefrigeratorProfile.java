/*
 * Decodes the refrigerator record into a new TrailerBoxRefrigeratorData: two-bit state flags from
 * byte 0, three operating-hour counters and an alarm code built from bytes 1 to 9. It sets that
 * object on the TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxRefrigeratorData;

public class RefrigeratorProfile implements IGATTDecoder {
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_REFRIGERATOR_PROFILE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		TrailerBoxRefrigeratorData refData = new TrailerBoxRefrigeratorData();
		
		// Byte 0 holds three two-bit flags: state in bits 0-1, engine off in bits 2-3, continuous
		// mode in bits 4-5.
		final Boolean state = DecodeHelper.decodeBoolean(data[offset+0] & 0x3);
		
		final Boolean powerModeEngineOff = DecodeHelper.decodeBoolean((data[offset+0] & 0xC) >> 2);
		final Boolean operationModeContinuous = DecodeHelper.decodeBoolean((data[offset+0] & 0x30) >> 4);
		
		// The complete hours use bytes 3 and 2 plus the low nibble of byte 1; diesel uses bytes 5
		// and 4 with the high nibble of byte 1.
		final int operatingHoursComplete = 
			DecodeHelper.decode20BitUnsigned(data[offset+3], data[offset+2], data[offset+1] & 0x0F);
		
		final int operatingHoursDiesel = 
			DecodeHelper.decode20BitUnsigned(data[offset+5], data[offset+4], data[offset+1] & 0xF0);
		
		// The battery hours use bytes 8 and 7 plus the low nibble of byte 6; the alarm code uses
		// byte 9 with the high nibble of byte 6.
		final int operatingHoursBattery = 
			DecodeHelper.decode20BitUnsigned(data[offset+8], data[offset+7], data[offset+6] & 0x0F);
		
		final int alarmCode = 
			DecodeHelper.decode12BitUnsigned(data[offset+9], data[offset+6] & 0xF0);
		
		refData.setState(state);
		// The flag is inverted to engine on; null stays null.
		refData.setPowerModeEngineOn(powerModeEngineOff == null ? null : !powerModeEngineOff.booleanValue());
		refData.setOperationModeContinuous(operationModeContinuous);
		
		refData.setOperatingHoursComplete(operatingHoursComplete);
		refData.setOperatingHoursBattery(operatingHoursBattery);
		refData.setOperatingHoursDiesel(operatingHoursDiesel);
		
		refData.setAlarmCode(alarmCode);
		trailerBoxData.setRefrigeratorData(refData);
	}

}
