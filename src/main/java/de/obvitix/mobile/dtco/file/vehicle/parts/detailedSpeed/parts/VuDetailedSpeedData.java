/*
 * Reads a record count and skips that many 64-byte speed blocks without storing them. Its only
 * effect is to move the cursor to where DetailedSpeedData then reads the signature.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.detailedSpeed.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class VuDetailedSpeedData extends AbstractDtcoData {

	private static final long serialVersionUID = 8786790568352654103L;

	@Override
	public void decode(DecodeData data) {
		// The count has width 2. For example, a count of 3 makes the loop below advance
		// data.offset by 3 × 64 = 192.
		int NoOfRecords = this.getInt(data, this.getSizeOfNrOfRecords());
		// the speed blocks are not decoded, each 64-byte record is skipped
		for (int i = 0; i < NoOfRecords; i++) {
			data.offset+=64;
		}
	}
	
	public int getSizeOfNrOfRecords(){
		return 2;
	}

}
