/*
 * Decodes the driver activity block. The reader it creates is handed the shared application
 * identification part, which was decoded from an earlier block.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardDriverActivityDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class DriverActivityDataDriverCardData extends AbstractDtcoData
		implements IIdentifiableDtcoData {

	@Element()
	public CardDriverActivityDriverCardData cardDriverActivityDriverCardData;

	/**
	 * This is the same instance that DriverDtcoFile created and registered. Whatever application
	 * identification block was decoded before this one is therefore visible here at decode time.
	 */
	private ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData;

	public DriverActivityDataDriverCardData(
			final ApplicationIdentificationDriverCardData applicationIdentificationDriverCardData) {
		this.applicationIdentificationDriverCardData = applicationIdentificationDriverCardData;
	}

	/**
	 * A new reader is built on each call, and it receives the wrapper rather than its sub-object.
	 * If no application identification block came before this one, the wrapper's sub-object is
	 * still null.
	 */
	@Override
	public void decode(final DecodeData d) {
		cardDriverActivityDriverCardData = new CardDriverActivityDriverCardData(
				applicationIdentificationDriverCardData);
		cardDriverActivityDriverCardData.decode(d);
	}

	@Override
	public int getId() {
		return 0x0504;
	}

}
