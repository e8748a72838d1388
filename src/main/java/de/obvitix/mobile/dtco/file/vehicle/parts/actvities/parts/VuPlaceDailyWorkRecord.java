/*
 * Decodes one place entry of a daily work period as a FullCardNumber followed by a PlaceRecord. It
 * extends AbstractDtcoData without a record type and is the element type of
 * VuPlaceDailyWorkPeriodData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.actvities.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;

public class VuPlaceDailyWorkRecord extends AbstractDtcoData {

	public FullCardNumber FullCardNumber;
	public PlaceRecord PlaceRecord;

	@Override
	public void decode(DecodeData data) {
		FullCardNumber = new FullCardNumber();
		FullCardNumber.decode(data);
		PlaceRecord = new PlaceRecord();
		PlaceRecord.decode(data);
	}

}
