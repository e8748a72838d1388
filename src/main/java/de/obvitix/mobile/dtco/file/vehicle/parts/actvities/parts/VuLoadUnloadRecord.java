/*
 * Decodes a load or unload record from the shared cursor, strictly in this order: a timestamp, an
 * operation type of width 1, the driver and co-driver card numbers, an authenticated GNSS place
 * record, and an odometer value of width 3. getRecordType returns RecordType.VuLoadUnloadRecord.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.GNSSPlaceAuthRecord;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuLoadUnloadRecord extends AbstractDtcoDataWithRecordType {

	public Date TimeStamp;
	public int OperationType;
	public FullCardNumberAndGeneration CardNumberAndGenDriverSlot;
	public FullCardNumberAndGeneration CardNumberAndGenCodriverSlot;
	public GNSSPlaceAuthRecord GnssPlaceAuthRecord;
	public int VehicleOdometerValue;


    @Override
    public void decode(DecodeData data) {
    	TimeStamp = getDate(data);
    	// OperationType keeps the raw int read here; this class does not map it to named
    	// operations.
    	OperationType = getInt(data, 1);
    	CardNumberAndGenDriverSlot = new FullCardNumberAndGeneration();
    	CardNumberAndGenDriverSlot.decode(data);
    	CardNumberAndGenCodriverSlot = new FullCardNumberAndGeneration();
    	CardNumberAndGenCodriverSlot.decode(data);
    	GnssPlaceAuthRecord = new GNSSPlaceAuthRecord();
    	GnssPlaceAuthRecord.decode(data);
    	// The odometer is the last field, so it is read only after GnssPlaceAuthRecord.decode has
    	// moved the cursor past the place data.
    	VehicleOdometerValue = getInt(data, 3);
    }

	@Override
	public int getRecordType() {
		return RecordType.VuLoadUnloadRecord;
	}
}
