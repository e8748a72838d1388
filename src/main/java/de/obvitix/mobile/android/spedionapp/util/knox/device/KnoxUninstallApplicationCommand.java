/*
 * Uninstalls the package named in the maintenance command's string extra through the Knox
 * ApplicationPolicy. It first lifts the uninstallation block with
 * MdmAppUninstallationBlacklistCommand and then uninstalls. Afterwards it reloads that command's
 * configuration from preferences and reapplies the block. The value returned is the uninstall
 * result alone.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.device;

import android.content.Context;

import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.KnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.knox.IKnoxMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.EnterpriseDeviceManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.MdmAppUninstallationBlacklistCommand;

public class KnoxUninstallApplicationCommand implements IKnoxMaintenanceCommand {

	/**
	 * Null until injectValuesFromMaintenanceCommand runs; it is passed unchanged to
	 * uninstallApplication.
	 */
	String packageName;

	@Override
	public boolean executeCommand(Context context) {
		ApplicationPolicy policy = EnterpriseDeviceManagerHelper.getEnterpriseDeviceManager(context).getApplicationPolicy();
		MdmAppUninstallationBlacklistCommand mdmCommand = new MdmAppUninstallationBlacklistCommand();
		mdmCommand.enableApplicationUninstallation(policy);
		boolean result = policy.uninstallApplication(packageName, false);
		// The configuration is loaded from preferences before disableApplicationUninstallation, so
		// the block is rebuilt from the saved settings rather than from a fresh command's state.
		mdmCommand.loadConfigFromPref(context);
		mdmCommand.disableApplicationUninstallation(policy);
		return result;
	}

	@Override
	public void injectValuesFromMaintenanceCommand(KnoxMaintenanceCommand mc, IBundlePublisher bundlePublisher) {
		packageName = mc.stringExtra;
	}

	@Override
	public boolean isSupportedByDevice() {
		return KnoxVersionHelper.isFunctionUsableOnDevice(1);
	}

	@Override
	public String getMaintenanceCommandName() {
		return "KnoxUninstallApplicationCommand";
	}

	@Override
	public void removeRestriction(Context context) {		
	}

}
