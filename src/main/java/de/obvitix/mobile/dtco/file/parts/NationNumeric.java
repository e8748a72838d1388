/*
 * Reads a one-byte nation number and maps it to a two-letter country code through a fixed static
 * table. A number that has no entry in the table gives null.
 */
package de.obvitix.mobile.dtco.file.parts;

import de.obvitix.mobile.dtco.file.AbstractDtcoData;
import de.obvitix.mobile.dtco.file.DecodeData;

import java.util.HashMap;

public class NationNumeric extends AbstractDtcoData {

	/**
	 * Filled once by an instance initializer in an anonymous HashMap subclass. The entries are
	 * listed alphabetically by country, not by number, so codes are found by key lookup.
	 */
	public static final HashMap<Integer, String> countryCodeMap = new HashMap<Integer, String>() {
		{
			put(2,	"AL");
			put(3,	"AD");
			put(4,	"AM");
			put(1,	"AT");
			put(5,	"AZ");
			put(9,	"BY");
			put(6,	"BE");
			put(8,	"BA");
			put(7,	"BG");
			put(25,	"HR");
			put(11,	"CY");
			put(12,	"CZ");
			put(14,	"DK");
			put(16,	"EE");
			put(20,	"FO");
			put(18,	"FI");
			put(17,	"FR");
			put(22,	"GE");
			put(13,	"DE");
			put(23,	"GR");
			put(24,	"HU");
			put(28,	"IS");
			put(27,	"IE");
			put(26,	"IT");
			put(29,	"KZ");
			put(32,	"LV");
			put(19,	"LI");
			put(31,	"LT");
			put(30,	"LU");
			put(33,	"MT");
			put(35,	"MD");
			put(34,	"MC");
			put(52,	"ME");
			put(38,	"NL");
			put(36,	"MK");
			put(37,	"NO");
			put(40,	"PL");
			put(39,	"PT");
			put(41,	"RO");
			put(43,	"RU");
			put(42,	"SM");
			put(53,	"RS");
			put(45,	"SK");
			put(46,	"SI");
			put(15,	"ES");
			put(44,	"SE");
			put(10,	"CH");
			put(55,	"TJ");
			put(48,	"TR");
			put(47,	"TM");
			put(49,	"UA");
			put(21,	"GB");
			put(54,	"UZ");
			put(50,	"VA");
			
		}
	};
	
	public int NationId;
	
	@Override
	public void decode(DecodeData raw) {
		NationId = getInt(raw, 1);
	}

	public String getCountryCode() {
		// Example: a NationId of 13 returns DE, while 0 or 51 have no entry and return null.
		if(countryCodeMap.containsKey(NationId)) {
			return countryCodeMap.get(NationId);
		}
		return null;
	}
	
}
