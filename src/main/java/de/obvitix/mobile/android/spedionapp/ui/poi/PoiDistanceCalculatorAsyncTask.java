/*
 * Computes each POI's distance from the searched location in the background and writes it into the
 * entries in kilometres. The listener gets onPreExecute, progress percentages and the finished
 * array on the main thread. A cancelled run returns null, and no result is delivered.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.handler.ThreadPoolAsyncTask;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class PoiDistanceCalculatorAsyncTask extends ThreadPoolAsyncTask<PoiEntry, Integer, PoiEntry[]> {

    private final SerializableLocation searchedLocation;
    private final IPoiDistanceCalculationListener listener;

    public PoiDistanceCalculatorAsyncTask(IPoiDistanceCalculationListener listener, SerializableLocation searchedLocation) {
        this.listener = listener;
        this.searchedLocation = searchedLocation;
    }

    @Override
    protected void onPreExecute() {
        this.listener.onPreExecute();
    }

    @Override
    protected PoiEntry[] doInBackground(PoiEntry... params) {
        // Progress is published only when it exceeds the last published value by more than one.
        // For example, with 100 entries the values 2, 4, 6 and so on are published. Since i is
        // read before its entry counts as done, the last value is below 100.
        int percent = -1;
        int tmpPercent = 0;

        for (int i = 0; i < params.length; i++) {

            if (isCancelled()) {
                return null;
            }

            try {
                // A null coordinate or any failure here leaves this entry's distance null and
                // moves on to the next one.
                double dist = this.searchedLocation.distanceBetweenInMeter(params[i].latitude.doubleValue(), params[i].longitude.doubleValue());

                // Converts metres to kilometres; for example, 1500 m becomes 1.5.
                params[i].distanceInKm = Float.valueOf((float) (dist / 1000));
            } catch (Exception ex) {
                params[i].distanceInKm = null;
                LogEx.e(ex);
            }

            tmpPercent = (int) (((float) i / (float) params.length) * 100);

            if (tmpPercent > (percent + 1)) {
                publishProgress(Integer.valueOf(tmpPercent));
                percent = tmpPercent;
            }

        }

        return params;
    }

    @Override
    protected void onPostExecute(PoiEntry[] params) {

        if (params != null) {
            this.listener.onPoiDistanceCalculationResult(params, this.searchedLocation);
        }

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        this.listener.onProgressUpdate(values[0]);
    }
}
