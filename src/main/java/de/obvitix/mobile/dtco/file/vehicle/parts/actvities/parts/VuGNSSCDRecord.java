/*
 * Decodes a GNSS record in this order from one DecodeData cursor: a timestamp, the card number and
 * generation for the driver slot, the same for the co-driver slot, then a GNSS place record.
 * getRecordType returns RecordType.VuGNSSCDRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.GNSSPlaceRecord;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuGNSSCDRecord extends AbstractDtcoDataWithRecordType {

	public Date TimeStamp;
	public FullCardNumberAndGeneration cardNumberAndGenDriverSlot;
	public FullCardNumberAndGeneration cardNumberAndGenCodriverSlot;
	public GNSSPlaceRecord gnssPlaceRecord;


    @Override
    public void decode(DecodeData data) {
    	TimeStamp = getDate(data);
    	// The driver slot is decoded before the co-driver slot. Both use the same type, so only
    	// their position in the data tells them apart.
    	cardNumberAndGenDriverSlot = new FullCardNumberAndGeneration();
    	cardNumberAndGenDriverSlot.decode(data);
    	cardNumberAndGenCodriverSlot = new FullCardNumberAndGeneration();
    	cardNumberAndGenCodriverSlot.decode(data);
    	gnssPlaceRecord = new GNSSPlaceRecord();
    	gnssPlaceRecord.decode(data);
    	
    }

	@Override
	public int getRecordType() {
		return RecordType.VuGNSSCDRecord;
	}
}
