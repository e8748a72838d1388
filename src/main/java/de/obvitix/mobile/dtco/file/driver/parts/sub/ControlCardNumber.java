package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a control card number of a driver card
 */
@Root
public class ControlCardNumber extends AbstractDtcoData {
	/**
	 * The card type is identified by one byte.
	 */
	@Element
	public byte cardType;
	/**
	 * The member state issuing the card.
	 */
	@Element
	public byte cardUssuingMemberState;
	/**
	 * The card number.
	 */
	@Element
	public String cardNumber;

	@Override
	public void decode(DecodeData data) {
		// Reads one byte of type, one byte of member state, then a 16-byte ISO 8859 number, 18
		// bytes in total.
		this.cardType = getByte(data);
		this.cardUssuingMemberState = getByte(data);
		this.cardNumber = getISO8859String(data, 16);
	}

}
