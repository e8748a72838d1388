/*
 * Reads the one-byte purpose code of an event or fault record into value.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class EventFaultRecordPurpose extends AbstractDtcoData {

	public int value;
	

	@Override
	public void decode(DecodeData raw) {
		value = getInt(raw, 1);
	}
}
