/*
 * Holds a list of SpecificConditionRecord entries decoded by the list base class, with the record
 * count read at the width of 2 returned by getSizeOfNrOfRecords.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuSpecificConditionData extends AbstractListDtcoData<SpecificConditionRecord> {

	public VuSpecificConditionData() {
		super(SpecificConditionRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 2;
	}

}
