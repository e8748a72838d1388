/*
 * Decodes one first-generation event record in this order: type and purpose as BCD strings of size
 * 1, begin and end times, then four card numbers for the driver and co-driver slots at event begin
 * and end, and last the count of similar events. All values come one after another from the shared
 * DecodeData, so the statement order is the field layout.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;

import java.util.Date;

public class VuEventRecord extends AbstractDtcoData {

	public String EventType;
	public String EventRecordPurpose;
	public Date EventBeginTime;
	public Date EventEndTime;
	public FullCardNumber CardNumberDriverSlotBegin;
	public FullCardNumber CardNumberCodriverSlotBegin;
	public FullCardNumber CardNumberDriverSlotEnd;
	public FullCardNumber CardNumberCodriverSlotEnd;
	public int SimilarEventsNumber;

	@Override
	public void decode(DecodeData dd) {
		EventType = getBCDString(dd, 1);
		EventRecordPurpose = getBCDString(dd, 1);
		EventBeginTime = getDate(dd);
		EventEndTime = getDate(dd);
		CardNumberDriverSlotBegin = new FullCardNumber();
		CardNumberDriverSlotBegin.decode(dd);
		CardNumberCodriverSlotBegin = new FullCardNumber();
		CardNumberCodriverSlotBegin.decode(dd);
		CardNumberDriverSlotEnd = new FullCardNumber();
		CardNumberDriverSlotEnd.decode(dd);
		CardNumberCodriverSlotEnd = new FullCardNumber();
		CardNumberCodriverSlotEnd.decode(dd);
		SimilarEventsNumber = getInt(dd, 1);
	}
}
