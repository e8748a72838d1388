// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the Wi-Fi profiles it is given.
package com.samsung.android.knox.net.wifi;

import java.util.HashMap;
import java.util.Map;

public class WifiPolicy {
    private final Map<String, WifiAdminProfile> profiles = new HashMap<>();

    public boolean setWifiProfile(WifiAdminProfile profile) {
        profiles.put(profile.ssid, profile);
        return true;
    }

    public boolean removeNetworkConfiguration(String ssid) {
        return profiles.remove(ssid) != null;
    }
}
