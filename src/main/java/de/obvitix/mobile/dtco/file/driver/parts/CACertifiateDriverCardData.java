/*
 * Decodes the member state certificate block into a single octet string read from the shared
 * cursor.
 */
package de.obvitix.mobile.dtco.file.driver.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.IIdentifiableDtcoData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class CACertifiateDriverCardData extends AbstractDtcoData implements
		IIdentifiableDtcoData {

	@Element()
	public String memberStateCertificate;

	@Override
	public void decode(final DecodeData d) {
		// Passes 194 as the limit to getOctetString, the same value the card certificate part
		// uses.
		final int memberStateCertificate_MAX = 194;
		memberStateCertificate = getOctetString(d, memberStateCertificate_MAX);
	}

	/**
	 * Block id under which DriverDtcoFile registers this part.
	 */
	@Override
	public int getId() {
		return 0xC108;
	}

}
