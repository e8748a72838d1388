/*
 * Answers whether another package is installed by asking the PackageManager for that package's
 * info.
 */
package de.obvitix.mobile.android.base.util.info;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about other installed apps.
 */
public class AppInfoHelper {

    /** True if a package with this name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
