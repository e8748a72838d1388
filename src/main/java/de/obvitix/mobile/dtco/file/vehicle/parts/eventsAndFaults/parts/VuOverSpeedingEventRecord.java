/*
 * Decodes one first-generation overspeeding event: type and purpose as BCD strings, begin and end
 * times, maximum and then average speed each through getInt with size 1, a single driver-slot card
 * number from the event begin, and the similar-events count.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;

import java.util.Date;

public class VuOverSpeedingEventRecord extends AbstractDtcoData {

	public String EventType;
	public String EventRecordPurpose;
	public Date EventBeginTime;
	public Date EventEndTime;
	public int MaxSpeedValue;
	public int AvarageSpeedValue;
	public FullCardNumber CardNumberDriverSlotBegin;
	public int SimilarEventsNumber;

	@Override
	public void decode(DecodeData dd) {
		EventType = getBCDString(dd, 1);
		EventRecordPurpose = getBCDString(dd, 1);
		EventBeginTime = getDate(dd);
		EventEndTime = getDate(dd);
		MaxSpeedValue = getInt(dd, 1);
		AvarageSpeedValue = getInt(dd, 1);
		CardNumberDriverSlotBegin = new FullCardNumber();
		CardNumberDriverSlotBegin.decode(dd);
		SimilarEventsNumber = getInt(dd, 1);
	}
}
