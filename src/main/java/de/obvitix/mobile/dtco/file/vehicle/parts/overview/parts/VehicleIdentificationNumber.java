/*
 * Reads a vehicle identification number as fixed-length ASCII text and tags it with its record
 * type.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VehicleIdentificationNumber extends AbstractDtcoDataWithRecordType {
	public String Number;

	@Override
	public int getRecordType() {
		return RecordType.VehicleIdentificationNumber;
	}

	@Override
	public void decode(DecodeData data) {
		// The field has a fixed width of 17 characters, so exactly that many are read.
		Number = getASCIIString(data, 17);
	}
}
