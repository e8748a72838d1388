/*
 * Each instance decodes the payload for one zone into a fresh TrailerBoxZone and stores it in the
 * shared TrailerBoxZoneData slot for its zone number, creating that six-slot container on first
 * use. The same zone number selects the GATT profile UUID, so numbers 0 to 5 map to the zone 1 to
 * zone 6 profiles.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.decode;

import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.BLEGATTProfiles;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZone;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxZoneData;

import java.util.Date;

public class ZoneProfile implements IGATTDecoder {

    /**
     * Zero-based index that serves as both the slot in TrailerBoxZoneData and the key for the UUID
     * choice; values outside 0..5 make getGATTProfileUUID throw IllegalArgumentException.
     */
    final private int zoneNr;

    public ZoneProfile(int zoneNr) {
        this.zoneNr = zoneNr;
    }

    @Override
    public void decode(byte[] data, int offset, int length, TrailerBoxData outp) {
        // The first zone decoded into a given output creates the container, and later zones reuse
        // it, so each decoder replaces only its own slot.
        if(outp.getZoneData() == null){
            outp.setZoneData(new TrailerBoxZoneData(6));
        }
        TrailerBoxZone zone = new TrailerBoxZone();
        zone.setSetPointTemperature(DecodeHelper.decodeTemperature(data, offset, 1, 0, 0));
        zone.setTemperatureSupply(DecodeHelper.decodeTemperature(data, offset, 2, 0, 4));
        zone.setTemperatureReturn(DecodeHelper.decodeTemperature(data, offset, 4, 3, 0));
        zone.setTemperatureEvaporator(DecodeHelper.decodeTemperature(data, offset, 5, 3, 4));

        zone.setAlarmSetPoint(DecodeHelper.decodeAlarm(data, offset, 6, 0));
        zone.setAlarmSupply(DecodeHelper.decodeAlarm(data, offset, 6, 2));
        zone.setAlarmReturn(DecodeHelper.decodeAlarm(data, offset, 6, 4));
        zone.setAlarmEvaporator(DecodeHelper.decodeAlarm(data, offset, 6, 6));

        // Byte 7 packs two nibbles: the low four bits hold the status and the high four the
        // operation mode, so 0x23 gives status 3 and mode 2.
        zone.setStatus(data[offset + 7] & 0xF);
        zone.setOperationMode((data[offset + 7] & 0xF0) >> 4);
        // The timestamp comes from the device clock at decode time, not from the payload.
        zone.setTimestamp(new Date().getTime());
        outp.getZoneData().setZone(zoneNr, zone);
    }

    @Override
    public byte[] getGATTProfileUUID() {
        switch (zoneNr) {
            case 0:
                return BLEGATTProfiles.ME_ZONE1_PROFILE;
            case 1:
                return BLEGATTProfiles.ME_ZONE2_PROFILE;
            case 2:
                return BLEGATTProfiles.ME_ZONE3_PROFILE;
            case 3:
                return BLEGATTProfiles.ME_ZONE4_PROFILE;
            case 4:
                return BLEGATTProfiles.ME_ZONE5_PROFILE;
            case 5:
                return BLEGATTProfiles.ME_ZONE6_PROFILE;
            default:
                throw new IllegalArgumentException("illegalZoneNr " + zoneNr);
        }

    }


}
