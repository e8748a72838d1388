package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a vehicle record of a driver card
 */
@Root
public class CardVehicleRecordDriverCardData extends AbstractDtcoData {
	/**
	 * Vehicle Odometer Begin
	 */
	@Element
	public int vehicleOdometerBegin;
	/**
	 * Vehicle Odometer End
	 */
	@Element
	public int vehicleOdometerEnd;
	/**
	 * Vehicle First Use
	 */
	@Element
	public Date vehicleFirstUse;
	/**
	 * Vehicle Last Use
	 */
	@Element
	public Date vehicleLastUse;
	/**
	 * Vehicle Registration
	 */
	@Element
	public VehicleRegistrationDriverCardData vehicleRegistration;
	/**
	 * Vu Data Block Counter
	 */
	@Element
	public int vuDataBlockCounter;

	@Override
	public void decode(DecodeData data) {
		// Both odometer values are 3-byte integers, which always fit in an int.
		this.vehicleOdometerBegin = getInt(data, 3);
		this.vehicleOdometerEnd = getInt(data, 3);

		this.vehicleFirstUse = getDate(data);
		this.vehicleLastUse = getDate(data);
		this.vehicleRegistration = new VehicleRegistrationDriverCardData();
		this.vehicleRegistration.decode(data);
		// The counter is read with getBCDInt over 2 bytes, unlike the plain getInt odometers.
		this.vuDataBlockCounter = getBCDInt(data, 2);
	}
}
