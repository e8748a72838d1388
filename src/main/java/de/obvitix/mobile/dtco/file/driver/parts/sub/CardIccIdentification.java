package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;
import de.obvitix.mobile.dtco.file.parts.ExtendedSerialNumber;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card ICC identification of a driver card
 */
@Root
public class CardIccIdentification extends AbstractDtcoData {
	/**
	 * Clock stop
	 */
	@Element
	public String clockStop;
	/**
	 * Card extended serial number
	 */
	@Element
	public ExtendedSerialNumber cardExtendedSerialNumber;
	/**
	 * Card approval number
	 */
	@Element
	public String cardApprovalNumber;
	/**
	 * Card personaliser ID
	 */
	@Element
	public String cardPersonaliserID;
	/**
	 * Embedder IC Assembler ID
	 */
	@Element
	public String embedderIcAssembler;
	/**
	 * IC identifier
	 */
	@Element
	public String icIdentifier;

	@Override
	public void decode(DecodeData data) {
		// Reads a 1-byte octet string, the extended serial number, 8 ASCII bytes, then octet
		// strings of 1, 5 and 2 bytes.
		this.clockStop = getOctetString(data, 1);
		this.cardExtendedSerialNumber = new ExtendedSerialNumber();
		// The serial number decodes itself between clockStop and the approval number, and it sets
		// how far data advances there.
		this.cardExtendedSerialNumber.decode(data);
		this.cardApprovalNumber = getASCIIString(data, 8);
		this.cardPersonaliserID = getOctetString(data, 1);
		this.embedderIcAssembler = getOctetString(data, 5);
		this.icIdentifier = getOctetString(data, 2);
	}

}
