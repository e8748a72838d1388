/*
 * Reads a manufacturer code as an integer through getInt with size 1, for use at the start of
 * ManufacturerSpecificEventFaultData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class ManufacturerCode extends AbstractDtcoData {
	
	public int manufactourerCode;

	@Override
	public void decode(DecodeData dd) {
		manufactourerCode = getInt(dd, 1);
	}

}
