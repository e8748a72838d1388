/*
 * Decodes a vehicle registration as a one-byte nation number followed by a 14-byte registration
 * number. Inside a RecordArray it is identified by record type 0x24.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VehicleRegistrationIdentification extends AbstractDtcoDataWithRecordType {

	public int VehicleRegistaionNation; // RegionNumeric
	public VehicleRegistrationNumber VehicleRegistrationNumber; // VehicleReg NumberType
	
	@Override
	public void decode(DecodeData raw) {
		// The nation is kept as a raw int, not as a nested part.
		VehicleRegistaionNation = getInt(raw, 1);
		VehicleRegistrationNumber = new VehicleRegistrationNumber();
		VehicleRegistrationNumber.decode(raw);
	}

	@Override
	public int getRecordType() {
		return RecordType.VehicleRegistrationIdentification;
	}
}
