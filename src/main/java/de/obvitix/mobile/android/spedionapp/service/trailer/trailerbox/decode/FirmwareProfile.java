/*
 * Decodes the firmware record into a TrailerBoxFirmwareData and sets it on the TrailerBoxData. The
 * first two payload bytes form a hardware version; the next four bytes are passed through raw as
 * main hardware and the software pre, main and build parts.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxFirmwareData;

public class FirmwareProfile implements IGATTDecoder {
	public byte[] getGATTProfileUUID() {
		return BLEGATTProfiles.ME_FIRMWARE;
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		// Byte 1 is the high byte and byte 0 the low one; a high byte of 0x80 or above yields a
		// negative number.
		int hardwareVersion = DecodeHelper.decode16BitSigned(data[1+offset], data[0+offset]);
		byte mainHWVersion = data[2+offset];
		byte swPreVersion = data[3+offset];
		byte swMainVersion = data[4+offset];
		byte swBuildVersion = data[5+offset];
		
		TrailerBoxFirmwareData fwData = new TrailerBoxFirmwareData(
			hardwareVersion, mainHWVersion, swPreVersion, swMainVersion, swBuildVersion	
		);
		
		trailerBoxData.setFirmwareData(fwData);
	}

}
