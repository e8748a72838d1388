package de.obvitix.mobile.dtco.file.driver.parts.sub;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Takes a card chip identification of a driver card
 */
@Root
public class CardChipIdentificationDriverCardData extends AbstractDtcoData {
	/**
	 * IC serial number
	 */
	@Element
	public String icSerialNumber;
	/**
	 * IC manufacturing references
	 */
	@Element
	public String icManufacturingReferences;

	@Override
	public void decode(DecodeData data) {
		// Two raw 4-byte octet strings are read in this order, 8 bytes in total. Swapping the
		// reads swaps the values.
		this.icSerialNumber = getOctetString(data, 4);
		this.icManufacturingReferences = getOctetString(data, 4);
	}
}
