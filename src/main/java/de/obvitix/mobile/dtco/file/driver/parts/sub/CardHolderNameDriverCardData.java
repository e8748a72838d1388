package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card holder name of a driver card
 */
@Root
public class CardHolderNameDriverCardData extends AbstractDtcoData {
	/**
	 * Holder surname
	 */
	@Element
	public String holderSurname;
	/**
	 * Holder first names
	 */
	@Element
	public String holderFirstNames;

	@Override
	public void decode(DecodeData data) {
		// The surname comes before the first names, 36 ISO 8859 bytes each, 72 bytes in total.
		this.holderSurname = getISO8859String(data, 36);
		this.holderFirstNames = getISO8859String(data, 36);
	}

}
