/*
 * Reads a 2-byte card structure version and keeps it as the octet string that getOctetString
 * returns.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class CardStructureVersion extends AbstractDtcoData {

	private static final long serialVersionUID = -4798492748700893690L;

	public String cardStructure;
	
	@Override
	public void decode(DecodeData raw) {
		cardStructure=getOctetString(raw, 2);
	}

}
