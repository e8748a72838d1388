/*
 * Decodes the overspeeding control data: the last control time, the time of the first overspeed
 * since then, and a count read through getInt with size 1. The first-generation block decodes it
 * as one instance, and the second-generation block reads it as RecordArray elements of this class.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.RecordType;

import java.util.Date;

public class VuOverspeedingControlData extends AbstractDtcoDataWithRecordType {

	public Date LastOverspeedingControlTime;
	public Date FirstOverspeedSince;
	public int NumberOfOverspeedSince;

	@Override
	public void decode(DecodeData dd) {
		LastOverspeedingControlTime = getDate(dd);
		FirstOverspeedSince = getDate(dd);
		NumberOfOverspeedSince = getInt(dd, 1);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuOverSpeedingControlData;
	}
}
