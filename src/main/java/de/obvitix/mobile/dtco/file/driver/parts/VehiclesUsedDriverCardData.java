/*
 * Decodes the vehicles-used block of a driver card, reported under identifier 0x505, by delegating
 * all reading to a CardVehiclesUsedDriverCardData built in decode. The application identification
 * given to the constructor is handed to that record, which reads its slot count, so it must be
 * decoded first.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardVehiclesUsedDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes vehicles used record of a driver card
 */
@Root
public class VehiclesUsedDriverCardData extends AbstractDtcoData implements IIdentifiableDtcoData {

	/**
	 * Vehicles used record of a driver card
	 */
	@Element
	public CardVehiclesUsedDriverCardData cardVehiclesUsedDriverCardData;

	/**
	 * A null here reaches the nested record's decode, which dereferences it.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public VehiclesUsedDriverCardData(
			final ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	@Override
	public void decode(DecodeData data) {
		// A fresh record is built on each call, so decoding again replaces the earlier result.
		this.cardVehiclesUsedDriverCardData = new CardVehiclesUsedDriverCardData(applicationIdentificationDriverCardData);
		this.cardVehiclesUsedDriverCardData.decode(data);
	}

	@Override
	public int getId() {
		return 0x505;
	}

}
