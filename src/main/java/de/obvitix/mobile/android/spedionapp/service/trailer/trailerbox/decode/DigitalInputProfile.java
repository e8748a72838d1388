/*
 * Decodes the digital-input record from its first payload byte into a new DigitalInputData holding
 * four two-bit input states. That object replaces the one on the TrailerBoxData.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.DigitalInputData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;

public class DigitalInputProfile implements IGATTDecoder {
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.DIGITAL_INPUTS;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		DigitalInputData digitalInputData = new DigitalInputData();
		
		for (int forStartValue = 0; forStartValue < 4; forStartValue++) {
			final int shift = forStartValue *2;
			// Input n sits in bits 2n and 2n+1 of the byte; e.g. 0b11100100 gives inputs 0, 1, 2,
			// 3 in that order. The mask reaches at most bit 7, so sign extension of the byte has
			// no effect.
			final int decodedValue = (0x3 << shift & Byte.valueOf(data[offset]).intValue()) >> shift;
			digitalInputData.setDigitalInput(forStartValue, decodedValue);
		}
		trailerBoxData.setDigitalInputData(digitalInputData);
	}

}
