/*
 * Decodes the temperature record into six sensor temperatures in degrees, with null for absent
 * values. They are stored in a new TrailerBoxTemperatureData that replaces the one on the
 * TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxTemperatureData;

public class TempProfile implements IGATTDecoder {

	private void decodeEuroscanTemperatures(byte[] data, int offset, TrailerBoxData trailerBoxData) {
		TrailerBoxTemperatureData tempData = 
			new TrailerBoxTemperatureData();
		
		// Each group of three bytes holds two 12-bit temperatures. The first byte carries both low
		// nibbles, and the next two bytes carry the high bytes: bytes 0-2 for sensors 0 and 1, 3-5
		// for 2 and 3, 6-8 for 4 and 5.
		tempData.setTemperature(0, DecodeHelper.decodeTemperature(data, offset, 1, 0, 0));
		tempData.setTemperature(1, DecodeHelper.decodeTemperature(data, offset, 2, 0, 4));
		tempData.setTemperature(2, DecodeHelper.decodeTemperature(data, offset, 4, 3, 0));
		tempData.setTemperature(3, DecodeHelper.decodeTemperature(data, offset, 5, 3, 4));
		tempData.setTemperature(4, DecodeHelper.decodeTemperature(data, offset, 7, 6, 0));
		tempData.setTemperature(5, DecodeHelper.decodeTemperature(data, offset, 8, 6, 4));
		
		trailerBoxData.setTemperatureData(tempData);
	}
	
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_TEMP_PROFILE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		decodeEuroscanTemperatures(data, offset, trailerBoxData);
	}

	
}
