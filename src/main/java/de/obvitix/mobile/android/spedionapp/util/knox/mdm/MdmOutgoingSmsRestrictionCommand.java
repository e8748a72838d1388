/*
 * Applies a phone number pattern from preferences as the Knox restriction on outgoing SMS, or
 * lifts it when the stored pattern is empty. loadConfigFromPref reads the pattern under the key
 * from getPrefName, executeCommand writes it to the phone restriction policy, and
 * removeRestriction clears the field and reuses executeCommand.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class MdmOutgoingSmsRestrictionCommand implements IKnoxCommand, IKnoxCommandViewableByUser, INonBooleanPrefBasedKnoxCommand {
	/**
	 * Null or empty means outgoing SMS should be allowed without a number restriction.
	 */
	private String pattern;
	
	/**
	 * Restricts the phone numbers of outgoing SMS messages to the configured pattern list,
	 * or removes the restriction if no pattern is configured.
	 */
	@Override
	public boolean executeCommand(Context context) {
		PhoneRestrictionPolicy phoneRestrictionPolicy = EnterpriseDeviceManager.getInstance(context).getPhoneRestrictionPolicy();
		
		if (pattern == null || pattern.length() == 0) {
			// Unlike the incoming variant, removal first re-allows outgoing SMS; with && the
			// restriction is only removed when that call returns true, and both must succeed for a
			// true result.
			return phoneRestrictionPolicy.allowOutgoingSms(true) && phoneRestrictionPolicy.removeOutgoingSmsRestriction();
		} else {
			// An identical pattern already in force counts as success without another write.
			if (pattern.equals(phoneRestrictionPolicy.getOutgoingSmsRestriction(false))) {
				return true;
			} else {
				phoneRestrictionPolicy.allowOutgoingSms(true); // Re-allows 
				return phoneRestrictionPolicy.setOutgoingSmsRestriction(pattern);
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
		return phoneRestrictionPolicy.getOutgoingSmsRestriction(true);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_command_outgoing_sms_restriction;
	}

	@Override
	public void loadConfigFromPref(Context context) {
		this.pattern = PrefsHelper.loadPref(context, getPrefName());
	}

	@Override
	public void removeRestriction(Context context) {
		// Leaves the field null, so the instance keeps removing the restriction until the pattern
		// is reloaded.
		this.pattern = null;
		executeCommand(context);
	}
	
	public static String getPrefName() {
		return "MDM_OUTGOING_SMS_RESTRICTION";
	}
}
