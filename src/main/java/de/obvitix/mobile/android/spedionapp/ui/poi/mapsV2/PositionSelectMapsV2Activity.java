/*
 * Lets the user pick a map position and return it to the caller. A tap on the map sets the
 * selection. Until something is selected, the first GPS update sets it instead. Either way,
 * searchedPosition is replaced with a new Place and its marker is redrawn alone beside the own
 * position. The OK button refuses to finish without a selection. Otherwise it returns the LatLng
 * under SELECTED_POSITION with RESULT_OK.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

public class PositionSelectMapsV2Activity extends AbstractMapsV2GoogleActivity {
    /**
     * Extra key under which the chosen LatLng is returned to the caller.
     */
    public final static String SELECTED_POSITION = "SELECTED_POSITION";

    static private void handleMapClick(PositionSelectMapsV2Activity positionSelectMapsV2Activity, LatLng latLng) {
        positionSelectMapsV2Activity.setSelectedLocation(latLng);
    }

    private void setSelectedLocation(LatLng latLng) {
        // A new Place each time, so any earlier selection is discarded.
        searchedPosition = new Place();
        searchedPosition.setLatLng(latLng);

        // Older markers are cleared before the new one is added, so only one selection is visible.
        clearAllMarkersExceptOwnPosition();

        addMarkerForSearchedPosition();
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.position_select_title);
    }

    @Override
    protected void initMapView() {
        initMapView(true, true, false, false);

        getNaviButton().setVisibility(View.GONE);
        getSatelliteToggleButton().setVisibility(View.VISIBLE);
        getOKButton().setVisibility(View.VISIBLE);

        getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchedPosition == null) {
                    Toast.makeText(PositionSelectMapsV2Activity.this, "Select a position first!", Toast.LENGTH_LONG).show();
                    return;
                }

                // Reuses the launching intent as the result, so its original extras go back as
                // well.
                Intent intent = getIntent();
                intent.putExtra(SELECTED_POSITION, searchedPosition.getLatLng());
                setResult(RESULT_OK, intent);

                finish();
            }
        });

        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                handleMapClick(PositionSelectMapsV2Activity.this, point);
            }
        });
    }

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Only fills in a default selection; once a tap or an earlier fix has set
        // searchedPosition, GPS updates no longer change it.
        if (searchedPosition == null) {
            setSelectedLocation(gpsInfo.location.getLatLng());
            zoomToPosition(gpsInfo.location.getLatLng());
        }
    }
}
