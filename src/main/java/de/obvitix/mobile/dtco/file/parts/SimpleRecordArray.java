/*
 * Reads the 5-byte header of a record block and skips all of its records, moving the offset
 * forward by record size times count; a count of zero skips nothing.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class SimpleRecordArray extends AbstractDtcoData {

	public int recordType;
	public int recordSize;
	public int noOfRecords;

	@Override
	public void decode(DecodeData raw) {
		recordType = getInt(raw, 1);
		recordSize = getInt(raw, 2);
		noOfRecords = getInt(raw, 2);
		raw.offset+=recordSize * noOfRecords; // skip all records
	}

}
