/*
 * Callbacks for a POI distance calculation: a start notice, integer progress updates, and the
 * final entries together with a location.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

public interface IPoiDistanceCalculationListener {
    void onPreExecute();

    void onProgressUpdate(int progress);

    void onPoiDistanceCalculationResult(PoiEntry[] poiEntry, SerializableLocation result);
}
