package de.obvitix.mobile.android.spedionapp.service.dtoc.location;

/**
 * Types of position providers. Currently only GPS is supported.
 */
enum DTCOLocationProviderType {
	/**
	 * getCurrentLocation returns null for any provider other than this one.
	 */
	GPS
}
