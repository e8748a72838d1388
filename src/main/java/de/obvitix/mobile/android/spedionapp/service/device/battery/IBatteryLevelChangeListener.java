package de.obvitix.mobile.android.spedionapp.service.device.battery;

/**
 * Interface must be implemented by a caller for notifying him about battery level changes
 */
public interface IBatteryLevelChangeListener {
    /**
     * Called from the broadcast receiver only when the level differs from the stored one.
     */
    void onBatteryLevelChanged(BatteryInfo batteryInfo);
}
