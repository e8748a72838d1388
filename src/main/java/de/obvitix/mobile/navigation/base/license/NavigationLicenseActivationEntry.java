/*
 * Holds one requested license. Simple XML fills its attribute fields, while the three unannotated
 * fields start as false or zero and are set only by code. The State string is mapped to
 * NavigationLicenseState, with Unknown as the fallback. That state then drives both a numeric
 * active or not-active code and the activation error.
 */
package de.obvitix.mobile.navigation.base.license;

import de.obvitix.mobile.navigation.base.destination.NavigationError;

import org.simpleframework.xml.Attribute;

public class NavigationLicenseActivationEntry {

	// license status constants
	public static final int LicenseStatus_Active = 1;
	public static final int LicenseStatus_Not_Active = 0;

	@Attribute(required=false) 
	public int LicenseID;
	@Attribute(required=false) 
	public String LicenseKey;
	@Attribute(required=false) 
	public String State;
	@Attribute(required=false)
	public Boolean OptionalLicense = false;
	@Attribute(required=false) 	
	public String Version;
	@Attribute(required=false) 	
	public String VersionDetectionAlgo;	
	@SuppressWarnings("unused")
	public boolean isLicenseChecked;
	@SuppressWarnings("unused")
	public boolean isLicenseUpdateRequried;
	@SuppressWarnings("unused")
	public int licenseCheckCnt;
	
	/**
	 * Returns 1 for Active and 0 for Expired, NoFree or Inactive. It returns null for
	 * ActivationError or Unknown, so callers must check for null before unboxing.
	 */
	public Integer getRequiredAlkLicenseState() {
		
		if (getState().equals(NavigationLicenseState.Active)) {
			return LicenseStatus_Active;
		}
		else if (getState().equals(NavigationLicenseState.Expired)) {
			return LicenseStatus_Not_Active;
		}
		else if (getState().equals(NavigationLicenseState.NoFree)) {
			return LicenseStatus_Not_Active;
		}
		else if (getState().equals(NavigationLicenseState.Inactive)) {
			return LicenseStatus_Not_Active;
		}
		
		return null;
	}
	
	public NavigationLicenseState getState() {
		
		try {
			// valueOf is case-sensitive, so "active" becomes Unknown. A null State throws
			// NullPointerException, which the catch also turns into Unknown.
			return Enum.valueOf(NavigationLicenseState.class, State);
		} catch(Exception e) {
			// an error will happen 
			// if no NavigationLicenseState matches with our string
			// we do not break our application, we will continue with Unknown
			return NavigationLicenseState.Unknown;
		}	
	}
	
	public boolean hasActivationError() {
		return (getActivationError() != null);
	}
	
	public NavigationError getActivationError() {
		
		// The order of checks matters: an unchecked entry is an error even when it is optional.
		if (!isLicenseChecked) 
			return NavigationError.LICENSE_ACTIVATION_ERROR_PROCESSING_ERROR;
		
		// A checked optional license never fails, whatever its state.
		if (OptionalLicense)
			return null;
		
		// For a checked, required entry, State "NoFree" gives LICENSE_ACTIVATION_ERROR_NO_FREE.
		// "ActivationError" or any unrecognized string falls through to
		// LICENSE_ACTIVATION_ERROR_UNKNOWN.
		if (getState().equals(NavigationLicenseState.Active)) {
			return null;
		}
		else if (getState().equals(NavigationLicenseState.NoFree)) {
			return NavigationError.LICENSE_ACTIVATION_ERROR_NO_FREE;
		}
		else if (getState().equals(NavigationLicenseState.Inactive)) {
			return NavigationError.LICENSE_ACTIVATION_ERROR_DEACTIVEDED;
		}
		else if (getState().equals(NavigationLicenseState.Expired)) {
			return NavigationError.LICENSE_ACTIVATION_ERROR_EXPIRED;
		}
		else {
			// also for Unknown states
			return NavigationError.LICENSE_ACTIVATION_ERROR_UNKNOWN;
		}
	}
	
	@Override
	public String toString() {
		return "NavigationLicenseActivationEntry(ID=" + this.LicenseID + ";Key=" + this.LicenseKey + ";State=" + this.State  
			+ ";Optional=" + this.OptionalLicense + ";isLicenseChecked=" + this.isLicenseChecked + ")"; 
	}
}
