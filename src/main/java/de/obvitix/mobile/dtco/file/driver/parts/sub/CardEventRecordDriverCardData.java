package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card event record of a driver card
 */
@Root
public class CardEventRecordDriverCardData extends AbstractDtcoData {
	/**
	 * Event Type
	 */
	@Element
	public String eventType;
	/**
	 * Event Begin Time
	 */
	@Element
	public Date eventBeginTime;
	/**
	 * Event End Time
	 */
	@Element
	public Date eventEndTime;
	/**
	 * Event Vehicle Registration
	 */
	@Element
	public VehicleRegistrationDriverCardData eventVehicleRegistration;

	@Override
	public void decode(DecodeData data) {
		// The type stays a raw 1-byte octet string. Two dates and the registration follow in this
		// order.
		this.eventType = getOctetString(data, 1);
		this.eventBeginTime = getDate(data);
		this.eventEndTime = getDate(data);
		// A new registration is created for each decode, so records never share one.
		this.eventVehicleRegistration = new VehicleRegistrationDriverCardData();
		this.eventVehicleRegistration.decode(data);
	}
}
