/*
 * Holds a list of control-activity entries, each decoded as a VuControlActivityRecord, with a
 * record count of size 1.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuControlActivityData extends AbstractListDtcoData<VuControlActivityRecord> {

	public VuControlActivityData() {
		super(VuControlActivityRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}

}
