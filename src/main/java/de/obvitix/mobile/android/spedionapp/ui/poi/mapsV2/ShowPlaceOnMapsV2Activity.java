/*
 * Shows one Place, taken from the LOADING_POINT_EXTRA intent extra, on the map. The place gets a
 * marker, and its text is shown in a read-only search field. On each resume, the map first centers
 * on the default coordinate at zoom 3. Then the place is resolved to an address behind a progress
 * dialog. The resolved coordinates overwrite the place's LAT and LON before the marker is drawn.
 * The navigation button stays enabled unless the intent sets IS_NAVIGATION_ALLOWED_EXTRA to false.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.AddressResolveProgressDialoge;
import de.obvitix.mobile.android.spedionapp.ui.poi.adressResolve.IOnAddressResolveResultListener;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class ShowPlaceOnMapsV2Activity extends AbstractMapsV2GoogleActivity {

    private void getDestinationFromPlace() {
        // Nothing to resolve when the intent carried no place.
        if (searchedPosition == null) {
            return;
        }

        AddressResolveProgressDialoge.getInstance(this, new IOnAddressResolveResultListener() {
            @Override
            public void onAddressResolved(Address address) {
                LogEx.v("onAddressResolved");
                // Routes the result to the activity's own override, which stores the coordinates
                // and draws the marker.
                ShowPlaceOnMapsV2Activity.this.onAddressResolved(address);
            }
        }).resolve(searchedPosition);
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_place_on_maps_title);
    }

    @Override
    protected void initMapView() {
        initMapView(true, true, false, true);
        getGPSToggleButton().setChecked(true);
        getGPSToggleButton().setVisibility(View.GONE);
    }

    private void processPlace() {
        addMarkerForSearchedPosition();

        showSearchedAdressMarker(false);

        setSearchEditText();

        // A missing extra defaults to true, so navigation stays allowed.
        getNaviButton().setEnabled(getIntent().getBooleanExtra("IS_NAVIGATION_ALLOWED_EXTRA", true));
        // The search field and button are disabled because the place is fixed.
        getSearchEditText().setFocusable(false);
        getSearchButton().setEnabled(false);
    }

    private void setSearchEditText() {
        getSearchEditText().setText(searchedPosition.toString());
    }

    @Override
    protected void onAddressResolved(Address address) {
        super.onAddressResolved(address);

        // Coordinates are stored as strings, for example a latitude of 48.1 becomes "48.1".
        searchedPosition.LAT = String.valueOf(address.getLatitude());
        searchedPosition.LON = String.valueOf(address.getLongitude());

        processPlace();

        getGPSToggleButton().setChecked(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Replaces the own-location overlay on every update without moving the camera.
        ownLocation = new CurrentOwnLocationOverlay(gpsInfo.location);
        setOwnPositionMarker();
    }

    @Override
    protected void onPause() {
        NetworkInfoHelper.writeNetworkTrafficLog("ShowPlaceOnMapsV2Activity - Stopped");

        super.onPause();
    }

    @Override
    protected void onResume() {
        Intent startingIntent = getIntent();

        // Read from the intent only while unset, so a place already resolved on an earlier resume
        // is kept.
        if (searchedPosition == null) {
            searchedPosition = (Place) startingIntent.getSerializableExtra("LOADING_POINT_EXTRA");
        }

        super.onResume();

        getMapAsync(map -> {
            // Starts from a wide view of the default coordinate before the place is resolved and
            // shown.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(CurrentOwnLocationOverlay.DEFAULT_LAT_LNG, 3));
            getDestinationFromPlace();

            // Same rule as in processPlace: only an explicit false disables navigation.
            if (startingIntent.hasExtra("IS_NAVIGATION_ALLOWED_EXTRA") && !startingIntent.getBooleanExtra("IS_NAVIGATION_ALLOWED_EXTRA", true)) {
                getNaviButton().setEnabled(false);
            } else {
                getNaviButton().setEnabled(true);
            }
        });

        NetworkInfoHelper.writeNetworkTrafficLog("ShowPlaceOnMapsV2Activity - Started");
    }
}
