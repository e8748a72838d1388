/*
 * Reports whether the Scandit license is active: true only when at least one license is requested
 * and the first one has required state 1.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import de.obvitix.mobile.navigation.base.license.NavigationLicenseActivation;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class ScanditConfig extends NavigationLicenseActivation {

	public boolean isActive() {
		return RequestedLicenses != null && RequestedLicenses.size() > 0
				&& RequestedLicenses.get(0).getRequiredAlkLicenseState().intValue() == 1;
	}
}
