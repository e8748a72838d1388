package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card current use of a driver card
 */
@Root
public class CardCurrentUseDriverCardData extends AbstractDtcoData {
	/**
	 * Session open time
	 */
	@Element
	public Date sessionOpenTime;
	/**
	 * Session open vehicle
	 */
	@Element
	public VehicleRegistrationDriverCardData sessionOpenVehicle;

	@Override
	public void decode(DecodeData data) {
		// The date comes first and the registration decodes from the bytes after it. Swapping the
		// steps misreads both.
		this.sessionOpenTime = getDate(data);
		this.sessionOpenVehicle = new VehicleRegistrationDriverCardData();
		this.sessionOpenVehicle.decode(data);
	}
}
