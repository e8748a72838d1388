/*
 * Restricts outgoing calls through the Knox phone restriction policy, either to numbers in the
 * app's telephone book or by a stored pattern. loadConfigFromPref fills the three fields from
 * preferences and must run before executeCommand. On a fresh instance the list and pattern are
 * null and the flag is false, so executeCommand then removes the restriction. removeRestriction
 * clears the pattern and the flag and re-runs executeCommand.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.telephone.Telephonebook;
import de.obvitix.mobile.android.spedionapp.model.telephone.TelephonebookEntry;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.List;

public class MdmAllowOutgoingCallsCommand implements IKnoxCommand, IKnoxCommandViewableByUser,
        INonBooleanPrefBasedKnoxCommand {

    /**
     * Loaded telephone book, used only while the flag below is true.
     */
    private List<TelephonebookEntry> telephonebookEntryList;
    private boolean isOnlyTelephonebookContactsCallableEnabled;
    private String pattern;

    public MdmAllowOutgoingCallsCommand() {
    }

    /**
     * Builds a pattern that matches any number except the book's. Each number keeps only its
     * digits, so the entries "+49 171 123" and "0800-55" give (?!\+?(49171123|080055)$).* because
     * the "|" left after the last entry is replaced by the closing part. A number that is exactly
     * one listed digit string, with or without a leading plus, fails the lookahead. Entries with a
     * null number are skipped, and an empty list gives ".*".
     */
    public String buildRegexPatternToMatchAllNumbersInATelephonebook(List<TelephonebookEntry> telephonebookEntryList) {
        if (telephonebookEntryList.isEmpty()){
            return ".*";
        } else {
            StringBuilder pattern = new StringBuilder();
            pattern.append("(?!\\+?(");
            for (TelephonebookEntry telephonebookEntry : telephonebookEntryList) {
                if (telephonebookEntry.number != null) {
                    pattern.append(telephonebookEntry.number.replaceAll("[^\\d]", ""));
                    pattern.append("|");
                }
            }
            pattern.replace(pattern.length() - 1, pattern.length(), ")$).*");
            return pattern.toString();
        }
    }

    /**
     * Telephone-book mode takes priority over a stored pattern; if the mode is off and the pattern
     * is null or empty, the restriction is removed.
     */
    @Override
    public boolean executeCommand(Context context) {
        PhoneRestrictionPolicy phoneRestrictionPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getPhoneRestrictionPolicy();

        if (telephonebookEntryList != null && isOnlyTelephonebookContactsCallableEnabled) {
            return phoneRestrictionPolicy.setOutgoingCallRestriction(buildRegexPatternToMatchAllNumbersInATelephonebook(telephonebookEntryList));
        }
        if (pattern != null && pattern.length() > 0) {
            return phoneRestrictionPolicy.setOutgoingCallRestriction(pattern);
        }
        return  phoneRestrictionPolicy.removeOutgoingCallRestriction();
    }

    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(2);
    }

    @Override
    public int getDisplayName() {
        return R.string.knox_command_allow_outgoing_calls;
    }

    /**
     * If the device reports no restriction, null or empty, the localized all-allowed text is shown
     * instead.
     */
    @Override
    public String getCurrentStateRepresentation(Context context) {
        PhoneRestrictionPolicy restriction = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getPhoneRestrictionPolicy();
        String ret = restriction.getOutgoingCallRestriction(true);
        if(ret == null || ret.length() == 0) {
            return context.getString(R.string.knox_all_allowed);
        } else {
            return ret;
        }
    }

    public String getPrefName() {
        return "MDM_OUTGOING_CALLS_RESTRICTION";
    }

    @Override
    public void loadConfigFromPref(Context context) {
        telephonebookEntryList = Telephonebook.getTelephonebookEntryListFromPrefs(context);
        isOnlyTelephonebookContactsCallableEnabled = PrefsHelper.loadBooleanPref(context, "MDM_OUTGOING_CALLS_RESTRICTION_ONLY_TELEPHONEBOOK_CONTACTS_CALLABLE");
        pattern = PrefsHelper.loadPref(context, getPrefName());
    }

    /**
     * The telephone book list stays loaded, but with the flag false executeCommand skips it and,
     * with no pattern, removes the restriction.
     */
    @Override
    public void removeRestriction(Context context) {
        pattern = null;
        isOnlyTelephonebookContactsCallableEnabled = false;
        executeCommand(context);
    }
}
