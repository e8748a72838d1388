/*
 * List of first-generation overspeeding events that supplies VuOverSpeedingEventRecord and a
 * record-count size of 1 to AbstractListDtcoData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.parts.AbstractListDtcoData;

public class VuOverSpeedingEventData extends AbstractListDtcoData<VuOverSpeedingEventRecord> {

	public VuOverSpeedingEventData() {
		super(VuOverSpeedingEventRecord.class);
	}

	@Override
	public int getSizeOfNrOfRecords() {
		return 1;
	}

}
