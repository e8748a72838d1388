// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the multi window setting it is given.
package com.samsung.android.knox.kiosk;

public class KioskMode {
    private boolean multiWindowModeAllowed = true;

    public boolean allowMultiWindowMode(boolean allow) {
        multiWindowModeAllowed = allow;
        return true;
    }

    public boolean isMultiWindowModeAllowed() {
        return multiWindowModeAllowed;
    }
}
