/*
 * Decodes the payload of the CAN odometer service-data record into a new TrailerBoxCanData, which
 * then replaces the CAN data on the shared TrailerBoxData. The fields are axle load sum, vehicle
 * speed, red warning signal and odometer. Multi-byte values are little-endian. A field whose bytes
 * are all 0xFF is stored as null.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxCanData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;

public class CANOdoProfile implements IGATTDecoder {
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_CAN_ODO_PROFILE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		TrailerBoxCanData canData = new TrailerBoxCanData();
		
		// Little-endian 16-bit value scaled by 2; e.g. bytes 0x10, 0x02 give (16 + 2*256) * 2 =
		// 1056.
		final long axleLoadSum = (DecodeHelper.unsigned(data[offset+0]) + DecodeHelper.unsigned(data[offset+1]) * 256) * 2;
		// Byte 2 is the fraction in 1/256 steps and byte 3 is the whole part; e.g. 0x80, 0x05 give
		// 5.5.
		final double vehicleSpeed = DecodeHelper.unsigned(data[offset+2]) / 256.0 + DecodeHelper.unsigned(data[offset+3]);
		final Boolean redWarningSignal = DecodeHelper.decodeBoolean(data[offset+4] & 0x3);
		// Bytes 5 to 8 form a little-endian 32-bit count, scaled by 5.
		final long odometer = 
			(DecodeHelper.unsigned(data[offset+5])+ 
			DecodeHelper.unsigned(data[offset+6]) * 256+ 
			DecodeHelper.unsigned(data[offset+7]) * 65536+ 
			DecodeHelper.unsigned(data[offset+8]) * 16777216)
			* 5;
		// Reading index offset+25 means a payload shorter than 26 bytes throws
		// ArrayIndexOutOfBoundsException, which the caller catches before any data is set.
		final int servicePressure = DecodeHelper.unsigned(data[offset+9+16]);
		
		// A signed byte of -1 is 0xFF, so both bytes 0xFF marks the value as not available.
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
		if (data[offset+5] == -1 && data[offset+6] == -1 && data[offset+7] == -1 && data[offset+8] == -1) {
			canData.setOdometer(null);
		} else {
			canData.setOdometer(odometer);
		}
		
		canData.setRedWarningSignal(redWarningSignal);
		
		trailerBoxData.setCanData(canData);
	}
	
}
