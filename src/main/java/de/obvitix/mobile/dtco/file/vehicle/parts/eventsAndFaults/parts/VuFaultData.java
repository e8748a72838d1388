/*
 * List of first-generation fault records that supplies VuFaultRecord and a record-count size of 1
 * to AbstractListDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuFaultData extends AbstractListDtcoData<VuFaultRecord> {

	public VuFaultData() {
		super(VuFaultRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}


}
