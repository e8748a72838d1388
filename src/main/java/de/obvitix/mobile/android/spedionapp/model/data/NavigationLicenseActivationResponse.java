/*
 * XML result read through Simple: a NavigationLicenseActivation root whose optional inline
 * NavigationLicenseActivationEntry elements are gathered into RequestedLicenses, with unknown
 * elements ignored because parsing is non-strict.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.navigation.base.license.NavigationLicenseActivationEntry;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="NavigationLicenseActivation", strict=false)
public class NavigationLicenseActivationResponse extends AbstractResult {
	@ElementList(entry = "NavigationLicenseActivationEntry", inline = true, required = false)
	public ArrayList<NavigationLicenseActivationEntry> RequestedLicenses;
}
