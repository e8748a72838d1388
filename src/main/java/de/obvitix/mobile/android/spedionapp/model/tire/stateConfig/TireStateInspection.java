/*
 * Evaluates a tire state against thresholds that are loaded through ITireConfigLoader at
 * construction. runInspection clears the previous state, checks temperature and then pressure, and
 * each check reports through updateStateOnHigherLevel. The most severe level therefore stands, and
 * at equal level the temperature result, applied first, is kept. A trailer's thresholds are merged
 * into the loaded config, while a null trailer config reloads the base config.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.stateConfig;

import de.obvitix.mobile.android.spedionapp.model.tire.TireStateCode;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.ITireConfigLoader;

public class TireStateInspection {

    private final int maxAxleOfPullingUnit;
    private ITireConfigLoader tireConfigLoader;

    /**
     * Null when the loader returns none, which makes runInspection do nothing.
     */
    private TireStateConfig tireStateConfig;

    public TireStateInspection(ITireConfigLoader tireConfigLoader, int maxAxleOfPullingUnit) {
        this.tireConfigLoader = tireConfigLoader;
        this.loadConfig();
        this.maxAxleOfPullingUnit = maxAxleOfPullingUnit;
    }

    private void loadConfig() {
        tireStateConfig = tireConfigLoader.loadTireStateConfig();
    }

    private void runPressureInspection(TireStateForProcessing state) {
        TirePressureStateConfig config = tireStateConfig.getTirePressureStateConfig(state.axle, state.tire, state.vehicleCategory);

        if (config != null) {
            Double pressure;
            if (config.useNormalisedPressure) {
                pressure = state.getPressureNormalisedInKiloPascal();
            } else {
                pressure = state.pressureInKiloPascal;
            }

            // The fallback target is stored in the state itself, so later output and messaging
            // also see it.
            if (state.targetPressureInKiloPascal == null) {
                state.targetPressureInKiloPascal = config.targetPressureInKiloPascalIfNotAvailable;
            }

            Double targetPressure = state.targetPressureInKiloPascal;

            if (pressure != null && targetPressure != null) {
                // Rounded to the nearest whole percent, so 718 kPa against 800 kPa gives 89.75,
                // which becomes 90.
                int pressurePercentage = (int) Math.round(pressure / targetPressure * 100);

                // Checks run from low error to low warning, then high error, then high warning,
                // and the first match wins; null thresholds are skipped and bounds are inclusive.
                // With a low warning of 90, a reading of 90 percent gives a WARNING.
                if (config.lowPressureErrorThresholdInPercent != null && pressurePercentage <= config.lowPressureErrorThresholdInPercent) {
                    state.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.LOW_PRESSURE, "Extreme low pressure");
                } else if (config.lowPressureWarningThresholdInPercent != null && pressurePercentage <= config.lowPressureWarningThresholdInPercent) {
                    state.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.LOW_PRESSURE, "Low pressure");
                } else if (config.highPressureErrorThresholdInPercent != null && pressurePercentage >= config.highPressureErrorThresholdInPercent) {
                    state.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.HIGH_PRESSURE, "Extreme high pressure");
                } else if (config.highPressureWarningThresholdInPercent != null && pressurePercentage >= config.highPressureWarningThresholdInPercent) {
                    state.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.HIGH_PRESSURE, "High pressure");
                } else {
                    // OK is the lowest level, so this only sets a state when no check has set one
                    // yet.
                    state.updateStateOnHigherLevel(TireStateLevel.OK, null, null);
                }
            }
        }
    }

    private void runTempInspection(TireStateForProcessing state) {
        TireTempStateConfig config = tireStateConfig.getTireTempStateConfig(state.axle, state.tire, state.vehicleCategory);

        if (config != null) {
            Double temp = state.temperatureInCelsius;

            // A missing temperature leaves the state unchanged.
            if (temp != null) {
                if (config.highTempErrorInCelsius != null && temp >= config.highTempErrorInCelsius) {
                    state.updateStateOnHigherLevel(TireStateLevel.ERROR, TireStateCode.HIGH_TEMP, "Extreme high temperature");
                } else if (config.highTempWarningInCelsius != null && temp >= config.highTempWarningInCelsius) {
                    state.updateStateOnHigherLevel(TireStateLevel.WARNING, TireStateCode.HIGH_TEMP, "High temperature");
                } else {
                    state.updateStateOnHigherLevel(TireStateLevel.OK, null, null);
                }
            }
        }
    }

    public void runInspection(TireStateForProcessing state) {
        if (state != null && tireStateConfig != null) {
            // Clearing first lets a lower level replace the result of an earlier run.
            state.resetState();
            runTempInspection(state);
            runPressureInspection(state);
        }
    }

    /**
     * A null trailer config reloads the base config, dropping every merged trailer entry. A
     * non-null one is appended to the current config, shifted by the pulling unit's axle count
     * given at construction.
     */
    public void updateTireStateConfigOfTrailer(TireStateConfig tireStateConfigTrailer) {
        if (tireStateConfigTrailer == null) {
            tireStateConfig = null;
            loadConfig();
        } else if (tireStateConfig != null) {
            tireStateConfig.mergeTrailerStateConfig(tireStateConfigTrailer, maxAxleOfPullingUnit);
        }
    }
}
