/*
 * Base for tire data parsers that need the sensor configuration: it is loaded through the injected
 * loader on first use and then cached.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;

public abstract class AbstractTireDataParser implements ITireDataParser {

    protected ITireConfigLoader configLoader;
    protected TireSensorConfig tireSensorConfig = null;

    public AbstractTireDataParser(ITireConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    protected TireSensorConfig getTireSensorConfig() {
        if (tireSensorConfig == null) {
            tireSensorConfig = configLoader.loadTireSensorConfig();
        }

        // If loading gives null, an empty default config is cached instead, so the loader is not
        // asked again and callers never receive null.
        if (tireSensorConfig == null) {
            tireSensorConfig = new TireSensorConfig();
        }

        return tireSensorConfig;
    }
}
