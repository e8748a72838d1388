/*
 * Blocks or permits adding accounts by combining two Knox mechanisms: a wildcard entry in the
 * addition blacklist of every supported account type, and the email policy's account-addition
 * switch. executeCommand first reads the current state through isAccountAdditionCurrentlyAllowed.
 * It changes anything only when that state differs from the inherited allowed flag, and it reports
 * false if any single policy call fails.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.accounts.AccountControlInfo;
import com.samsung.android.knox.accounts.DeviceAccountPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

public class MdmAllowAccountAdditionCommand extends AbstractBooleanPrefBasedKnoxCommand implements IKnoxCommand, IKnoxCommandViewableByUser {



	// ------------------------------------------------------------------------------------------------
//	------------------------------------------------------------------------	STATIC FIELDS
// ------------------------------------------------------------------------------------------------

	private static final String WILDCARD = ".*";



	// ------------------------------------------------------------------------------------------------
//	--------------------------------------------------------------------------	PUBLIC METHODS
// ------------------------------------------------------------------------------------------------

	@Override
	public boolean executeCommand(Context ctx) {
		boolean ok = true;
		final EnterpriseDeviceManager edm = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx);
		final DeviceAccountPolicy ap = edm.getDeviceAccountPolicy();
		// Compares the detected state with the desired flag; the primitive is boxed for equals.
		// When they match, nothing is touched and ok stays true.
		final boolean statusAllowed = isAccountAdditionCurrentlyAllowed(ctx).equals(isAllowed());
		if (statusAllowed) {
			LogEx.d("AccountAddition is already in correct state");
		} else {
			// Every supported type is handled even after a failure, because ok only collects
			// results with &= and the loop never breaks early.
			for (final String type : ap.getSupportedAccountTypes()) {
				if (isAllowed()) {
					// Clearing removes the whole addition blacklist for the type, including any
					// entries that were not added by this command.
					boolean result = ap.clearAccountsFromAdditionBlackList(type);
					ok &= result;
				} else {
					// A fresh one-element list holding only the wildcard is built for each account
					// type.
					final List<String> wildcard = new ArrayList<>();
					wildcard.add(WILDCARD);
					boolean result = ap.addAccountsToAdditionBlackList(type, wildcard);
					ok &= result;
				}
			}
			// The email policy switch is set after the blacklists and is also folded into ok.
			boolean result = edm.getEmailPolicy().allowAccountAddition(isAllowed());
			ok &= result;
		}
		return ok;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		// The Boolean from the helper is unboxed here to pick the label.
		return isAccountAdditionCurrentlyAllowed(ctx) ? "allowed" : "blocked";
	}

	@Override
	public String getPrefName() {
		return "MDM_ALLOW_ACCOUNT_ADDITION";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(6);
	}

	@Override
	public int getDisplayName() {
		return R.string.knox_allow_account_addition;
	}

	/**
	 * The local starts as the negation of the email switch, so it is true only while addition is
	 * disabled there; the loop can only set it to false. Example: email addition disabled and
	 * types A and B both holding ".*" gives true and returns false (blocked). If B's list lacks
	 * ".*", or its list is null, the local turns false and the method returns true. If email
	 * addition is allowed, it returns true whatever the blacklists hold. It also returns false
	 * when email addition is disabled and no account types are supported.
	 */
	private Boolean isAccountAdditionCurrentlyAllowed(final Context ctx) {
		final EnterpriseDeviceManager edm = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx);
		final DeviceAccountPolicy ap = edm.getDeviceAccountPolicy();

		Boolean addingAccountAllowed = !(edm.getEmailPolicy().isAccountAdditionAllowed());

		for (final String type : ap.getSupportedAccountTypes()) {
			final List<AccountControlInfo> info = ap.getAccountsFromAdditionBlackLists(type);
			if (info == null) {
				addingAccountAllowed = false;
				break;
			} else {
				boolean wildCardFound = false;
				for (final AccountControlInfo i : info) {
					// Each control entry's list is checked, and the loop stops at the first one
					// that contains the wildcard.
					wildCardFound = i.entries.contains(WILDCARD);
					if (wildCardFound) {
						break;
					}
				}
				if (!wildCardFound) {
					addingAccountAllowed = false;
					break;
				}
			}
		}

		// Blocked only if account addition is disabled and every account type is blacklisted by wildcard
		return !addingAccountAllowed;
	}

}
