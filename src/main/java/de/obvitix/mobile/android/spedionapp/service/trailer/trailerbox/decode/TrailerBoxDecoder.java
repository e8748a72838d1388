/*
 * Walks a raw BLE scan record looking for a 128-bit service-data field whose UUID matches a
 * registered decoder. It then lets that decoder fill the shared TrailerBoxData and returns the
 * matched UUID. Only the first field that decodes successfully is used. Decoders are tried in list
 * order for each field, so the first UUID match wins.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TrailerBoxDecoder {
	/**
	 * Starts empty; the list passed to the other constructor replaces it.
	 */
	List<IGATTDecoder> decoderList = new ArrayList<IGATTDecoder>(3);
	
	/**
	 * checks whether the GATT UUID is present in the scan record at the given offset
	 */
	private boolean checkUUID(byte[] scanRecord, int offset, byte[] gattUuid) {
		// The bounds check also keeps a negative offset, or a UUID running past the end, from
		// throwing.
		if (offset < 0 || offset + gattUuid.length > scanRecord.length) return false;
		for (int i = 0; i < gattUuid.length; ++i) { 
			if (scanRecord[offset + i] != gattUuid[i]) return false;
		}
		return true;
	}
	
	private UUID decodePacket(final int fieldType, final byte[] scanRecord, 
			final int offset, final int recordLength, final TrailerBoxData trailerBoxData) {
		// 0x21 is the BLE advertising data type for service data with a 128-bit UUID; other types
		// yield no result.
		switch (fieldType) {
		case 0x21 : return this.decodeServiceData128(scanRecord, offset, recordLength, trailerBoxData);
		default: return null;
		}
	}
	
	private UUID decodeServiceData128(final byte[] scanRecord, final int inOffset, 
			final int recordLength, final TrailerBoxData trailerBoxData) {
		UUID decodedUUID = null;
		// 17 bytes means the 16 UUID bytes plus at least one payload byte.
		if (recordLength >= 17) {
			IGATTDecoder stbDecoder = getDecoderForRecord(scanRecord, inOffset);
			if (stbDecoder != null) LogEx.v("stbDecoder: " + stbDecoder.getClass().getSimpleName()); else LogEx.w("stbDecoder: null");
			
			if (stbDecoder != null) {
				// The payload starts directly after the matched UUID bytes.
				int outOffset = inOffset + stbDecoder.getGATTProfileUUID().length;
				try {
					stbDecoder.decode(scanRecord, outOffset, recordLength, trailerBoxData);
				} catch (ArrayIndexOutOfBoundsException e) {
					LogEx.w("stbDecoder: record too short for " + stbDecoder.getClass().getSimpleName());
					return null;
				}
				decodedUUID = DecodeHelper.createUUIDfromBytes(stbDecoder.getGATTProfileUUID());
			}
		}
		return decodedUUID;
	}
	
	/**
	 * Returns the first decoder whose UUID bytes equal the record at offset, or null.
	 */
	private IGATTDecoder getDecoderForRecord(final byte[] scanRecord, final int offset) {
		for (IGATTDecoder decoder : this.decoderList) {
			if (checkUUID(scanRecord, offset, decoder.getGATTProfileUUID())) {
				return decoder;
			}
		}
		return null;
	}
	
	
	/**
	 * Uses the given list as is, without copying, so later addDecoder calls add to the caller's
	 * list.
	 */
	public TrailerBoxDecoder(List<IGATTDecoder> decoderList) {
		this.decoderList = decoderList;
	}

	public TrailerBoxDecoder() {
		/*
		 * Decoder in logisch dargestellter Reihenfolge dem BLEDecoder hinzufügen
		 */
		//Position 1
		this.decoderList.add(new CANProfile());
		//Position 2
		this.decoderList.add(new CANOdoProfile());
		//Position 3
		this.decoderList.add(new TempProfile());
		//Position 4
		this.decoderList.add(new TrailerLoadProfile());
		//Position 5
		this.decoderList.add(new RefrigeratorProfile());
		//Position 6
		this.decoderList.add(new TempAlarmProfile());
		//Position 7 - 12
		for (int i = 0; i < 6; ++ i) {
			this.decoderList.add(new ZoneProfile(i));
		}
		//Position 13
		this.decoderList.add(new FirmwareProfile());
		//Position 14
		this.decoderList.add(new DigitalInputProfile());
		//Position 15, 16, 17
		for (int i = 0; i < 3; ++ i) {
			this.decoderList.add(new IBoxProfile(i));
		}		
	}
	
	public void addDecoder(final IGATTDecoder decoder) {
		this.decoderList.add(decoder);
	}

	/**
	 * Only checks for a UUID at byte 5, without walking the fields.
	 */
	public boolean isUUIDSupported(final byte[] scanRecord) {
		return this.getDecoderForRecord(scanRecord, 5) != null;
	}
	
	/**
	 * Returns the UUID of the first field that decoded, or null if none did.
	 */
	public UUID decodeScanRecord(final byte[] scanRecord, final TrailerBoxData trailerBoxData) {
		int index = 0;
		// every byte position is tried as the start of an advertising field
		while (index < scanRecord.length -1) {
			// A length byte of 0x80 or above is negative, giving a negative recordLength that
			// fails the 17-byte check.
			final int fieldLength = (int) scanRecord[index];
			final int fieldType =  (int) scanRecord[index+1];
			// This is the data length after the length and type bytes, clipped at the array end;
			// e.g. index 3 with length 0x11 gives 16.
			final int recordLength = Math.min(scanRecord.length, index+fieldLength+1) - (index+2);
			UUID uuid = decodePacket(fieldType, scanRecord, index+2, recordLength, trailerBoxData);
			if (uuid != null) {
				return uuid; //if one advertising record is complete done.
			} else index = index + 1;
		}
		
		return null;
	}
	
}
