// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: keeps the app lists and defaults it is given; it installs,
// uninstalls, enables and disables nothing and grants no permission.
package com.samsung.android.knox.application;

import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.knox.AppIdentity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {
    private final AppControlInfo blackList = new AppControlInfo();
    private final AppControlInfo whiteList = new AppControlInfo();
    private final List<DefaultAppConfiguration> defaultApplications = new ArrayList<>();
    private final Set<String> disabledApplications = new LinkedHashSet<>();
    private final Set<String> uninstallationDisabled = new LinkedHashSet<>();
    private final Set<String> batteryOptimizationWhiteList = new LinkedHashSet<>();

    public boolean addAppPackageNameToBlackList(String packageName) {
        return blackList.entries.add(packageName);
    }

    public boolean addAppPackageNameToWhiteList(String packageName, boolean defaultBlackList) {
        // defaultBlackList is ignored; in Knox, true also blacklists every other package.
        return whiteList.entries.add(packageName);
    }

    public List<AppControlInfo> getAppPackageNamesAllBlackLists() {
        return listOf(blackList);
    }

    public List<AppControlInfo> getAppPackageNamesAllWhiteLists() {
        return listOf(whiteList);
    }

    public boolean clearAppPackageNameFromList() {
        blackList.entries.clear();
        whiteList.entries.clear();
        return true;
    }

    public ComponentName getDefaultApplication(Intent taskType) {
        for (DefaultAppConfiguration configuration : defaultApplications) {
            if (configuration.getTaskType().filterEquals(taskType)) {
                return configuration.getComponentName();
            }
        }
        return null;
    }

    public boolean setDefaultApplication(Intent taskType, ComponentName componentName) {
        removeDefaultApplication(taskType, getDefaultApplication(taskType));
        return defaultApplications.add(new DefaultAppConfiguration(taskType, componentName));
    }

    public boolean removeDefaultApplication(Intent taskType, ComponentName componentName) {
        for (DefaultAppConfiguration configuration : defaultApplications) {
            if (configuration.getTaskType().filterEquals(taskType)) {
                return defaultApplications.remove(configuration);
            }
        }
        return false;
    }

    public List<DefaultAppConfiguration> getAllDefaultApplications() {
        return new ArrayList<>(defaultApplications);
    }

    public boolean installApplication(String apkFilePath, boolean installOnSdCard) {
        // Always false without installing, where Knox installs the APK silently.
        return false;
    }

    public boolean uninstallApplication(String packageName, boolean keepData) {
        // Always false; Knox removes the package.
        return false;
    }

    /** The packages that are disabled (false) or enabled (true); this stand-in lists the disabled ones. */
    public String[] getApplicationStateList(boolean state) {
        return state ? new String[0] : disabledApplications.toArray(new String[0]);
    }

    public boolean setEnableApplication(String packageName) {
        return disabledApplications.remove(packageName);
    }

    public boolean setDisableApplication(String packageName) {
        disabledApplications.add(packageName);
        return true;
    }

    /** Protects the package from uninstallation; null lifts the protection of all packages. */
    public void setApplicationUninstallationDisabled(String packageName) {
        if (packageName == null) {
            uninstallationDisabled.clear();
        } else {
            uninstallationDisabled.add(packageName);
        }
    }

    /** Grants no permission; -1 is the failure result. */
    public int applyRuntimePermissions(AppIdentity appIdentity, List<String> permissions, int permState) {
        return -1;
    }

    public int addPackageToBatteryOptimizationWhiteList(AppIdentity appIdentity) {
        batteryOptimizationWhiteList.add(appIdentity.getPackageName());
        // Recorded only; Knox exempts the app from battery optimization on the device.
        return 0;
    }

    /** This stand-in counts no traffic. */
    public List<NetworkStats> getApplicationNetworkStats() {
        return new ArrayList<>();
    }

    private static List<AppControlInfo> listOf(AppControlInfo info) {
        List<AppControlInfo> list = new ArrayList<>();
        list.add(info);
        return list;
    }
}
