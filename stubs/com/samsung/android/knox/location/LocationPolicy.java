// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the GPS settings it is given.
package com.samsung.android.knox.location;

public class LocationPolicy {
    private boolean gpsOn = true;
    private boolean gpsStateChangeAllowed = true;

    public boolean startGPS(boolean start) {
        gpsOn = start;
        return true;
    }

    public boolean isGPSOn() {
        return gpsOn;
    }

    public boolean setGPSStateChangeAllowed(boolean allow) {
        gpsStateChangeAllowed = allow;
        return true;
    }

    public boolean isGPSStateChangeAllowed() {
        return gpsStateChangeAllowed;
    }
}
