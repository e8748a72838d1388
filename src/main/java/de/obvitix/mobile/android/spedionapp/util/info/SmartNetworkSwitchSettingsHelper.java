/*
 * Reads one integer from the global system settings and reports whether it equals 1.
 */
package de.obvitix.mobile.android.spedionapp.util.info;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the Android setting "avoid poor Wi-Fi connections" (on Samsung devices "Smart network
 * switch"). While it is on, the device may leave a Wi-Fi without internet, such as the
 * TruckBox's, for mobile data.
 */
public class SmartNetworkSwitchSettingsHelper {

    /**
     * Name of the setting in Settings.Global.
     */
    static final String WIFI_WATCHDOG_POOR_NETWORK_TEST_ENABLED = "wifi_watchdog_poor_network_test_enabled";

    private SmartNetworkSwitchSettingsHelper() {
    }

    /**
     * @return true when the setting is on; false when it is off, missing or can't be read
     */
    public static boolean isPoorNetworkAvoidanceEnabled(Context context) {
        try {
            // Default 0 applies when the setting does not exist. Any exception from reading it
            // counts as off.
            return Settings.Global.getInt(context.getContentResolver(), WIFI_WATCHDOG_POOR_NETWORK_TEST_ENABLED, 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
