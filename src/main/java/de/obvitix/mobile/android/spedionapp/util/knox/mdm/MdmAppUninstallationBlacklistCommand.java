/*
 * Blocks uninstallation of a configured list of packages through the Knox application policy.
 * loadConfigFromPref fills the inherited packageNames from the stored config. The policy-based
 * executeCommand passes null to clear, then blocks each listed package, while removeRestriction
 * only clears.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.application.ApplicationPolicy;

import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList.AbstractMdmBlackWhitelistCommand;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class MdmAppUninstallationBlacklistCommand extends AbstractMdmBlackWhitelistCommand {
    @Override
    public boolean isSupportedByDevice() {
        return KnoxVersionHelper.isFunctionUsableOnDevice(20);
    }

    public void disableApplicationUninstallation(ApplicationPolicy applicationPolicy) {
        for (String app : packageNames) {
            applicationPolicy.setApplicationUninstallationDisabled(app);
        }
    }

    public void enableApplicationUninstallation(ApplicationPolicy applicationPolicy) {
        applicationPolicy.setApplicationUninstallationDisabled(null);
    }

    /**
     * Clearing runs before blocking; swapped, the null call would follow the per-package calls. A
     * SecurityException is logged and gives false, and packages handled before it keep their
     * block.
     */
    @Override
    protected boolean executeCommand(ApplicationPolicy applicationPolicy) {
        try {
            enableApplicationUninstallation(applicationPolicy);
            disableApplicationUninstallation(applicationPolicy);

            return true;
        } catch (SecurityException e) {
            LogEx.e("SecurityException: " + e);
        }
        return false;
    }

    /**
     * The config loader never returns null, so packageNames always comes from getApps of a stored
     * or a new config.
     */
    @Override
    public void loadConfigFromPref(Context context) {
        packageNames = MdmAppUninstallationBlacklistConfig.loadFromPref(context).getApps();
    }

    @Override
    public void removeRestriction(Context context) {
        enableApplicationUninstallation(EnterpriseDeviceManager.getInstance(context).getApplicationPolicy());
    }
}
