/*
 * Reads a one-byte event or fault type code into faultType, which moves the offset forward by one.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class EventFaultType extends AbstractDtcoData {

	public int faultType;
	

	@Override
	public void decode(DecodeData raw) {
		faultType = getInt(raw, 1);
	}
}
