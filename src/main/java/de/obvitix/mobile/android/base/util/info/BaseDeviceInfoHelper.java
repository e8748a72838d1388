/*
 * Checks whether the running device's API level is strictly below a given level, such as one from
 * AndroidVersionCodes.
 */
package de.obvitix.mobile.android.base.util.info;

import android.os.Build;

public class BaseDeviceInfoHelper {
    public static boolean isAndroidVersionSmaller(int androidVersionCode){
        return Build.VERSION.SDK_INT < androidVersionCode;
    }



}
