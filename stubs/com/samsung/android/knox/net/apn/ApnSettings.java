// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the settings of one access point name.
package com.samsung.android.knox.net.apn;

public class ApnSettings {
    public long id = -1;
    public String name;
    public String apn;
    public String user;
    public String password;
    public String server;
    public String proxy;
    public int port;
    public String mmsc;
    public String mmsProxy;
    public String mmsPort;
    public String mcc;
    public String mnc;
    public String type;
    public int authType;
    public String protocol;
    public String roamingProtocol;
}
