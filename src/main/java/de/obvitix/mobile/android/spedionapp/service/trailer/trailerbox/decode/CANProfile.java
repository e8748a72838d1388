/*
 * Decodes the plain CAN service-data record into a fresh TrailerBoxCanData holding axle load sum,
 * vehicle speed and red warning signal, and puts it on the TrailerBoxData. It has the same byte
 * layout as the first five bytes of the odometer variant, but there is no odometer.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxCanData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;

public class CANProfile implements IGATTDecoder {
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_CAN_PROFILE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		TrailerBoxCanData canData = new TrailerBoxCanData();
		
		// Little-endian 16-bit load times 2; e.g. 0xFF, 0x00 give 510.
		final long axleLoadSum = (DecodeHelper.unsigned(data[offset]) + DecodeHelper.unsigned(data[offset+1]) * 256) * 2;
		// The low byte holds 1/256 fractions and the next byte holds whole units.
		final double vehicleSpeed = DecodeHelper.unsigned(data[offset+2]) / 256.0 + DecodeHelper.unsigned(data[offset+3]);
		// Only the two low bits count: 0 gives false, 1 gives true, 2 or 3 give null.
		final Boolean redWarningSignal = DecodeHelper.decodeBoolean(data[offset+4] & 0x3);
		
		// 0xFF in both bytes means not available, stored as null.
		if (data[offset+0] == -1 && data[offset+1] == -1) {
			canData.setAxleLoadSum(null);
		} else {
			canData.setAxleLoadSum(axleLoadSum);
		}
		
		if (data[offset+2] == -1 && data[offset+3] == -1) {
			canData.setVehicleSpeed(null);
		} else {
			canData.setVehicleSpeed(vehicleSpeed);
		}
		
		canData.setRedWarningSignal(redWarningSignal);
		
		trailerBoxData.setCanData(canData);
	}
	
}
