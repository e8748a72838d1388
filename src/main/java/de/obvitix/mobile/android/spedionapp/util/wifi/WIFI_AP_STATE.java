/*
 * Hotspot states; declaration order is read as the numeric state index.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi;

public enum WIFI_AP_STATE {
    WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED,
    WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED,
    WIFI_AP_STATE_FAILED
}
