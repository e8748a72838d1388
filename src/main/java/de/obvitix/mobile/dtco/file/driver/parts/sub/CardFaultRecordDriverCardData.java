package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card fault record of a driver card
 */
@Root
public class CardFaultRecordDriverCardData extends AbstractDtcoData {
	/**
	 * Fault Type
	 */
	@Element
	public String faultType;
	/**
	 * Fault Begin Time
	 */
	@Element
	public Date faultBeginTime;
	/**
	 * Fault End Time
	 */
	@Element
	public Date faultEndTime;
	/**
	 * Fault Vehicle Registration
	 */
	@Element
	public VehicleRegistrationDriverCardData faultVehicleRegistration;

	@Override
	public void decode(DecodeData data) {
		// The type stays a raw 1-byte octet string. Two dates and the registration follow in this
		// order.
		this.faultType = getOctetString(data, 1);
		this.faultBeginTime = getDate(data);
		this.faultEndTime = getDate(data);
		// A new registration is created for each decode, so records never share one.
		this.faultVehicleRegistration = new VehicleRegistrationDriverCardData();
		this.faultVehicleRegistration.decode(data);
	}
}
