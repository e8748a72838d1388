/*
 * Whitelists the configured packages. loadConfigFromPref copies the install flag and package list
 * from the stored whitelist config. executeCommand then adds each package to the policy whitelist,
 * passing the negated flag as the second argument. State and removal mirror the blacklist command:
 * the state is the size of this app's whitelist entry, and removal clears both lists.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import com.samsung.android.knox.application.AppControlInfo;
import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;

import java.util.Iterator;
import java.util.List;

public class MdmAppWhitelistCommand extends AbstractMdmBlackWhitelistCommand implements IKnoxCommandViewableByUser {

	/**
	 * False until loadConfigFromPref sets it; it is passed negated to every add call.
	 */
	private boolean allowInstallationOfNonWhitelistApps;

	@Override
	public int getDisplayName() {
		return R.string.knox_command_whitelist;
	}

	/**
	 * Adds the selected list of app packages to the whitelist. Stops at the
	 * first package that could not be added.
	 */
	@Override
	protected boolean executeCommand(ApplicationPolicy appPolicy) {
		// whitelist
		boolean mdmRet = true;
		for (Iterator<String> iterator = packageNames.iterator(); iterator.hasNext();) {
			String name = iterator.next();
			// && short-circuits once a call fails. For packages A, B and C with B rejected, A is
			// added, B is tried and fails, C is never attempted, and the result is false.
			mdmRet = mdmRet && appPolicy.addAppPackageNameToWhiteList(name, !allowInstallationOfNonWhitelistApps);
		}
		return mdmRet;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		ApplicationPolicy appPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx)
				.getApplicationPolicy();

		List<AppControlInfo> list = appPolicy.getAppPackageNamesAllWhiteLists();
		if (list == null) {
			// A null list reads as inactive. Otherwise the count is shown, which prints as "null"
			// when no entry belongs to this app.
			return "inactive";
		}
		Integer entries = countObvitixAppControlInfoListEntries(list);
		return entries + "";
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(11);
	}

	@Override
	public void loadConfigFromPref(Context ctx) {
		MdmAppWhitelistConfig options = MdmAppWhitelistConfig.loadFromPref(ctx);
		allowInstallationOfNonWhitelistApps = options.isInstallationOfNonWhitelistAppsAllowed();
		packageNames = options.getApps();
	}

	@Override
	public void removeRestriction(Context ctx) {
		// Also clears the blacklist, not only the whitelist.
		new MdmClearBlackAndWhitelistCommand().executeCommand(ctx);
	}

}
