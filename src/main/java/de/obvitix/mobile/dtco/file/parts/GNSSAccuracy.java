/*
 * Reads a one-byte GNSS accuracy value into accuracy, which moves the offset forward by one.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class GNSSAccuracy extends AbstractDtcoData {

	public int accuracy;
	
	@Override
	public void decode(DecodeData raw) {
		accuracy=getInt(raw, 1);
	}
	
}
