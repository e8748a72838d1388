/*
 * Decodes a full card number followed by a one-byte generation; the two decode calls must stay in
 * the same order as the data in the buffer.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class FullCardNumberAndGeneration extends AbstractDtcoData {

	public FullCardNumber FullCardNumber = new FullCardNumber();
	public Generation Generation = new Generation();
	
	@Override
	public void decode(DecodeData raw) {
		FullCardNumber.decode(raw);
		Generation.decode(raw);
	}
	
	
}
