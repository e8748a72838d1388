/*
 * Holds a list of VuPlaceDailyWorkRecord entries decoded by the list base class, with the record
 * count read at the width of 1 returned by getSizeOfNrOfRecords.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuPlaceDailyWorkPeriodData extends AbstractListDtcoData<VuPlaceDailyWorkRecord> {

	public VuPlaceDailyWorkPeriodData() {
		super(VuPlaceDailyWorkRecord.class);
	}
	
	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}

}
