/*
 * Holds a list of company-lock entries, each decoded as a VuCompanyLocksRecord, with a record
 * count of size 1.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.overview.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuCompanyLocksData extends AbstractListDtcoData<VuCompanyLocksRecord> {

	public VuCompanyLocksData() {
		super(VuCompanyLocksRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}
}
