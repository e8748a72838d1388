/*
 * A map screen that tracks the device's own position. Each GPS update either creates the
 * own-location overlay and jumps to it, or updates the existing overlay. In both cases it then
 * redraws the position marker and recenters the map. Zooming in happens only when the overlay
 * still sits on the default coordinate and the new location has a real GPS fix. Resume and pause
 * write start and stop entries, with the usage time, to the network traffic log.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class MapsV2GoogleTrafficActivity extends AbstractMapsV2GoogleActivity {

    /**
     * Set on each resume and read on pause to compute how long the screen was shown.
     */
    private Date start;

    private boolean CheckDefaultLocationAndGpsInfoHasFix(GpsInfo gpsInfo) {
        // Compares with ==, so this is true only when toLatLngOrDefault returns the
        // DEFAULT_LAT_LNG instance itself; ownLocation must already be non-null here.
        return ownLocation.toLatLngOrDefault() == CurrentOwnLocationOverlay.DEFAULT_LAT_LNG &&
                gpsInfo != null &&
                gpsInfo.location != null &&
                gpsInfo.location.isLocationWithGpsFix();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_traffic_map_activity);
    }

    @Override
    protected void initMapView() {
        initMarkers();
        initMapView(true, true, true, true);
    }

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Both Error and Exception are caught, so a failure in one GPS update is logged and not
        // rethrown.
        try {
            if (ownLocation == null) {
                ownLocation = new CurrentOwnLocationOverlay(gpsInfo.location);

                LogEx.v("startAtOwnPosition1");

                startAtOwnPosition();
            } else {
                // Zooms only on the first real fix after the overlay started on the default
                // coordinate; otherwise it just moves the location.
                if (CheckDefaultLocationAndGpsInfoHasFix(gpsInfo)) {
                    ownLocation.setCurrentLocation(gpsInfo.location);
                    zoomToCurrentPosition();
                } else {
                    ownLocation.setCurrentLocation(gpsInfo.location);
                }
            }

            setOwnPositionMarker();
            goToCurrentPosition();
        } catch (Error e) {
            CrashHandler.getInstance().logException(e);
            LogEx.e(e);
        } catch (Exception e) {
            CrashHandler.getInstance().logException(e);
            LogEx.e(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // start is set in onResume, which Android runs before each onPause, so the duration covers
        // one visible period.
        NetworkInfoHelper.writeNetworkTrafficLog("TrafficActivity - Stopped - UsageTime = " + DateUtilities.getDurationFromNow2(start));
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkInfoHelper.writeNetworkTrafficLog("TrafficActivity - Started");
        start = DateUtilities.getActDateTime();
    }
}
