/*
 * Raises events while the vehicle stands with its engine running, using speed and engine speed
 * thresholds handed in by the config. Optionally the event is suppressed while the power takeoff
 * device is active.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.engineAtStanding;

import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;

public class EngineRunningWhileStandingEventGenerator
        extends
        AbstractFmsBasedEventGenerator<EngineRunningWhileStationaryEventGeneratorConfig> {
    /**
     * Vehicle speeds strictly below this count as standing.
     */
    private final double minSpeedForDriving;
    /**
     * Engine speeds strictly above this count as running.
     */
    private final double minRpmForEngineRunning;

    public EngineRunningWhileStandingEventGenerator(
            EngineRunningWhileStationaryEventGeneratorConfig config,
            IFmsManager fmsManager, double minSpeedForDriving, double minRpmForEngineRunning) {
        super(config, fmsManager);
        this.minSpeedForDriving = minSpeedForDriving;
        this.minRpmForEngineRunning = minRpmForEngineRunning;
    }

    private boolean isEngineRunning(FmsData fmsData) {
        return fmsData.getEngineSpeed() > this.minRpmForEngineRunning;
    }

    private boolean isVehicleStanding(FmsData fmsData) {
        return fmsData.getVehicleSpeed() < this.minSpeedForDriving;
    }

    @Override
    public boolean isFMSEventActive(FmsData fmsData) {
        // Both bounds are strict: with thresholds 2.0 and 50.0, speed 1.5 and 600 rpm is active,
        // while speed exactly 2.0 or exactly 50 rpm is not.
        if (isVehicleStanding(fmsData) && isEngineRunning(fmsData)) {

            // With the flag set, an active power takeoff device suppresses the event even while
            // standing with the engine on.
            if (getConfig().isTriggerOnlyWhenPtoOff() == true) {
                return fmsData.isPTOPowerTakeoffDeviceActive() == false;
            }
            return true;
        }
        return false;
    }
}
