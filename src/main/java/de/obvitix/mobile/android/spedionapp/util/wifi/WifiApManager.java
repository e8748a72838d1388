/*
 * Reads and toggles the device's Wi‑Fi access point by looking up the WifiManager methods
 * getWifiApState and setWifiApEnabled by name through reflection. The manager is fetched once from
 * the application context in the constructor. A null context leaves it null, and then every query
 * reports FAILED or false. isWifiApEnabled is built on getWifiApState.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import io.sentry.android.core.SentryLogcatAdapter;

import java.lang.reflect.Method;

public class WifiApManager {
    /**
     * Null only when constructed with a null context; each method checks it before use.
     */
    private final WifiManager mWifiManager;


    public WifiApManager(Context context) {
        if (context != null) {
            mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        } else {
            mWifiManager = null;
        }
    }


    /**
     * Gets the Wi-Fi AP state.
     *
     * @return {@link WIFI_AP_STATE#WIFI_AP_STATE_DISABLING}, {@link WIFI_AP_STATE#WIFI_AP_STATE_DISABLED},
     * {@link WIFI_AP_STATE#WIFI_AP_STATE_ENABLING}, {@link WIFI_AP_STATE#WIFI_AP_STATE_ENABLED} or
     * {@link WIFI_AP_STATE#WIFI_AP_STATE_FAILED}
     * @see #isWifiApEnabled()
     */
    public WIFI_AP_STATE getWifiApState() {
        if (mWifiManager != null) {
            try {
                Method method = mWifiManager.getClass().getMethod("getWifiApState");
                // The reflected result is unboxed to int, so a null or non-Integer return throws
                // and ends in the catch below.
                int tmp = (Integer) method.invoke(mWifiManager);

                // state values of 10 and above are offset by 10
                if (tmp >= 10) {
                    tmp = tmp - 10;
                }
                // Indexes the constants by declaration order: a raw 13 becomes 3, giving
                // WIFI_AP_STATE_ENABLED; an index above 4 throws and is reported as FAILED.
                return WIFI_AP_STATE.class.getEnumConstants()[tmp];
            } catch (Exception e) {
                // Any reflection failure (method absent, access denied, invocation error) is
                // logged and turned into FAILED instead of being thrown.
                SentryLogcatAdapter.e(getClass().toString(), "", e);
                return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
            }
        }

        return WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
    }

    /**
     * Return whether Wi-Fi AP is enabled or disabled.
     *
     * @return {@code true} if Wi-Fi AP is enabled
     * @see #getWifiApState()
     */
    public boolean isWifiApEnabled() {
        // Every other state, including FAILED from errors or a missing manager, yields false.
        return getWifiApState() == WIFI_AP_STATE.WIFI_AP_STATE_ENABLED;
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        if (mWifiManager != null) {
            try {
                if (enabled) {
                    // Ordinary Wi‑Fi is switched off before the access point is enabled; disabling
                    // the access point leaves Wi‑Fi as it is.
                    mWifiManager.setWifiEnabled(false);
                }

                Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
                // Returns the reflected call's boolean result; a failure anywhere in the lookup or
                // call yields false.
                return ((Boolean) method.invoke(mWifiManager, config, enabled)).booleanValue();
            } catch (Exception e) {
                SentryLogcatAdapter.e(getClass().toString(), "", e);
                return false;
            }
        }

        return false;
    }
}
