/*
 * Decodes the ICC block by delegating to a new identification sub-object that reads from the
 * shared cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardIccIdentification;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ICCDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	/**
	 * Stays null until decode runs, because the sub-object is only created there.
	 */
	@Element()
	public CardIccIdentification cardIccIdentification;

	@Override
	public void decode(final DecodeData d) {
		cardIccIdentification = new CardIccIdentification();
		cardIccIdentification.decode(d);
	}

	/**
	 * Block id used as this part's key in decodeMap.
	 */
	@Override
	public int getId() {
		return 0x0002;
	}

}
