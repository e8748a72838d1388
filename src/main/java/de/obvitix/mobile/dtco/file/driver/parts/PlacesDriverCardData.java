/*
 * Decodes the places block. The reader it creates is given the shared application identification
 * part, so both refer to the same object.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardPlaceDailyWorkPeriodDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class PlacesDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	@Element()
	public CardPlaceDailyWorkPeriodDriverCardData cardPlaceDailyWorkPeriod;

	/**
	 * Refers to the instance that DriverDtcoFile created before this part. Values decoded into it
	 * from an earlier block are visible here.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public PlacesDriverCardData(
			final ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	/**
	 * The reader is rebuilt on every call and receives the wrapper, not its sub-object. That
	 * sub-object is null if no application identification block has been decoded yet.
	 */
	@Override
	public void decode(final DecodeData d) {
		cardPlaceDailyWorkPeriod = new CardPlaceDailyWorkPeriodDriverCardData(
				applicationIdentificationDriverCardData);
		cardPlaceDailyWorkPeriod.decode(d);
	}

	@Override
	public int getId() {
		return 0x0506;
	}

}
