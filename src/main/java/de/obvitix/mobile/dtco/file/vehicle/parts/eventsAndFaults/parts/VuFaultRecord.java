/*
 * Decodes one first-generation fault record: fault type and purpose as BCD strings of size 1,
 * begin and end times, then four card numbers for the driver and co-driver slots at fault begin
 * and end. Unlike VuEventRecord it has no similar-events count, so the record ends after the last
 * card number.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;

import java.util.Date;

public class VuFaultRecord extends AbstractDtcoData {

	public String FaultType;
	public String FaultRecordPurpose;
	public Date FaultBeginTime;
	public Date FaultEndTime;
	public FullCardNumber CardNumberDriverSlotBegin;
	public FullCardNumber CardNumberCodriverSlotBegin;
	public FullCardNumber CardNumberDriverSlotEnd;
	public FullCardNumber CardNumberCodriverSlotEnd;

	@Override
	public void decode(DecodeData dd) {
		FaultType = getBCDString(dd, 1);
		FaultRecordPurpose = getBCDString(dd, 1);
		FaultBeginTime = getDate(dd);
		FaultEndTime = getDate(dd);
		CardNumberDriverSlotBegin = new FullCardNumber();
		CardNumberDriverSlotBegin.decode(dd);
		CardNumberCodriverSlotBegin = new FullCardNumber();
		CardNumberCodriverSlotBegin.decode(dd);
		CardNumberDriverSlotEnd = new FullCardNumber();
		CardNumberDriverSlotEnd.decode(dd);
		CardNumberCodriverSlotEnd = new FullCardNumber();
		CardNumberCodriverSlotEnd.decode(dd);
	}
}
