package de.obvitix.mobile.navigation.base.license;

/**
 * Constant names must match the State attribute strings exactly, because getState resolves them
 * with Enum.valueOf.
 */
public enum NavigationLicenseState {

	Active,
	Expired,
	Inactive,
	NoFree,
	ActivationError,
	
	// fallback for state strings that match no other constant
	Unknown
}
