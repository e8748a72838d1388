/*
 * Decodes a full card number as three parts in a row: a one-byte card type, a one-byte issuing
 * nation and a 16-byte card number, in that order.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

public class FullCardNumber extends AbstractDtcoData {

	public EquipmentType CardType = new EquipmentType();
	public NationNumeric CardIssuingMemberState = new NationNumeric();
	public CardNumber CardNumber = new CardNumber();
	
	@Override
	public void decode(DecodeData raw) {
		CardType.decode(raw);
		CardIssuingMemberState.decode(raw);
		CardNumber.decode(raw);
	}
}
