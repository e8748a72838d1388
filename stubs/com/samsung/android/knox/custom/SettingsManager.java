// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the settings it is given; 0 means success.
package com.samsung.android.knox.custom;

public class SettingsManager {
    private boolean wifiState;
    private String wifiSsid;
    private boolean mobileDataRoamingState;
    private boolean mobileDataState;
    private int powerSavingMode;
    private int hiddenSettings;
    private int flightModeState;
    private String language;
    private String country;
    private int brightness;

    public int setWifiState(boolean state, String ssid, String password) {
        wifiState = state;
        wifiSsid = ssid;
        return 0;
    }

    public int setMobileDataRoamingState(boolean state) {
        mobileDataRoamingState = state;
        return 0;
    }

    public int setMobileDataState(boolean state) {
        mobileDataState = state;
        return 0;
    }

    public int setPowerSavingMode(int mode) {
        powerSavingMode = mode;
        return 0;
    }

    public int getPowerSavingMode() {
        return powerSavingMode;
    }

    /** Hides (or shows again) the settings whose flags are set in settings. */
    public int setSettingsHiddenState(boolean hide, int settings) {
        hiddenSettings = hide ? hiddenSettings | settings : hiddenSettings & ~settings;
        return 0;
    }

    public int getSettingsHiddenState() {
        return hiddenSettings;
    }

    public int setFlightModeState(int state) {
        flightModeState = state;
        return 0;
    }

    public int setSystemLocale(String language, String country) {
        this.language = language;
        this.country = country;
        return 0;
    }

    public int setBrightness(int brightness) {
        this.brightness = brightness;
        return 0;
    }
}
