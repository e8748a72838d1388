/*
 * Implements the extended Wi‑Fi operations directly on WifiManager for Android below 10.
 * Configured networks store the SSID in double quotes, so both reconnect and setup wrap the plain
 * name in quotes before comparing. setupWifiNetwork replaces one matching configuration with a
 * fresh WPA-PSK one, and reconnectWifiNetwork disconnects, then enables and reconnects a stored
 * one.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi.extended;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class OldAndroidVersionsWifiAPI implements IExtendedWifiAPI {

    private final WifiManager wifiManager;

    public OldAndroidVersionsWifiAPI(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Enable wifi if we need to connect to other network
     */
    @Override
    public void enableWifi() {
        // Calls setWifiEnabled only when Wi‑Fi is off, logging either branch.
        if (!wifiManager.isWifiEnabled()) {
            LogEx.v("Wifi is disabled -> enable it");
            wifiManager.setWifiEnabled(true);
        } else {
            LogEx.v("Wifi is already enabled");
        }
    }

    /**
     * Reconnect to Initial Wifi network if everything works fine
     *
     * @param ssidName - SSID name of Initial Wifi network
     */
    @Override
    public void reconnectWifiNetwork(String ssidName) {
        List<WifiConfiguration> confNetworks = wifiManager.getConfiguredNetworks();
        // A null list makes the method do nothing, and so does a name with no match.
        if (confNetworks != null) {
            for (WifiConfiguration conf : confNetworks) {
                // Example: ssidName MyNet matches the stored SSID "\"MyNet\"" including its
                // quotes.
                if (conf.SSID != null && conf.SSID.equals("\"" + ssidName + "\"")) {
                    // The calls run in order disconnect, enableNetwork with other networks
                    // disabled, then reconnect, all inside the log string; results are only
                    // logged, at error level.
                    LogEx.e("Wifi Reconnect result: disconnected=" + wifiManager.disconnect() + ";enable=" +
                            wifiManager.enableNetwork(conf.networkId, true) + ";reconnect=" +
                            wifiManager.reconnect());
                    // Stops at the first match, so only one configuration is used even if
                    // duplicates exist.
                    break;
                }
            }
        }
    }

    /**
     * Setup WiFi network
     *
     * @param SSID
     * @param passphrase
     */
    @Override
    public void setupWifiNetwork(String SSID, String passphrase) {
        List<WifiConfiguration> confNetworks = wifiManager.getConfiguredNetworks();
        if (confNetworks != null) {
            for (WifiConfiguration conf : confNetworks) {
                if (conf.SSID != null && conf.SSID.equals("\"" + SSID + "\"")) {
                    // Removes only the first configuration with this SSID; any further duplicates
                    // stay.
                    wifiManager.removeNetwork(conf.networkId);
                    break;
                }
            }
        }

        WifiConfiguration wfc = new WifiConfiguration();
        // SSID and key are quoted, which WifiManager reads as a text name and a text passphrase
        // rather than hex.
        wfc.SSID = "\"" + SSID + "\"";

        wfc.preSharedKey = "\"" + passphrase + "\"";
        wfc.status = WifiConfiguration.Status.ENABLED;
        // Allows both TKIP and CCMP as group and pairwise ciphers, with WPA-PSK key management
        // over RSN.
        wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wfc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wfc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wfc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wfc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);

        // The network id returned by addNetwork is discarded and no connection is made here;
        // reconnectWifiNetwork finds the network again by SSID.
        wifiManager.addNetwork(wfc);

    }


}
