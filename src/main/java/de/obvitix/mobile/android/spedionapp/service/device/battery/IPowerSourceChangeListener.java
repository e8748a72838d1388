package de.obvitix.mobile.android.spedionapp.service.device.battery;

/**
 * Interface must be implemented by a caller for notifying him about power source changes
 */
public interface IPowerSourceChangeListener {
    /**
     * Called when the plugged state changes. On connect and disconnect, the level is the last
     * known one.
     */
    void onPowerSourceChanged(BatteryInfo batteryInfo);
}
