// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: a Wi-Fi network set up by the admin.
package com.samsung.android.knox.net.wifi;

public class WifiAdminProfile {
    public String ssid;
    public String password;
    public String psk;
    public String security;
}
