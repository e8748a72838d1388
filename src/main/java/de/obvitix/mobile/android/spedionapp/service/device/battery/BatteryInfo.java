package de.obvitix.mobile.android.spedionapp.service.device.battery;

import java.io.Serializable;

/**
 * Basic data holder class to hold current battery and their related values
 *
 */
public class BatteryInfo implements Serializable {

    /**
     * Sentinel for a level that is unknown or could not be computed. It is compared with exact
     * equality, which works because -1 is stored exactly.
     */
    public static final double BATTERY_LEVEL_UNKNOWN = -1;

    private static final long serialVersionUID = 3171611867044655608L;

    /**
     * power source status flag
     */
    public boolean isPluggedToPowerSource;

    /**
     * Current battery level
     */
    public double batteryLevel;

    /**
     * Indicates if the device supports doze mode
     */
    public boolean hasDozeMode;

    /**
     * Indicates if the doze mode is disabled
     */
    public boolean isDozeModeDisabled;

    /**
     * previously measured battery level
     */
    public double previousBatteryLevel;

    /**
     * False for the first reading after start, because its previous level is still the sentinel.
     */
    public boolean isValid() {
        return previousBatteryLevel != BATTERY_LEVEL_UNKNOWN && batteryLevel != BATTERY_LEVEL_UNKNOWN;
    }

}
