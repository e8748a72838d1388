/*
 * List of first-generation time adjustment records that supplies VuTimeAdjustmentRecord and a
 * record-count size of 1 to AbstractListDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuTimeAdjustmentData extends AbstractListDtcoData<VuTimeAdjustmentRecord> {

	public VuTimeAdjustmentData() {
		super(VuTimeAdjustmentRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}

}
