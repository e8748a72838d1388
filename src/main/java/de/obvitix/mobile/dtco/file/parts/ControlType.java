package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class ControlType extends AbstractDtcoData {

	/*
	 * Bit 1: 1 if card downloading during control
	 * Bit 2: 1 if VU downloading during control
	 * Bit 3: 1 if printing of a paper record sheet during control
	 * Bit 4: 1 if display of card data on display during control 
	 * Bits 5-8: RFU
	 */
	public boolean CardDownloadDuringControl;
	public boolean VuDownloadDuringControl;
	public boolean PrintingDuringControl;
	public boolean DisplayUsedDuringControl;
	
	@Override
	public void decode(DecodeData raw) {
		int t = getByte(raw);
		// Bit 1 in the comment above is the most significant bit, so 0x80 tests it. Any set mask
		// gives a value above 1.
		CardDownloadDuringControl = (t & 0x80)>1;
		VuDownloadDuringControl = (t & 0x40)>1;
		PrintingDuringControl = (t & 0x20)>1;
		DisplayUsedDuringControl = (t & 0x10)>1;
	}
	
}
