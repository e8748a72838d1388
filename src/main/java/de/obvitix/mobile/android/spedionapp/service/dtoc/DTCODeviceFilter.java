/*
 * Matches a DTCODeviceInfo against two regular expressions, one for the manufacturer and one for
 * the part number; both are optional XML attributes defaulting to ".*", which accepts any value.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.dtco.file.DTCODeviceInfo;

import org.simpleframework.xml.Attribute;

public class DTCODeviceFilter {

	@Attribute(required = false)
	public String manufacturerRegEx = ".*";
	
	@Attribute(required = false)
	public String partNumber = ".*";
	
	public DTCODeviceFilter() {
		
	}
	
	public DTCODeviceFilter(String manfuacturer, String partNumber) {
		this.manufacturerRegEx = manfuacturer;
		this.partNumber = partNumber;
	}
	
	public boolean isMatch(DTCODeviceInfo deviceInfo) {
		if (deviceInfo == null) {
			return false;
		}
		if (deviceInfo.manufacturer == null || deviceInfo.partNumber == null) {
			return false;
		}
		// String.matches needs the whole value to match, so "AB" fails the pattern "A".
		if (deviceInfo.manufacturer.matches(this.manufacturerRegEx) && deviceInfo.partNumber.matches(this.partNumber)) {
			return true;
		}
		return false;
	}
	
}
