// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the roaming data setting it is given.
package com.samsung.android.knox.restriction;

public class RoamingPolicy {
    private boolean roamingData;

    public void setRoamingData(boolean enable) {
        roamingData = enable;
    }

    public boolean isRoamingDataEnabled() {
        return roamingData;
    }
}
