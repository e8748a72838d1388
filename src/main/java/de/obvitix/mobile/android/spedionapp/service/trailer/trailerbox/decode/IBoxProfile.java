/*
 * Decodes one zone of the cooling unit's zone record into a TrailerBoxZone, stamped with the
 * receive time. It stores the zone in slot zoneNr of the TrailerBoxData's zone list. One instance
 * exists per zone, each matching its own UUID, and the zone list is created on first use.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZoneData;

import java.util.Date;

public class IBoxProfile implements IGATTDecoder {
	/**
	 * Zone index 0 to 2; it picks both the UUID matched and the slot written.
	 */
	private final int zoneNr;
	public IBoxProfile(final int zoneNr) {
		this.zoneNr = zoneNr;
	}
	
	public byte[] getGATTProfileUUID() {
		// Any other zone number throws when the decoder list is searched.
		switch (this.zoneNr) {
		case 0: return BLEGATTProfiles.ME_IBOX_ZONE1_PROFILE;
		case 1: return BLEGATTProfiles.ME_IBOX_ZONE2_PROFILE;
		case 2: return BLEGATTProfiles.ME_IBOX_ZONE3_PROFILE;
		default: throw new IllegalArgumentException("illegalZoneNr " + this.zoneNr);
		}
	}

	public void decode(byte[] data, int offset, int recordLength, TrailerBoxData trailerBoxData) {
		// The first zone decoded creates a three-slot container; later zones reuse it, so data
		// from earlier records is kept.
		if (trailerBoxData.getZoneData() == null) {
			trailerBoxData.setZoneData(new TrailerBoxZoneData(3));
		}
		
		TrailerBoxZone zone = new TrailerBoxZone();
		
		// Byte 0 holds the low nibbles of set point (bits 0-3) and supply (bits 4-7); byte 3 holds
		// the low nibble of the return temperature.
		zone.setSetPointTemperature(DecodeHelper.decodeTemperature(data, offset, 1, 0, 0));
		zone.setTemperatureSupply(DecodeHelper.decodeTemperature(data, offset, 2, 0, 4));
		zone.setTemperatureReturn(DecodeHelper.decodeTemperature(data, offset, 4, 3, 0));
		// The upper four bits of byte 3 carry the wire mode number.
		zone.setOperationMode(
			IBoxOperationMode.create(
				DecodeHelper.decodeByteWithBitMask(data, offset, 3, 0xf0, 4)).convertToZoneOperationMode()
		);
		// The field reports engine off, so it is negated for setPowerModeEngineOn, keeping null as
		// null.
		Boolean powerModeOff = DecodeHelper.decodeBoolean(DecodeHelper.decodeByteWithBitMask(data, offset, 5, 0x3, 0));
		zone.setPowerModeEngineOn((powerModeOff == null ? null : !powerModeOff.booleanValue()));
		zone.setOperationModeContinuous(
			DecodeHelper.decodeBoolean(DecodeHelper.decodeByteWithBitMask(data, offset, 5, 0xC, 2)));
		zone.setDoorStateOpen(
			DecodeHelper.decodeBoolean(DecodeHelper.decodeByteWithBitMask(data, offset, 5, 0x30, 4)));
		
		// The signed cast turns codes of 0x80 or above into negative numbers.
		zone.setAlarmCode((int) data[offset + 6]);
		zone.setAlarmLevel(
			IBoxAlarmLevel.create(
				DecodeHelper.decodeByteWithBitMask(data, offset, 7, 0x1f, 0)));
		// The time is taken when the record is received; the payload carries none.
		zone.setTimestamp(new Date().getTime());
		
		zone.setContainsIBoxData(Boolean.TRUE);
		
		trailerBoxData.getZoneData().setZone(this.zoneNr, zone);
		
	}

}
