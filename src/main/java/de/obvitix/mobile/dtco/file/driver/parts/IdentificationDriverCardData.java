/*
 * Decodes the identification block as two consecutive records, card identification and then holder
 * identification, both read from the same cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardIdentificationDriverCardData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.DriverCardHolderIdentificationDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class IdentificationDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	@Element()
	public CardIdentificationDriverCardData cardIdentificationDriverCardData;

	@Element()
	public DriverCardHolderIdentificationDriverCardData driverCardHolderIdentificationDriverCardData;

	/**
	 * Order matters: the holder record starts where the card record stopped, so swapping the two
	 * calls would read each record from the wrong bytes. DriverDtcoFile reads the card number from
	 * the first record and the holder names from the second.
	 */
	@Override
	public void decode(final DecodeData d) {
		cardIdentificationDriverCardData = new CardIdentificationDriverCardData();
		cardIdentificationDriverCardData.decode(d);

		driverCardHolderIdentificationDriverCardData = new DriverCardHolderIdentificationDriverCardData();
		driverCardHolderIdentificationDriverCardData.decode(d);
	}

	/**
	 * Block id that routes the identification block to this part.
	 */
	@Override
	public int getId() {
		return 0x0520;
	}

}
