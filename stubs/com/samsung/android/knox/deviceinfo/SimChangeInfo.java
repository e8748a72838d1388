// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the last SIM change.
package com.samsung.android.knox.deviceinfo;

public class SimChangeInfo {
    public SimInfo currentSimInfo;
}
