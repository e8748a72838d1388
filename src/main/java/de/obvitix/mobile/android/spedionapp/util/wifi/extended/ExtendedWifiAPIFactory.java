/*
 * Chooses an IExtendedWifiAPI implementation from the Android version and the Knox state, and
 * reports whether any implementation applies.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi.extended;

import android.content.Context;
import android.net.wifi.WifiManager;

import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.knox.KnoxVersionHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ExtendedWifiAPIFactory {

    public static IExtendedWifiAPI getBestWifiAPIForDevice(Context context, WifiManager wifiManager) {
        // The version check wins: below Android 10 the plain WifiManager implementation is used
        // even on Knox devices.
        if (DeviceInfoHelper.isAndroidVersionSmaller10_0()) {
            return new OldAndroidVersionsWifiAPI(wifiManager);
        } else if (KnoxVersionHelper.isDeviceWithKnox() && PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE")) {
            return new KnoxWifiAPI(wifiManager);
        }

        // Null means no implementation fits; isAvailableOnDevice applies the same two conditions,
        // so callers can check it first.
        return null;
    }

    public static boolean isAvailableOnDevice(Context context) {
        return DeviceInfoHelper.isAndroidVersionSmaller10_0() ||
                (KnoxVersionHelper.isDeviceWithKnox() && PrefsHelper.loadBooleanPref(context, "MDM_KNOX_ACTIVE"));
    }

}
