// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: a device without SIM changes to report.
package com.samsung.android.knox.deviceinfo;

public class DeviceInventory {
    public SimChangeInfo getLastSimChangeInfo() {
        return null;
    }
}
