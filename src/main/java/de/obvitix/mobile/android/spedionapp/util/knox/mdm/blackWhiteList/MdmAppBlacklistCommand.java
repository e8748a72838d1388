/*
 * Blacklists the configured packages. loadConfigFromPref fills packageNames from the stored
 * blacklist config. executeCommand then passes that list to an MdmUninstallApplicationsCommand
 * through KnoxCommandExecutor, which disables listed apps and re-enables others. Afterwards it
 * adds each package to the policy blacklist. The state shows the size of this app's blacklist
 * entry, and removing the restriction clears both black- and whitelists.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList;

import android.content.Context;

import com.samsung.android.knox.application.AppControlInfo;
import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxCommandViewableByUser;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxCommandExecutor;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxLogFileWriter;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmUninstallApplicationsCommand;

import java.util.Iterator;
import java.util.List;

public class MdmAppBlacklistCommand extends AbstractMdmBlackWhitelistCommand implements IKnoxCommandViewableByUser {

	@Override
	public int getDisplayName() {
		return R.string.knox_command_blacklist;
	}

	/**
	 * Disables and disallows the selected list of app packages on the device.
	 */
	@Override
	protected boolean executeCommand(ApplicationPolicy appPolicy) {
		boolean mdmRet = true;
		String name;
		// Runs before the blacklist loop with the same list, so an empty list also re-enables
		// previously disabled apps. loadConfigFromPref must run first, since it is what sets
		// packageNames.
		KnoxCommandExecutor.executeCommand(new MdmUninstallApplicationsCommand(packageNames));
		for (Iterator<String> iterator = packageNames.iterator(); iterator.hasNext();) {
			name = iterator.next();
			boolean addToList = appPolicy.addAppPackageNameToBlackList(name);
			if (!addToList) {
				KnoxLogFileWriter.writeLogFile("Not added to Blacklist: " + name);
			}
			// &= keeps adding packages after a failure and is true only if all were added. With
			// three packages and the second one rejected, the third is still added and the result
			// is false.
			mdmRet &= addToList;
		}

		return mdmRet;
	}

	@Override
	public String getCurrentStateRepresentation(Context ctx) {
		ApplicationPolicy appPolicy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(ctx)
				.getApplicationPolicy();

		List<AppControlInfo> list = appPolicy.getAppPackageNamesAllBlackLists();
		// A null list reads as inactive. Otherwise the base helper's count is shown, which prints
		// as "null" when no entry belongs to this app.
		if (list == null) {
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
		packageNames = MdmAppBlacklistConfig.loadFromPref(ctx).getApps();
	}

	@Override
	public void removeRestriction(Context ctx) {
		// Clears both lists, so removing the blacklist also drops any whitelist.
		new MdmClearBlackAndWhitelistCommand().executeCommand(ctx);
	}

}
