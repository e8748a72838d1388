/*
 * Declares an empty abstract class with no fields or methods.
 */
package de.obvitix.mobile.android.spedionapp.ui.login.truckboxWifi;

public abstract class TruckboxWifiMarkerA {
}
