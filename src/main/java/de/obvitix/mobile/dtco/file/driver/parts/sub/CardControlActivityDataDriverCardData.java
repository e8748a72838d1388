package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a control activity data of a driver card
 */
@Root
public class CardControlActivityDataDriverCardData extends AbstractDtcoData {
	/**
	 * Control type
	 */
	@Element
	public byte controlType;
	/**
	 * Control time
	 */
	@Element
	public Date controlTime;
	/**
	 * Control card number
	 */
	@Element
	public ControlCardNumber controlCardNumber;
	/**
	 * Control vehicle registration
	 */
	@Element
	public VehicleRegistrationDriverCardData controlVehicleRegistration;
	/**
	 * Control download period begin
	 */
	@Element
	public Date controlDownloadPeriodBegin;
	/**
	 * Control download period end
	 */
	@Element
	public Date controlDownloadPeriodEnd;

	@Override
	public void decode(DecodeData data) {
		// Fields are read in stream order and each read advances data. Reordering any step shifts
		// every later field.
		this.controlType = getByte(data);
		this.controlTime = getDate(data);
		// The nested card number and registration decode themselves from the same stream at the
		// current position.
		this.controlCardNumber = new ControlCardNumber();
		this.controlCardNumber.decode(data);
		this.controlVehicleRegistration = new VehicleRegistrationDriverCardData();
		this.controlVehicleRegistration.decode(data);
		this.controlDownloadPeriodBegin = getDate(data);
		this.controlDownloadPeriodEnd = getDate(data);
	}

}
