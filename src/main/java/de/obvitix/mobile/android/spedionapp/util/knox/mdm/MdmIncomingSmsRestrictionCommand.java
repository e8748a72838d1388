/*
 * Applies a phone number pattern from preferences as the Knox restriction on incoming SMS, or
 * lifts the restriction when the stored pattern is empty. loadConfigFromPref fills the pattern
 * from the key returned by getPrefName, and executeCommand writes it to the phone restriction
 * policy; removeRestriction clears the pattern and reuses executeCommand.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class MdmIncomingSmsRestrictionCommand implements IKnoxCommand, IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {
	/**
	 * Null or empty means no restriction should apply.
	 */
	private String pattern;
	
	/**
	 * Restricts the phone numbers of incoming SMS messages to the configured pattern list,
	 * or removes the restriction if no pattern is configured.
	 */
	@Override
	public boolean executeCommand(Context context) {
		PhoneRestrictionPolicy phoneRestrictionPolicy = EnterpriseDeviceManager.getInstance(context).getPhoneRestrictionPolicy();
		
		if (pattern == null || pattern.length() == 0) {
			boolean result = phoneRestrictionPolicy.removeIncomingSmsRestriction();
			return result;
		} else {
			// Skips the write when the policy already holds exactly this pattern, so repeated runs
			// report success without changing anything.
			if (pattern.equals(phoneRestrictionPolicy.getIncomingSmsRestriction(false))) {
				return true;
			} else {
				// The result of this call is ignored; only the outcome of setting the pattern is
				// returned.
				phoneRestrictionPolicy.allowIncomingSms(true); // Re-allows 
				return phoneRestrictionPolicy.setIncomingSmsRestriction(pattern);
			}
		}
	}

	@Override
	public boolean isSupportedByDevice() {
		return true;
	}

	@Override
	public String getCurrentStateRepresentation(Context context) {
		PhoneRestrictionPolicy phoneRestrictionPolicy = EnterpriseDeviceManager.getInstance(context).getPhoneRestrictionPolicy();
		return phoneRestrictionPolicy.getIncomingSmsRestriction(true);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_incoming_sms_restriction;
	}

	@Override
	public void loadConfigFromPref(Context context) {
		this.pattern = PrefsHelper.loadPref(context, getPrefName());
	}

	@Override
	public void removeRestriction(Context context) {
		// Clearing the field also discards the loaded pattern, so later executeCommand calls keep
		// removing the restriction until loadConfigFromPref runs again.
		this.pattern = null;
		executeCommand(context);
	}
	
	public static String getPrefName() {
		return "MDM_INCOMING_SMS_RESTRICTION";
	}
}
