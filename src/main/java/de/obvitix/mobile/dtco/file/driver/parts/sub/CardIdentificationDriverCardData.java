package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card identification of a driver card
 */
@Root
public class CardIdentificationDriverCardData extends AbstractDtcoData {
	/**
	 * The member state issuing the card.
	 */
	@Element
	public byte cardIssuingMemberState;
	/**
	 * The card number.
	 */
	@Element
	public String cardNumber;
	/**
	 * The name of the authority issuing the card
	 */
	@Element
	public String cardIssuningAuthorityName;
	/**
	 * The card is issued at this date/time
	 */
	@Element
	public Date cardIssueDate;
	/**
	 * The card has been validated from this date/time
	 */
	@Element
	public Date cardValidityBegin;
	/**
	 * The card is valid until this date/time
	 */
	@Element
	public Date cardExpiryDate;

	@Override
	public void decode(DecodeData data) {
		// Reads one byte, 16 ASCII bytes and 36 ISO 8859 bytes, then three dates in the order
		// issue, validity begin, expiry.
		this.cardIssuingMemberState = getByte(data);
		this.cardNumber = getASCIIString(data, 16);
		this.cardIssuningAuthorityName = getISO8859String(data, 36);
		this.cardIssueDate = getDate(data);
		this.cardValidityBegin = getDate(data);
		this.cardExpiryDate = getDate(data);
	}

}
