/*
 * Decodes a daily-work-period place entry: a card number with generation, then a PlaceAuthRecord,
 * read in that order from the shared cursor. It reports the same record type as
 * VuPlaceDailyWorkPeriodRecordGen2 and differs from it only by using PlaceAuthRecord for the place
 * part.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoDataWithRecordType;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumberAndGeneration;
import de.obvitix.mobile.dtco.file.parts.RecordType;

public class VuPlaceDailyWorkPeriodRecordGen2v2 extends AbstractDtcoDataWithRecordType {

	public FullCardNumberAndGeneration FullCardNumber;
	public PlaceAuthRecord PlaceAuthRecord;

	@Override
	public void decode(DecodeData data) {
		FullCardNumber = new FullCardNumberAndGeneration();
		FullCardNumber.decode(data);
		PlaceAuthRecord = new PlaceAuthRecord();
		PlaceAuthRecord.decode(data);
	}

	@Override
	public int getRecordType() {
		return RecordType.VuPlaceDailyWorkPeriodRecord;
	}
}
