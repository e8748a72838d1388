/*
 * Restricts incoming calls to a pattern loaded from preferences, rather than using a boolean flag.
 * loadConfigFromPref must run before executeCommand, otherwise the pattern is still null and
 * executing removes the incoming call restriction. The state text shows the active pattern, or a
 * localized all-allowed text when no pattern is set.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class MdmAllowIncomingCallsCommand implements IKnoxCommand, IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {



	// ------------------------------------------------------------------------------------------------
//	-----------------------------------------------------------------	INSTANCE VARIABLES
// ------------------------------------------------------------------------------------------------

	private String pattern;



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		final PhoneRestrictionPolicy phRsPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getPhoneRestrictionPolicy();

		// Null and empty are treated the same, so an empty preference value removes the
		// restriction instead of setting an empty pattern.
		if (pattern == null || pattern.length() == 0) {
			return phRsPolicy.removeIncomingCallRestriction();
		} else {
			return phRsPolicy.setIncomingCallRestriction(pattern);
		}
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		final PhoneRestrictionPolicy phRsPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getPhoneRestrictionPolicy();
		boolean allowsInCalls = true;
		// A fixed true is passed as the argument to the restriction getter.
		String patternString = phRsPolicy.getIncomingCallRestriction(allowsInCalls);
		// When no pattern is returned, the localized all-allowed string is shown instead of an
		// empty value.
		if (patternString == null || patternString.length() == 0) {
			patternString = ctx.getString(R.string.knox_all_allowed);
		}
		return patternString;
	}

	/**
	 * This is not an interface override, but loadConfigFromPref uses it as the preference key, so
	 * changing it changes where the pattern is read from.
	 */
	public String getPrefName() {
		return "MDM_INCOMING_CALLS_RESTRICTION";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(2);
	}

	@Override
	public void loadConfigFromPref(Context ctx) {
		// Replaces any earlier pattern with the stored value, which may be null.
		this.pattern = PrefsHelper.loadPref(ctx, getPrefName());
	}

	@Override
	public void removeRestriction(Context ctx) {
		// Clearing the pattern sends executeCommand down its removeIncomingCallRestriction branch;
		// the result is discarded.
		this.pattern = null;
		executeCommand(ctx);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_allow_incoming_calls;
	}



}
