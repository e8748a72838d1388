/*
 * Turns an IAddress into display text. formatAddress builds up to two lines from the address's
 * non-empty parts, while formatAddressWithPrefix puts an optional label line above the address's
 * own buildAddressString result.
 */
package de.obvitix.mobile.android.spedionapp.ui;

abstract public class AddressFormatter {
	
	public static String formatAddress(IAddress address) {
		StringBuilder builder = new StringBuilder();
		if (address.getStreet() != null && address.getStreet().length() > 0) {
			builder.append(address.getStreet());
		}
		if (address.getHouseNumber() != null && address.getHouseNumber().length() > 0) {
			builder.append(address.getHouseNumber());
		}
		
		// The line break is added only when street or house number produced text; for example, an
		// address with only country "DE", zip "12345" and city "Berlin" gives the single line "DE
		// - 12345 Berlin".
		if (builder.length() > 0) {
			builder.append("\n");
		}
		if (address.getCountry() != null && address.getCountry().length() > 0) {
			builder.append(address.getCountry() + " - ");
		}
		if (address.getZipCode() != null && address.getZipCode().length() > 0) {
			builder.append(address.getZipCode() + " ");
		}
		if (address.getCity() != null && address.getCity().length() > 0) {
			builder.append(address.getCity());
		}
		return builder.toString();
	}
	
	public static String formatAddressWithPrefix(IAddress address, String labelPrefix) {
		StringBuilder builder = new StringBuilder();
		// A null or empty prefix returns buildAddressString unchanged, with no leading newline.
		if(labelPrefix != null && labelPrefix.length() > 0)
			return builder.append(labelPrefix).append("\n").append(address.buildAddressString()).toString();
		else return address.buildAddressString();
	}

}
