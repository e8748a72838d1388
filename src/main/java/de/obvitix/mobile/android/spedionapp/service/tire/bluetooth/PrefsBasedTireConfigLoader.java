/*
 * Loads the tire sensor and tire state configurations from XML strings stored in preferences, and
 * resolves Android string resources through the given context. Both loaders return null when the
 * preference is missing or empty, or when the XML cannot be deserialized, and leave any fallback
 * to the caller.
 */
package de.obvitix.mobile.android.spedionapp.service.tire.bluetooth;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class PrefsBasedTireConfigLoader implements ITireConfigLoader {

    private final ContextWrapper contextWrapper;

    public PrefsBasedTireConfigLoader(ContextWrapper contextWrapper) {
        this.contextWrapper = contextWrapper;
    }

    @Override
    public String getAndroidString(int id) {
        return contextWrapper.getString(id);
    }

    @Override
    public TireSensorConfig loadTireSensorConfig() {
        String tireSensorConfigStr = PrefsHelper.loadPref(contextWrapper, "TIRE_SENSOR_CONFIG");
        TireSensorConfig tireSensorConfig = null;

        if (tireSensorConfigStr != null && tireSensorConfigStr.length() > 0) {
            try {
                tireSensorConfig = (TireSensorConfig) SimpleXMLSerializer.deserializeFromString(TireSensorConfig.class, tireSensorConfigStr);
                // The vehicle id is overwritten with that of the vehicle stored in preferences; an
                // exception here, as in deserializing, discards the whole config and null is
                // returned.
                tireSensorConfig.setVehicleId(Vehicle.loadFromPreference(contextWrapper).getID());
            } catch (Exception e) {
                LogEx.e(e);
                tireSensorConfig = null;
            }
        }
        return tireSensorConfig;
    }

    @Override
    public TireStateConfig loadTireStateConfig() {
        String tireStateConfigSettingsStr = PrefsHelper.loadPref(contextWrapper, "TIRE_STATE_CONFIG");

        TireStateConfig setting = null;
        if (tireStateConfigSettingsStr != null && tireStateConfigSettingsStr.length() > 0) {
            try {
                setting = (TireStateConfig) SimpleXMLSerializer.deserializeFromString(TireStateConfig.class, tireStateConfigSettingsStr);
            } catch (Exception e) {
                LogEx.e("TireStateConfig error", e);
            }
        } else {
            // A missing state config is logged as an error, while a missing sensor config is not
            // logged.
            LogEx.e("TireStateConfig is null");
        }
        return setting;
    }
}
