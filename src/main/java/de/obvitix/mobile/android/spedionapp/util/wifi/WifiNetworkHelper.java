/*
 * Static Wi‑Fi helpers: one fetches the WifiManager from the application context, the other turns
 * the current scan results into log text.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class WifiNetworkHelper {

    public static WifiManager getWifiManager(ContextWrapper contextWrapper) {
        return (WifiManager) contextWrapper.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * returns the available wifi networks as text
     *
     * @param wifiManager
     */
    public static String getAvailableWifiNetworks(WifiManager wifiManager) {
        // Only the ENABLED state produces scan output; every other state, including enabling or
        // unknown, returns the fixed text WIFI_STATE_DISABLED.
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            StringBuilder info = new StringBuilder();
            if (scanResultList != null) {
                info.append("\r\n");
                for (ScanResult scanResult : scanResultList) {
                    // Each network gets one tab-indented line ending in CRLF, e.g. "\tSSID: Depot
                    // ; Level: -60"; an empty list yields only the leading CRLF.
                    info.append("\tSSID: ").append(scanResult.SSID).append(" ; Level: ").append(scanResult.level).append("\r\n");
                }
            } else {
                info.append("ScanResult list is null");
            }
            return info.toString();
        }
        return "WIFI_STATE_DISABLED";
    }

}
