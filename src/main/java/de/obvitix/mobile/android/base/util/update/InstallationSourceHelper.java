/*
 * Looks up which package installed this app through PackageManager and tests it against the Play
 * Store installer package names.
 */
package de.obvitix.mobile.android.base.util.update;

import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public class InstallationSourceHelper {
    private static final String GOOGLE_VENDING = "com.android.vending";
    private static final String GOOGLE_FEEDBACK = "com.google.android.feedback";

    private static final List<String> playStorePackageNames = Arrays.asList(
            GOOGLE_VENDING,
            GOOGLE_FEEDBACK);

    public static String getAppInstallationSource(ContextWrapper context) {
        final PackageManager pckMgr = context.getPackageManager();
        return pckMgr.getInstallerPackageName(context.getPackageName());
    }

    public static boolean isThisAppInstalledViaPlayStore(ContextWrapper context) {
        final String installSource = getAppInstallationSource(context);
        // A null installer, as for sideloaded or adb-installed apps, is not in the list, so the
        // result is false.
        return playStorePackageNames.contains(installSource);
    }
}
