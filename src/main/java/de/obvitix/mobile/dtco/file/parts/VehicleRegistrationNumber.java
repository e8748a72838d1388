/*
 * Reads a 14-byte registration number and peeks at its first byte as a code page. Unlike Name, it
 * decodes the text whatever that byte holds.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VehicleRegistrationNumber extends AbstractDtcoDataWithRecordType {

	public int codePage;
	public String VehicleRegNumber;

	@Override
	public void decode(DecodeData raw) {
		codePage = getInt(raw, 1);
		raw.offset=raw.offset-1; // roll-back
		VehicleRegNumber = getISO8859String(raw, 14);
	}

	@Override
	public int getRecordType() {
		return RecordType.VehicleRegistrationNumber;
	}
}
