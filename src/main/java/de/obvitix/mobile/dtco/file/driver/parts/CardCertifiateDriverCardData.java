/*
 * Decodes the card certificate block into a single octet string read from the shared cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CardCertifiateDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	@Element()
	public String cardCertificate;

	@Override
	public void decode(final DecodeData d) {
		// Uses the same limit of 194 as the member state certificate part.
		final int cardCertificate_MAX = 194;
		cardCertificate = getOctetString(d, cardCertificate_MAX);
	}

	/**
	 * Block id that DriverDtcoFile uses to route this block here.
	 */
	@Override
	public int getId() {
		return 0xC100;
	}

}
