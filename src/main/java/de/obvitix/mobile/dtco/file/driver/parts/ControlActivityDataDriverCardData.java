/*
 * Decodes the control activity block by handing all reading to a new sub-object, which advances
 * the shared cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;
import de.obvitix.mobile.dtco.file.driver.parts.sub.CardControlActivityDataDriverCardData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ControlActivityDataDriverCardData extends AbstractDtcoData
		implements IIdentifiableDtcoData {

	/**
	 * Stays null until decode runs, because the sub-object is only created there.
	 */
	@Element()
	public CardControlActivityDataDriverCardData cardControlActivityDataDriverCardData;

	@Override
	public void decode(final DecodeData d) {
		cardControlActivityDataDriverCardData = new CardControlActivityDataDriverCardData();
		cardControlActivityDataDriverCardData.decode(d);
	}

	/**
	 * Block id used as this part's key in decodeMap.
	 */
	@Override
	public int getId() {
		return 0x0508;
	}

}
