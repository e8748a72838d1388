/*
 * Shows points of interest as markers on a Google map. The points are either a single entry passed
 * in the intent or a group read from the intent extras. For a group, onCreate starts an async
 * distance calculation from the searched location. Its result is stored as the sorted list,
 * optionally truncated and filtered, and only then are markers placed. For a single entry, markers
 * are placed as soon as the map view is set up. Each marker is mapped to its PoiEntry in
 * markerObjectHash, which the info window adapter and click listener use to show details and open
 * the entry screen.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiEntry;
import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.ui.poi.IPoiDistanceCalculationListener;
import de.obvitix.mobile.android.spedionapp.ui.poi.PoiDistanceCalculatorAsyncTask;
import de.obvitix.mobile.android.spedionapp.ui.poi.PoiIntentBuilder;
import de.obvitix.mobile.android.spedionapp.ui.poi.PoiMapActivityExtras;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.Arrays;

public class PoiMapsV2GoogleActivity extends AbstractMapsV2GoogleActivity implements IPoiDistanceCalculationListener {
    private static final String MAP_FRAGMENT_TAG = "poimap";

    /**
     * Search origin from the intent extras; stays null for a single entry, so no origin marker is
     * drawn and null is passed on click.
     */
    private CurrentOwnLocationOverlay searchedLocation;
    private boolean showSearchedLocation = true;
    /**
     * Replaced, not modified, by truncation and filtering in onPoiDistanceCalculationResult, and
     * reloaded from the extras in onResume when empty.
     */
    private PoiListGroup poiListGroup;
    private boolean truncateListByDistance;
    private PoiDistanceCalculatorAsyncTask poiDistanceCalculatorAsyncTask;
    private String filter;

    /**
     * True when the intent carries a single POI; then no distance calculation runs and markers are
     * placed from initMapView.
     */
    private boolean isSinglePoiEntry = false;

    /**
     * Static accessors let the anonymous callbacks below read the activity's private fields.
     */
    static private PoiListGroup getPoiListGroup2(PoiMapsV2GoogleActivity poiMapsV2GoogleActivity) {
        return poiMapsV2GoogleActivity.poiListGroup;
    }

    static private boolean getShowSearchedLocation(PoiMapsV2GoogleActivity mapsV2MapsActivity) {
        return mapsV2MapsActivity.showSearchedLocation;
    }

    static private CurrentOwnLocationOverlay getSearchedLocation(PoiMapsV2GoogleActivity mapsV2MapsActivity) {
        return mapsV2MapsActivity.searchedLocation;
    }

    private void initMarkerOnClickActions() {
        // getInfoWindow returns null, so the map keeps its default frame and fills it with the
        // view from getInfoContents.
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                PoiEntry poiEntry = (PoiEntry) markerObjectHash.get(marker);

                // The searched-location marker is stored with a null entry, so it falls back to
                // the map's default contents.
                if (poiEntry == null) {
                    return null;
                }

                View v = getLayoutInflater().inflate(R.layout.layout_poi_info_window, null);

                TextView infoTitle = v.findViewById(R.id.poi_info_title);
                // Each row is filled and made visible only when its value is non-empty; otherwise
                // the layout's own visibility is kept.
                if (poiEntry.name != null && !poiEntry.name.isEmpty()) {
                    infoTitle.setText(poiEntry.name);
                    infoTitle.setVisibility(View.VISIBLE);
                }

                TextView infoStreet = v.findViewById(R.id.poi_info_street);
                if (poiEntry.street != null && !poiEntry.street.isEmpty()) {
                    infoStreet.setText(poiEntry.street);
                    infoStreet.setVisibility(View.VISIBLE);
                }

                TextView infoPhone = v.findViewById(R.id.poi_info_tel);
                if (poiEntry.tel != null && !poiEntry.tel.isEmpty()) {
                    infoPhone.setText("Tel: " + poiEntry.tel);
                    infoPhone.setVisibility(View.VISIBLE);
                }

                return v;
            }
        });

        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                try {
                    // Serializes the clicked entry to XML and opens the detail screen with the
                    // searched location, or null if there is none; any failure is only logged.
                    startActivity(PoiIntentBuilder.getPoiListEntryShowActivityIntent(PoiMapsV2GoogleActivity.this, SimpleXMLSerializer.serializeToString(markerObjectHash.get(marker)), getSearchedLocation(PoiMapsV2GoogleActivity.this) != null ? getSearchedLocation(PoiMapsV2GoogleActivity.this).getCurrentLocation() : null));
                } catch (Exception ex) {
                    LogEx.e(ex);
                }
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.lbl_poi_result_map_activity);
    }

    @Override
    protected void initMapView() {
        initMapView(false, true, true, true);
        // The GPS toggle is checked and then hidden, so the user cannot change it on this screen;
        // navigation is hidden too.
        getGPSToggleButton().setChecked(true);
        getGPSToggleButton().setVisibility(View.GONE);
        getNaviButton().setVisibility(View.GONE);
        // Group entries get their markers later, from onPoiDistanceCalculationResult, once sorting
        // is done.
        if (this.isSinglePoiEntry) {
            this.initPoiListMarkers();
        }
        this.initMarkerOnClickActions();
        registerMapLayoutDoneListener();
    }

    private void initPoiListMarkers() {
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(@NonNull GoogleMap googleMap) {
                // The searched location gets an orange marker mapped to null, so info window and
                // click handling find no entry for it.
                if (PoiMapsV2GoogleActivity.getSearchedLocation(PoiMapsV2GoogleActivity.this) != null && PoiMapsV2GoogleActivity.getShowSearchedLocation(PoiMapsV2GoogleActivity.this)) {
                    BitmapDescriptor icon = getBitmapDescriptor(R.drawable.ic_poi_marker_orange_menu);
                    markerObjectHash.put(googleMap.addMarker(new MarkerOptions().position(PoiMapsV2GoogleActivity.getSearchedLocation(PoiMapsV2GoogleActivity.this).toLatLngOrDefault()).icon(icon)), null);
                }
                // Iterates the current group, which by now may already be truncated or filtered.
                for (PoiEntry poiEntry : PoiMapsV2GoogleActivity.getPoiListGroup2(PoiMapsV2GoogleActivity.this).poiEntryList) {
                    LatLng google = new LatLng(poiEntry.getLatitude(), poiEntry.getLongitude());

                    MarkerOptions markerOpt = new MarkerOptions().position(google);

                    Bitmap poiIcon = poiEntry.getIcon(PoiMapsV2GoogleActivity.this);
                    // Entries without an icon keep the map's default marker.
                    if (poiIcon != null) {
                        markerOpt.icon(BitmapDescriptorFactory.fromBitmap(poiIcon));
                    }

                    if (poiEntry.name != null) {
                        markerOpt.title(poiEntry.name);
                    }
                    Marker newMarker = googleMap.addMarker(markerOpt);

                    markerObjectHash.put(newMarker, poiEntry);
                }

                showAllMarkers(false, false);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A single-entry intent builds a one-element group and skips distance sorting entirely.
        if (getIntent().hasExtra("singlePoiEntry")) {
            this.isSinglePoiEntry = true;

            this.poiListGroup = new PoiListGroup();
            this.poiListGroup.poiEntryList.add((PoiEntry) getIntent().getSerializableExtra("singlePoiEntry"));
        } else {
            PoiMapActivityExtras extras = PoiIntentBuilder.getPoiMapActivityExtras(getIntent(), getContext());

            poiListGroup = extras.getPoiListGroup();

            searchedLocation = extras.getSearchedLocation();
            showSearchedLocation = extras.getShowSearchedLocation();
            filter = extras.getFilter();
            truncateListByDistance = extras.isTruncateListByDistance();

            // searchedLocation from the extras must be non-null here, because getCurrentLocation
            // is called on it.
            poiDistanceCalculatorAsyncTask = new PoiDistanceCalculatorAsyncTask(PoiMapsV2GoogleActivity.this, searchedLocation.getCurrentLocation());
            // Entries are handed over as an array; the task calls back with them sorted.
            poiDistanceCalculatorAsyncTask.executeOnThreadPool(poiListGroup.poiEntryList.toArray(new PoiEntry[0]));
        }
    }

    /**
     * Left empty because the navigation button is hidden in initMapView.
     */
    @Override
    public void onNaviClicked(View v) {
    }

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Each update replaces the overlay with a new one and redraws the marker without moving
        // the camera.
        ownLocation = new CurrentOwnLocationOverlay(gpsInfo.location);
        setOwnPositionMarker();
    }

    @Override
    protected void onPause() {
        NetworkInfoHelper.writeNetworkTrafficLog("PoiMapsV2GoogleActivity - Stopped");

        super.onPause();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPoiDistanceCalculationResult(PoiEntry[] sortedList, SerializableLocation myLocation) {
        // The order is sort, then truncate, then filter. With truncation on and a filter set, the
        // sorted list is first cut by distance, then filtered, and markers show only what remains.
        poiListGroup.poiEntryList = Arrays.asList(sortedList);
        if (truncateListByDistance) {
            this.poiListGroup = poiListGroup.getSortedAndTruncatedListByDistance();
        }
        if (filter != null) {
            this.poiListGroup = poiListGroup.getPoiListGroupWithFilter(filter);
        }

        this.initPoiListMarkers();
    }

    @Override
    public void onProgressUpdate(int progress) {
    }

    @Override
    protected void onResume() {
        LogEx.v("MapsV2");

        // Reloads the group from the extras when it is missing or empty; for a single entry the
        // group already holds one item, so this is skipped.
        if (poiListGroup == null || poiListGroup.poiEntryList == null || poiListGroup.poiEntryList.size() == 0) {
            PoiMapActivityExtras extras = PoiIntentBuilder.getPoiMapActivityExtras(getIntent(), getContext());
            this.poiListGroup = extras.getPoiListGroup();
        }

        NetworkInfoHelper.writeNetworkTrafficLog("PoiMapsV2GoogleActivity - Started");

        super.onResume();
    }
}
