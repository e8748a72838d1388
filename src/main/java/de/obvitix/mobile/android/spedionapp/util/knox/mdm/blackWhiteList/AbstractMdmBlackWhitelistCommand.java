package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import com.samsung.android.knox.application.AppControlInfo;
import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.INonBooleanPrefBasedKnoxCommand;

import java.util.List;

public abstract class AbstractMdmBlackWhitelistCommand implements IKnoxCommand, INonBooleanPrefBasedKnoxCommand {

	/**
	 * Set by the subclasses' loadConfigFromPref. The subclass executeCommand iterates it, so the
	 * config must be loaded first.
	 */
	protected List<String> packageNames;

	/**
	 * Searches through all the AppControlInfo entries in list for the first
	 * one which originates from this app
	 * 
	 * @param list the entries to search
	 * @return the number of entries 0 or more or null if no list with
	 *         adminPackageName of this app was found
	 */
	protected Integer countObvitixAppControlInfoListEntries(List<AppControlInfo> list) {
		// list must not be null. Both callers check for null before calling.
		for (AppControlInfo entry : list) {
			// Matches by substring, so any admin package containing this name counts. Only the
			// first match is counted.
			if (entry.adminPackageName != null && entry.adminPackageName.contains("de.obvitix.mobile.android.spedionapp")) {
				List<String> listEntries = entry.entries;
				return listEntries == null ? 0 : listEntries.size();
			}
		}
		return null;
	}

	@Override
	public boolean executeCommand(Context ctx) {
		ApplicationPolicy appPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx).getApplicationPolicy();
		// Resolves the ApplicationPolicy and delegates to the subclass implementation.
		return executeCommand(appPolicy);
	}

	protected abstract boolean executeCommand(ApplicationPolicy appPolicy);

}
