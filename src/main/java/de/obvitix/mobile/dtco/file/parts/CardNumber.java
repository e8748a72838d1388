/*
 * Reads a card number as a 16-character ASCII string, which moves the shared offset forward by 16.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class CardNumber extends AbstractDtcoData {

	public String Number;

	@Override
	public void decode(DecodeData raw) {
		Number = getASCIIString(raw, 16);
	}
	
	
	
	
}
