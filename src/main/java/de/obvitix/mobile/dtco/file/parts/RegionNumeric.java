/*
 * Reads a one-byte region number into Value, which moves the offset forward by one.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class RegionNumeric extends AbstractDtcoData {

	public int Value;
	
	@Override
	public void decode(DecodeData raw) {
		Value = getInt(raw, 1);
	}
	
	
}
