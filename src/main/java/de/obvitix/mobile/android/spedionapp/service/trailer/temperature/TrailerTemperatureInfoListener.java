/*
 * Callback through which the service worker pushes each response, which pairs the cached readings
 * with the last error.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;

public interface TrailerTemperatureInfoListener {

    void onTrailerTemperatureInfoUpdate(TrailerTemperatureInfoResponse trailerTemperatureInfoResponse);
}
