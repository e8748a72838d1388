/*
 * Reads a 36-byte text field and peeks at its first byte as a code page, then rewinds so the 36
 * bytes include it; the text is decoded only when that byte is positive.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class Address extends AbstractDtcoData {

	public int codePage;
	private String fullName;
	

	@Override
	public void decode(DecodeData raw) {
		codePage = getInt(raw, 1);
		raw.offset=raw.offset-1; // roll-back
		if(codePage>0) {
			fullName=getISO8859String(raw, 36);
		}else {
			getBytes(raw, 36);
		}
		
	}
	
	
}
