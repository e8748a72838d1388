package de.obvitix.mobile.android.spedionapp.util.wifi.extended;

/**
 * ExtendedWifiAPIFactory picks one implementation per device, or returns null when none applies.
 */
public interface IExtendedWifiAPI {

    /**
     * Enable wifi if we need to connect to other network
     */
    void enableWifi();

    /**
     * Reconnect to Initial Wifi network if everything works fine
     *
     * @param ssidName - SSID name of Initial Wifi network
     */
    void reconnectWifiNetwork(String ssidName);

    /**
     * Setup WiFi network
     *
     * @param SSID
     * @param password
     */
    void setupWifiNetwork(String SSID, String password);

}
