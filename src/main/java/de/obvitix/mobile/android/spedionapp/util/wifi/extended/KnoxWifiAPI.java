/*
 * Implements the extended Wi‑Fi operations through the Knox custom and enterprise device managers.
 * Each operation catches every exception and only logs it, so callers get no failure signal.
 */
package de.obvitix.mobile.android.spedionapp.util.wifi.extended;

import android.net.wifi.WifiManager;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.custom.CustomDeviceManager;
import com.samsung.android.knox.net.wifi.WifiAdminProfile;

import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class KnoxWifiAPI implements IExtendedWifiAPI {

    private final WifiManager wifiManager;

    public KnoxWifiAPI(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * Enable wifi if we need to connect to other network
     */
    @Override
    public void enableWifi() {
        try {
            // Passes empty strings as both string arguments, unlike reconnectWifiNetwork, which
            // passes the SSID and null.
            CustomDeviceManager.getInstance().getSettingsManager().setWifiState(true, "", "");
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * Reconnect to Initial Wifi network if everything works fine
     *
     * @param ssidName - SSID name of Initial Wifi network
     */
    @Override
    public void reconnectWifiNetwork(String ssidName) {
        try {
            // Same call as enableWifi, but with the SSID as the second argument and null as the
            // third.
            CustomDeviceManager.getInstance().getSettingsManager().setWifiState(true, ssidName, null);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * Setup WiFi network for a KnoxNetwork
     *
     * @param SSID
     * @param password
     */
    @Override
    public void setupWifiNetwork(String SSID, String password) {
        try {
            EnterpriseDeviceManager edm = EnterpriseDeviceManager.getInstance(ExtendedObvitixApplication.getAppContext());
            String ssidName = SSID;
            // Drops any stored configuration with this SSID before the new profile below is set.
            edm.getWifiPolicy().removeNetworkConfiguration(ssidName);

            WifiAdminProfile wifiProfile = new WifiAdminProfile();
            wifiProfile.ssid = ssidName;
            wifiProfile.password = password;

            // The same password goes into both the password and psk fields, with security set to
            // PSK.
            String other = password;
            wifiProfile.psk = other;
            wifiProfile.security = "PSK";
            // The profile is applied inside the log call, so this line also performs the write;
            // its result is only logged.
            LogEx.v("creating wifi " + ssidName + " success: " + edm.getWifiPolicy().setWifiProfile(wifiProfile));
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }


}
