package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes driver card application identification of a driver card
 */
@Root
public class DriverCardApplicationIdentificationDriverCardData extends AbstractDtcoData {
	/**
	 * Type of tachograph card identification.
	 */
	@Element
	public int typeOfTachographCardId;
	/**
	 * Version of the card structure.
	 */
	@Element
	public int cardStructureVersion;
	/**
	 * Number of different events of same type which can be stored in card
	 */
	@Element
	public int noOfEventsPerType;
	/**
	 * Number of different faults of same type which can be stored in card
	 */
	@Element
	public int noOfFaultsPerType;
	/**
	 * Length of activity structure
	 */
	@Element
	public int activityStructureLength;
	/**
	 * Number of card vehicle records
	 */
	@Element
	public int noOfCardVehicleRecords;
	/**
	 * Number of card place records
	 */
	@Element
	public int noOfCardPlaceRecords;

	/**
	 * Widths are 1, 2, 1, 1, 2, 2, 1, 10 bytes in total. The event, fault and place counts bound
	 * the record loops elsewhere, so this must be decoded before those parts.
	 */
	@Override
	public void decode(DecodeData data) {
		this.typeOfTachographCardId = getInt(data, 1);
		this.cardStructureVersion = getInt(data, 2);
		this.noOfEventsPerType = getInt(data, 1);
		this.noOfFaultsPerType = getInt(data, 1);
		this.activityStructureLength = getInt(data, 2);
		this.noOfCardVehicleRecords = getInt(data, 2);
		this.noOfCardPlaceRecords = getInt(data, 1);
	}

}
