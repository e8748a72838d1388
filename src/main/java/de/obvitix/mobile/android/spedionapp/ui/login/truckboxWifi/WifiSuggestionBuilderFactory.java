package de.obvitix.mobile.android.spedionapp.ui.login.truckboxWifi;

import android.net.wifi.WifiNetworkSuggestion;

/**
 * Factory to create Builder object for Wifi suggestion, only available in API 29+
 * */
public abstract class WifiSuggestionBuilderFactory {
    /**
     * Call only on API 29 or higher, where WifiNetworkSuggestion exists.
     */
    public static WifiNetworkSuggestion.Builder newBuilder() {
        return new WifiNetworkSuggestion.Builder();
    }
}
