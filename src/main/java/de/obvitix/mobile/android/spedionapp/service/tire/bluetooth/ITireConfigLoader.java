/*
 * Supplies parsers with Android string resources and with the stored tire sensor and tire state
 * configurations.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;

public interface ITireConfigLoader {
    String getAndroidString(int id);

    TireSensorConfig loadTireSensorConfig();

    TireStateConfig loadTireStateConfig();

}
