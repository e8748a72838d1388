package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class Generation extends AbstractDtcoData {

	/*
	 * 00: Not defined 
	 * 01: First generation tachograph smart card 
	 * 02: Second generation tachograph smart card 
	 * 03-FF: RFU
	 */
	public int gen;

	@Override
	public void decode(DecodeData raw) {
		// Stored as read. Values 03-FF are accepted without error.
		gen = getInt(raw, 1);
	}
}
