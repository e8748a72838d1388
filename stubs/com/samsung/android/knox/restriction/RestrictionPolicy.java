// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the restrictions it is given (everything allowed at first) and
// applies none.
package com.samsung.android.knox.restriction;

import java.util.HashMap;
import java.util.Map;

public class RestrictionPolicy {
    private final Map<String, Boolean> allowed = new HashMap<>();

    private boolean set(String key, boolean value) {
        allowed.put(key, value);
        return true;
    }

    private boolean get(String key) {
        Boolean value = allowed.get(key);
        return value == null || value;
    }

    public boolean allowAirplaneMode(boolean allow) {
        return set("airplaneMode", allow);
    }

    public boolean isAirplaneModeAllowed() {
        return get("airplaneMode");
    }

    public boolean allowFactoryReset(boolean allow) {
        return set("factoryReset", allow);
    }

    public boolean isFactoryResetAllowed() {
        return get("factoryReset");
    }

    public boolean allowOTAUpgrade(boolean allow) {
        return set("otaUpgrade", allow);
    }

    public boolean isOTAUpgradeAllowed() {
        return get("otaUpgrade");
    }

    public boolean allowPowerOff(boolean allow) {
        return set("powerOff", allow);
    }

    public boolean isPowerOffAllowed() {
        return get("powerOff");
    }

    public boolean allowSafeMode(boolean allow) {
        return set("safeMode", allow);
    }

    public boolean isSafeModeAllowed() {
        return get("safeMode");
    }

    public boolean allowSettingsChanges(boolean allow) {
        return set("settingsChanges", allow);
    }

    public boolean isSettingsChangesAllowed(boolean showMsg) {
        return get("settingsChanges");
    }

    public boolean setTethering(boolean enable) {
        return set("tethering", enable);
    }

    public boolean isTetheringEnabled() {
        return get("tethering");
    }

    public boolean allowPowerSavingMode(boolean allow) {
        return set("powerSavingMode", allow);
    }

    public boolean setBackup(boolean enable) {
        return set("backup", enable);
    }

    public boolean isBackupAllowed(boolean showMsg) {
        return get("backup");
    }

    public boolean allowGoogleAccountsAutoSync(boolean allow) {
        return set("googleAccountsAutoSync", allow);
    }

    public boolean setUsbMediaPlayerAvailability(boolean enable) {
        return set("usbMediaPlayer", enable);
    }

    public boolean isUsbMediaPlayerAvailable(boolean showMsg) {
        return get("usbMediaPlayer");
    }
}
