/*
 * Reads a 36-byte name and peeks at its first byte as a code page; fullName is set only when that
 * byte is above zero, yet all 36 bytes are always consumed.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class Name extends AbstractDtcoData {

	public int codePage;
	public String fullName;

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
