// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: one in-process instance that hands out the policy stand-ins, which
// keep what they are given and apply nothing to the device.
package com.samsung.android.knox;

import android.content.Context;

import com.samsung.android.knox.accounts.DeviceAccountPolicy;
import com.samsung.android.knox.accounts.EmailPolicy;
import com.samsung.android.knox.application.ApplicationPolicy;
import com.samsung.android.knox.deviceinfo.DeviceInventory;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.kiosk.KioskMode;
import com.samsung.android.knox.location.LocationPolicy;
import com.samsung.android.knox.multiuser.MultiUserManager;
import com.samsung.android.knox.net.apn.ApnSettingsPolicy;
import com.samsung.android.knox.net.wifi.WifiPolicy;
import com.samsung.android.knox.restriction.PhoneRestrictionPolicy;
import com.samsung.android.knox.restriction.RestrictionPolicy;
import com.samsung.android.knox.restriction.RoamingPolicy;

public class EnterpriseDeviceManager {
    /** The Knox API level this stand-in reports. */
    private static final int API_LEVEL = 33;
    private static EnterpriseDeviceManager instance;

    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final PhoneRestrictionPolicy phoneRestrictionPolicy = new PhoneRestrictionPolicy();
    private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
    private final MultiUserManager multiUserManager = new MultiUserManager();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();
    private final DeviceAccountPolicy deviceAccountPolicy = new DeviceAccountPolicy();
    private final EmailPolicy emailPolicy = new EmailPolicy();
    private final RoamingPolicy roamingPolicy = new RoamingPolicy();
    private final WifiPolicy wifiPolicy = new WifiPolicy();
    private final KioskMode kioskMode = new KioskMode();
    private final DeviceInventory deviceInventory = new DeviceInventory();
    private boolean adminRemovable = true;

    /**
     * The context is ignored, and one instance serves the whole process, whereas Knox binds the
     * manager to the given context and refuses calls without admin rights.
     */
    public static synchronized EnterpriseDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new EnterpriseDeviceManager();
        }
        return instance;
    }

    public static int getAPILevel() {
        // Fixed here, where Knox returns the level the device supports.
        return API_LEVEL;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() {
        return phoneRestrictionPolicy;
    }

    public ApnSettingsPolicy getApnSettingsPolicy() {
        return apnSettingsPolicy;
    }

    public MultiUserManager getMultiUserManager() {
        return multiUserManager;
    }

    public LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public DeviceAccountPolicy getDeviceAccountPolicy() {
        return deviceAccountPolicy;
    }

    public EmailPolicy getEmailPolicy() {
        return emailPolicy;
    }

    public RoamingPolicy getRoamingPolicy() {
        return roamingPolicy;
    }

    public WifiPolicy getWifiPolicy() {
        return wifiPolicy;
    }

    public KioskMode getKioskMode() {
        return kioskMode;
    }

    public DeviceInventory getDeviceInventory() {
        return deviceInventory;
    }

    public boolean setAdminRemovable(boolean removable) {
        // Always true and applies nothing, whereas Knox refuses callers that are not an active
        // admin with the needed permission.
        adminRemovable = removable;
        return true;
    }

    public boolean getAdminRemovable() {
        return adminRemovable;
    }
}
