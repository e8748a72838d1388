/*
 * List of first-generation event records that supplies VuEventRecord and a record-count size of 1
 * to AbstractListDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuEventData extends AbstractListDtcoData<VuEventRecord> {

	public VuEventData() {
		super(VuEventRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}

}
