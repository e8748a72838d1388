/*
 * Holds the latest list of trailer temperature entries between updates. The service worker
 * replaces the list on each update, clears it to null when the data no longer applies, and reads
 * it to build responses.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;

import java.util.List;

public class TrailerTemperatureInfoCache {
    private final boolean demoModeEnabled;
    private List<TrailerTemperatureInfo> trailerTemperatureInfo = null;

    public TrailerTemperatureInfoCache(boolean demoModeEnabled) {
        this.demoModeEnabled = demoModeEnabled;
    }

    /**
     * Both branches return the stored list, so the result is null until the first update and again
     * after each reset.
     */
    public List<TrailerTemperatureInfo> getTrailerTemperatureInfo() {
        if (demoModeEnabled && trailerTemperatureInfo == null) {
            return null;
        } else {
            return trailerTemperatureInfo;
        }
    }

    public void reset() {
        trailerTemperatureInfo = null;
    }

    public void updateTrailerTemperatureInfo(List<TrailerTemperatureInfo> trailerTemperatureInfo) {
        this.trailerTemperatureInfo = trailerTemperatureInfo;
    }

}
