/*
 * Receives a license activation response that Simple XML deserializes, ignoring unknown elements
 * because the root is not strict. Its entries form an inline list that every method scans front to
 * back. The methods report whether all entries are checked, return the first failing entry's
 * error, find an entry by key, or return the next unchecked entry to process.
 */
package de.obvitix.mobile.navigation.base.license;

import android.util.Log;

import de.obvitix.mobile.navigation.base.destination.NavigationError;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="NavigationLicenseActivation", strict=false)
public class NavigationLicenseActivation {
	
	@ElementList(entry="NavigationLicenseActivationEntry", inline=true, required=false) 
	public ArrayList<NavigationLicenseActivationEntry> RequestedLicenses;
	
	public boolean areAllLicensesChecked() {
		
		// Requires RequestedLicenses to be non-null, as do the next two methods; an empty list
		// returns true.
		for (NavigationLicenseActivationEntry aLicense : RequestedLicenses) {
			
			if (!aLicense.isLicenseChecked)
				return false;
		}
		
		return true;
	}
	
	public NavigationError getFirstActivationError() {
		
		for (NavigationLicenseActivationEntry aLicense : RequestedLicenses) {
			
			// An unchecked entry also reports an error, so this returns the error of the first
			// entry that is either unchecked or failed.
			if (aLicense.hasActivationError()) {
				Log.v("", "License with errors " + aLicense);
				return aLicense.getActivationError();
			}
		}
		
		return null;
	}
	
	public boolean hasActivationError() {
		
		for (NavigationLicenseActivationEntry aLicense : RequestedLicenses) {
			
			if (aLicense.hasActivationError()) {
				return true;
			}
		}
		
		return false;
	}
	
	public NavigationLicenseActivationEntry getLicenseByKey(String licenseKey) {
		if (RequestedLicenses == null)
			return null;
		
		for (NavigationLicenseActivationEntry aLicense : RequestedLicenses) {
			
			// Exact, case-sensitive match; with duplicate keys the earliest entry wins.
			if (aLicense.LicenseKey.equals(licenseKey)) {
				return aLicense;
			}
		}
		
		return null;
	}
	
	public NavigationLicenseActivationEntry getNextLicenseToCheck() {
		
		if (RequestedLicenses == null)
			return null;
		
		for (NavigationLicenseActivationEntry aLicense : RequestedLicenses) {
			
			// Returns the earliest unchecked entry, or null once every entry is checked.
			if (!aLicense.isLicenseChecked) {
				return aLicense;
			}
		}
		
		return null;
	}

}
