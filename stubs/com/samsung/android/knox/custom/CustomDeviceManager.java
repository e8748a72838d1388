// Stand-in for the Samsung Knox SDK (com.samsung.android.knox, provided by Samsung devices, not served by Maven
// Central). Not a device-management host: the Knox customization manager, one in-process instance.
package com.samsung.android.knox.custom;

public class CustomDeviceManager {
    private static CustomDeviceManager instance;

    private final SettingsManager settingsManager = new SettingsManager();
    private final SystemManager systemManager = new SystemManager();

    public static synchronized CustomDeviceManager getInstance() {
        if (instance == null) {
            instance = new CustomDeviceManager();
        }
        return instance;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public SystemManager getSystemManager() {
        return systemManager;
    }
}
