/*
 * Holds the packages whose uninstallation is blocked, read from the XML preference
 * MDM_APP_UNINSTALLATION_BLACKLIST.
 */
package de.obvitix.mobile.android.spedionapp.util.knox.mdm;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.knox.mdm.blackWhiteList.AbstractMdmAppBlackWhitelistConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class MdmAppUninstallationBlacklistConfig extends AbstractMdmAppBlackWhitelistConfig {
    private static final long serialVersionUID = -7165465539810166971L;

    /**
     * Never returns null. A missing preference gives a new default config, and any exception while
     * loading is logged and also gives a new config, so an unreadable stored value does not reach
     * the caller as a failure.
     */
    public static MdmAppUninstallationBlacklistConfig loadFromPref(Context context) {
        try {
            MdmAppUninstallationBlacklistConfig instance = PrefsHelper.loadXmlPref(context, "MDM_APP_UNINSTALLATION_BLACKLIST", MdmAppUninstallationBlacklistConfig.class);

            if (instance != null) {
                return instance;
            } else {
                return new MdmAppUninstallationBlacklistConfig();
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
        return new MdmAppUninstallationBlacklistConfig();
    }
}
