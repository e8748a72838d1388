/*
 * Decodes one first-generation time adjustment: the old and new time values, then the workshop
 * name, address and card number. Each of the last three is read by its own part decoder, in that
 * order, from the shared DecodeData.
 */
package de.obvitix.mobile.dtco.file.vehicle.parts.eventsAndFaults.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.Address;
import de.obvitix.mobile.dtco.file.parts.FullCardNumber;
import de.obvitix.mobile.dtco.file.parts.Name;

import java.util.Date;

public class VuTimeAdjustmentRecord extends AbstractDtcoData {

	public Date OldTimeValue;
	public Date NewTimeValue;
	public Name WorkshopName;
	public Address WorkshopAddress;
	public FullCardNumber WorkshopCardNumber;

	@Override
	public void decode(DecodeData dd) {
		OldTimeValue = getDate(dd);
		NewTimeValue = getDate(dd);
		WorkshopName = new Name();
		WorkshopName.decode(dd);
		WorkshopAddress = new Address();
		WorkshopAddress.decode(dd);
		WorkshopCardNumber = new FullCardNumber();
		WorkshopCardNumber.decode(dd);
	}
}
