/*
 * Decodes an 8-byte serial number in this order: a 4-byte number, 2 BCD bytes of month and year, 1
 * type byte and 1 manufacturer byte. Simple XML annotations expose all four fields for
 * serialization.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class ExtendedSerialNumber extends AbstractDtcoData {


	@Element
	public String type;
	
	@Element
	public long serialNumber;
	
	@Element
	public String monthYear;
	
	@Element
	public int manufacturerCode;

	@Override
	public void decode(DecodeData raw) {
		serialNumber = getLong(raw, 4);
		monthYear = getBCDString(raw, 2);
		type = getOctetString(raw, 1);
		manufacturerCode = getInt(raw, 1);
	}
	

}
