/*
 * Maps XML lists of pressure and temperature threshold configs and chooses the most specific
 * config for a given tire. mergeTrailerStateConfig appends a trailer's configs to these lists,
 * tagging them as trailer and shifting their axles when they overlap the pulling unit's axle
 * numbers.
 */
package de.obvitix.mobile.android.spedionapp.model.tire.stateConfig;

import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorLocation;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class TireStateConfig {
    @ElementList(inline = true, entry = "TirePressureStateConfig", required = false)
    ArrayList<TirePressureStateConfig> tirePressureStateConfigs;

    @ElementList(inline = true, entry = "TireTempStateConfig", required = false)
    ArrayList<TireTempStateConfig> tireTempStateConfigs;

    /**
     * Priority runs from axle plus tire, to axle only, to tire only, to full wildcard; configs of
     * another category are skipped, and those without a category apply to every category. An exact
     * axle-and-tire match stops the loop, while in the other tiers the last matching entry wins.
     * For example, the configs {axle 2}, {tire 1} and {} for axle 2, tire 1 select {axle 2}.
     */
    private static <T extends AbstractTireStateConfig> T GetConfig(Integer axle, Integer tire, ArrayList<T> configs, int vehicleCategory) {
        T configAxleTire = null;
        T configAxle = null;
        T configTire = null;
        T configAll = null;

        if (configs != null) {
            for (T config : configs) {
                if (config.vehicleCategory != null && config.vehicleCategory != vehicleCategory) continue;
                if (axle != null && tire != null && config.axle != null && config.tire != null && config.axle == axle && config.tire == tire) {
                    configAxleTire = config;
                    break;
                }

                if (axle != null && config.axle != null && config.tire == null && config.axle == axle) {
                    configAxle = config;
                } else if (tire != null && config.axle == null && config.tire != null && config.tire == tire) {
                    configTire = config;
                } else if (config.axle == null && config.tire == null) {
                    configAll = config;
                }
            }

            if (configAxleTire != null) return configAxleTire;
            if (configAxle != null) return configAxle;
            if (configTire != null) return configTire;
            return configAll;
        } else {
            return null;
        }
    }

    /**
     * Returns true if any pressure or temperature config names an axle at or below numAxles. With
     * a three-axle pulling unit, a trailer config for axle 2 gives true, while one only for axle 4
     * gives false.
     */
    private boolean hasConfigForAxleLarger(int numAxles) {
        if (tirePressureStateConfigs != null) {
            for (TirePressureStateConfig config : tirePressureStateConfigs) {
                if (config.axle != null && config.axle <= numAxles) return true;
            }
        }
        if (tireTempStateConfigs != null) {
            for (TireTempStateConfig config : tireTempStateConfigs) {
                if (config.axle != null && config.axle <= numAxles) return true;
            }
        }
        return false;
    }

    public TirePressureStateConfig getTirePressureStateConfig(Integer axle, Integer tire, int vehicleCategory) {
        return GetConfig(axle, tire, tirePressureStateConfigs, vehicleCategory);
    }

    public TireTempStateConfig getTireTempStateConfig(Integer axle, Integer tire, int vehicleCategory) {
        return GetConfig(axle, tire, tireTempStateConfigs, vehicleCategory);
    }

    /**
     * The shift decision is made once across both lists, so either every axle-specific trailer
     * config is shifted or none is. A category left null becomes trailer, so these entries no
     * longer match pulling-unit tires. The trailer's config objects are changed in place and
     * appended.
     */
    public void mergeTrailerStateConfig(TireStateConfig trailerStates, int numAxlesPullingUnit) {
        boolean adaptAxles = trailerStates.hasConfigForAxleLarger(numAxlesPullingUnit);

        if (trailerStates.tirePressureStateConfigs != null) {
            if (tirePressureStateConfigs == null) tirePressureStateConfigs = new ArrayList<>();
            for (TirePressureStateConfig config : trailerStates.tirePressureStateConfigs) {
                if (config.vehicleCategory == null) config.vehicleCategory = TireSensorLocation.VEHICLE_CATEGORY_TRAILER;
                if (adaptAxles) config.adaptAxle(numAxlesPullingUnit);
                tirePressureStateConfigs.add(config);
            }
        }

        if (trailerStates.tireTempStateConfigs != null) {
            if (tireTempStateConfigs == null) tireTempStateConfigs = new ArrayList<>();
            for (TireTempStateConfig config : trailerStates.tireTempStateConfigs) {
                if (config.vehicleCategory == null) config.vehicleCategory = TireSensorLocation.VEHICLE_CATEGORY_TRAILER;
                if (adaptAxles) config.adaptAxle(numAxlesPullingUnit);
                tireTempStateConfigs.add(config);
            }
        }
    }

    public void setTirePressureStateConfigs(ArrayList<TirePressureStateConfig> tirePressureStateConfigs) {
        this.tirePressureStateConfigs = tirePressureStateConfigs;
    }

    public void setTireTempStateConfigs(ArrayList<TireTempStateConfig> tireTempStateConfigs) {
        this.tireTempStateConfigs = tireTempStateConfigs;
    }
}
