/*
 * States reported by the unlock tool, from disabled through the access check.
 */
package de.obvitix.mobile.android.spedionapp.service.device.wifi.truckbox;

public enum TruckboxWifiUnlockState {

    Disabled,
    InternetAccessAllowed,
    InternetAccessForbidden,
    NotConnectedToMainTruckboxWifi
}
