/*
 * Shows a tour's stops as markers on a Google map and, when the view model enables truck routing,
 * requests a route through them, draws it as a polyline and lists each stop with leg durations and
 * distances. Startup runs onCreate (binding, view model, tour bundle) and then initMapView, which
 * places markers and registers a one-shot layout listener. Once layout finishes,
 * isMapLayoutFinished becomes true, the camera fits the markers and the route request is sent. The
 * filter dialog stores ALL or ONLY_OPEN_PLACES in TourRouteViewModel and reruns the same
 * marker-and-route path, so the markers, waypoints and overview rows all read one filter. The
 * inherited markerObjectHash links map markers back to their places for info windows and list
 * rows.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.HandlerCompat;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.databinding.LayoutTourRouteOverviewResultMapBinding;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.msg.route.RouteMarkerDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ValueByXmlAttributeSelectorWithTranslation;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteRequest;
import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteResponse;
import de.obvitix.mobile.android.spedionapp.model.route.Route;
import de.obvitix.mobile.android.spedionapp.model.route.Waypoint;
import de.obvitix.mobile.android.spedionapp.ui.poi.CurrentOwnLocationOverlay;
import de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2.AbstractMapsV2GoogleActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.RouteOverviewItem;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.RouteOverviewItemList;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.StopMarkerItem;
import de.obvitix.mobile.android.spedionapp.ui.tour.list.TourRouteOverviewInfoAdapter;
import de.obvitix.mobile.android.spedionapp.ui.util.DarkModeHelper;
import de.obvitix.mobile.android.spedionapp.util.info.NetworkInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.MenuItemTintTool;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.ToggleImageButton;
import de.obvitix.mobile.base.utils.converter.LatLng;
import de.obvitix.mobile.base.utils.converter.PolylineUtil;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class TourRouteOverviewMapsV2GoogleActivity extends AbstractMapsV2GoogleActivity {
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int PLACE_FILTER_DIALOG = 200;
    /**
     * Handler on the main looper; drawRouteOnMap posts polyline work here so map calls run on the
     * UI thread.
     */
    private final Handler mainThreadHandler = HandlerCompat.createAsync(Looper.getMainLooper());
    /**
     * Tour data read from the intent extras in onCreate. Every marker, waypoint and list method
     * iterates its tour.placeList, so none of them may run before onCreate has set it.
     */
    protected PlaceActivityBundle placeActivityBundle = null;
    private TourRouteViewModel tourRouteViewModel;
    /**
     * The single route line currently on the map, kept so a redraw can remove it before adding a
     * new one.
     */
    private Polyline polylineOnMap;
    private LanguageTranslator languageTranslator;
    /**
     * Rebuilt on every info window request for the tapped place.
     */
    private ValueByXmlAttributeSelectorWithTranslation attributeSelector;
    private LayoutTourRouteOverviewResultMapBinding binding;
    /**
     * Set in onCreateOptionsMenu; tintFilterIcon does nothing while it is still null.
     */
    private MenuItem filterMenuItem;


    /**
     * Builds a list row's icon from the place's state colour and stop index, paired with that
     * place's map marker.
     */
    private StopMarkerItem createStopMarkerItem(Place place, Marker stopMarker) {
        Bitmap stopMarkerBitmap = TourRouteOverviewMarkerGenerator.getPlaceMarkerBitmap(place.getStateColor(this), place.getIndex(), this);
        StopMarkerItem stopItem = new StopMarkerItem(stopMarkerBitmap, stopMarker);
        return stopItem;
    }

    /**
     * Removes the previous line first, so filter changes never stack routes. With one waypoint or
     * none, nothing new is drawn, which leaves the map without a route. Each point is copied from
     * the converter's LatLng type into the Google Maps LatLng type.
     */
    private void drawPolylineOnMap(List<LatLng> polylineAsLatLng) {
        if (polylineOnMap != null) {
            polylineOnMap.remove();
        }
        if (getCalculateRouteRequest().getWaypoints().size() <= 1) {
            return;
        }
        List<com.google.android.gms.maps.model.LatLng> polyline = new ArrayList<>();

        for (LatLng pointInList : polylineAsLatLng) {
            com.google.android.gms.maps.model.LatLng point = new com.google.android.gms.maps.model.LatLng(pointInList.latitude, pointInList.longitude);
            polyline.add(point);
        }

        // The colour comes from a theme attribute, so the route follows dark mode.
        polylineOnMap = mMap.addPolyline(new PolylineOptions()
                .color(getResources().getColor(DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.veryDarkBlue)))
                .addAll(polyline));
    }

    /**
     * Does nothing until map layout has finished; the layout listener calls it again at that
     * point. With truck routing off, no request is sent and the overview scroll view is hidden.
     */
    private void drawRouteOnMapWithRightConfigurations() {
        if (isMapLayoutFinished) {
            if (tourRouteViewModel.isTruckRouteOnMapEnabled()) {
                binding.tourInfoLinearLayout.setVisibility(View.VISIBLE);
                calculateRouteAndDrawOnMapIfFinished();
            } else
                binding.routeInfoOverviewScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared refresh used at startup and after each filter choice. ONLY_OPEN_PLACES clears
     * existing place markers before adding open ones. Before layout, the camera fit is left to the
     * layout listener.
     */
    private void editMapWithAnyRequiredOnMapConfigurations() {
        if (tourRouteViewModel.getCurrentFilter().equals(TourRouteOverviewMapsPlaceStateFilterOptions.ALL)) {
            initAllPlaceMarkersOnMap();
        } else if (tourRouteViewModel.getCurrentFilter().equals(TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES)) {
            initOnlyOpenPlacesOnMap();
        }
        if (isMapLayoutFinished) showAllMarkers(false, false);
        drawRouteOnMapWithRightConfigurations();
    }

    /**
     * Builds one row per located place that passes the filter. This is the same order and test
     * resolvePolylineList uses for waypoints, so route subsection i is written onto row i.
     */
    private void fillRouteInfoOverviewListWithSubsections(CalculateRouteResponse calculatedRoute) {
        ArrayList<RouteOverviewItem> routeOverviewList = new ArrayList<>();
        RouteOverviewItem routeOverviewitem;

        for (Place place : placeActivityBundle.tour.placeList) {
            if (place.getLatLng() != null) {
                // Open means a state below TourState.COMPLETED, the same test used for markers and
                // waypoints.
                if (!isPlaceStateFilterShowOnlyOpenPlacesOn() || (isPlaceStateFilterShowOnlyOpenPlacesOn() && place.getState() < TourState.COMPLETED)) {
                    routeOverviewitem = new RouteOverviewItem();
                    // Finds the marker that was added for this place, so the row and the map
                    // marker refer to the same stop.
                    Marker stopMarker = tourRouteViewModel.getMarkerWithPlaceInHashMap(markerObjectHash, place);
                    routeOverviewitem.setStopMarker(createStopMarkerItem(place, stopMarker));
                    routeOverviewitem.setStopPlaceName(place.NAME);
                    routeOverviewitem.setStopAddress(place.getWholeAddressString());
                    routeOverviewitem.setStopNumber(getString(R.string.stop_as_word) + " " + place.getIndex());

                    routeOverviewList.add(routeOverviewitem);
                }
            }
        }
        // Each leg is shown as "duration (distance km)", formatted by the view model. The
        // subsections area is only made visible when the response carries subsections.
        if (calculatedRoute.route.subSections != null) {
            binding.subsectionsLinearLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < calculatedRoute.route.subSections.size(); i++) {
                routeOverviewitem = routeOverviewList.get(i);
                Route section = calculatedRoute.route.subSections.get(i);
                routeOverviewitem.setSubsectionsDistance(
                        tourRouteViewModel.getStringOfWayDuration(section.durationInSec, this) + " (" +
                                tourRouteViewModel.getStringOfDistanceInKm(section.distanceInKm) +
                                " " + getString(R.string.lbl_Eco_Driving_Unit_km) + ")");
            }
        }
        // The list and adapter are rebuilt from scratch on every successful route result.
        RouteOverviewItemList itemList = new RouteOverviewItemList(mMap, isLargeLayout(), routeOverviewList);
        TourRouteOverviewInfoAdapter ovInfoAdapter = new TourRouteOverviewInfoAdapter(itemList);
        binding.subsectionsInfoList.setHasFixedSize(true);
        binding.subsectionsInfoList.setLayoutManager(new LinearLayoutManager(this));
        binding.subsectionsInfoList.setAdapter(ovInfoAdapter);
    }

    /**
     * Returns a fresh request built from the current filter and place list on every call. Callers
     * call it repeatedly, so each call reflects the filter at that moment.
     */
    private CalculateRouteRequest getCalculateRouteRequest() {

        return resolvePolylineList();

    }

    /**
     * Choosing ALL or ONLY_OPEN_PLACES stores the filter, retints the menu icon and reruns the
     * marker-and-route refresh. Plain clicks and the back press are ignored.
     */
    private Dialog getFilterDialog() {
        final TourRouteOverviewMapsPlaceStateFilterDialog stateFilterDialog = new TourRouteOverviewMapsPlaceStateFilterDialog(this);
        stateFilterDialog.setFilter();
        stateFilterDialog.setSingleChoiceListner(new OnSingleChoiceDialogListener() {

            public void onChoice(String key, Object type) {
                if (type == TourRouteOverviewMapsPlaceStateFilterOptions.ALL) {
                    tourRouteViewModel.setCurrentFilter(TourRouteOverviewMapsPlaceStateFilterOptions.ALL);
                    tintFilterIcon();
                    editMapWithAnyRequiredOnMapConfigurations();
                }
                if (type == TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES) {
                    tourRouteViewModel.setCurrentFilter(TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES);
                    tintFilterIcon();
                    editMapWithAnyRequiredOnMapConfigurations();
                }
            }

            public void onClick(String key, Object type) {
            }

            public void onSingleChoiceDialogBackPressed() {

            }
        });
        return stateFilterDialog.getDialoge(TourRouteOverviewMapsV2GoogleActivity.this);
    }

    /**
     * Adds a marker for every located place, whatever its state, and records each marker in the
     * hash. The toast appears only when the hash is still empty afterwards.
     */
    private void initAllPlaceMarkersOnMap() {
        Marker marker;
        for (Place place : placeActivityBundle.tour.placeList) {
            if (place.getLatLng() != null) {

                marker = TourRouteOverviewMarkerGenerator.addPlaceMarker(mMap, place, this);
                markerObjectHash.put(marker, place);
            }
        }
        if (markerObjectHash.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No markers found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returning null from getInfoWindow keeps the map's default frame, and getInfoContents
     * supplies only the inner view.
     */
    private void initMarkerInfoWinodwOnClickActions() {
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The hash stores places as Object, so a cast is needed. A marker with no entry
                // gives null here.
                Place place = (Place) markerObjectHash.get(marker);
                RouteMarkerDefinition routeMarkerDefiniton = new RouteMarkerDefinition();

                try {
                    // Title and body templates come from a preference holding XML. If parsing
                    // fails, the default-constructed definition is used instead.
                    routeMarkerDefiniton = (RouteMarkerDefinition) SimpleXMLSerializer.deserializeFromString(RouteMarkerDefinition.class, PrefsHelper.loadPref(TourRouteOverviewMapsV2GoogleActivity.this, "TOUR_ON_MAP_MARKER_INFO_WINDOW_CONTENT_CONFIGURATION"));
                } catch (Exception e) {
                    LogEx.e("failed at XMl converting", e);
                }
                attributeSelector = new ValueByXmlAttributeSelectorWithTranslation(new TourXmlAttributeSelector(place, placeActivityBundle.tour), languageTranslator);

                String title = XmlValueBaseFormater.format(attributeSelector, routeMarkerDefiniton.title, TourRouteOverviewMapsV2GoogleActivity.this);
                String snippett = XmlValueBaseFormater.format(attributeSelector, routeMarkerDefiniton.body, TourRouteOverviewMapsV2GoogleActivity.this);

                // Returning null lets the map fall back to its default contents for markers
                // without a place.
                if (place == null)
                    return null;

                // Getting view from the layout file layout_tour_route_info_window
                View v = getLayoutInflater().inflate(R.layout.layout_tour_route_info_window, null);

                // Each text view is shown only when its formatted text is non-null.
                if (title != null) {
                    TextView tvTitle = v.findViewById(R.id.info_window_title);
                    tvTitle.setText(title);
                    tvTitle.setVisibility(View.VISIBLE);
                }
                if (snippett != null) {
                    TextView tvSnippett = v.findViewById(R.id.info_window_body);
                    tvSnippett.setText(snippett);
                    tvSnippett.setVisibility(View.VISIBLE);
                }
                // Returning the view containing InfoWindow contents
                return v;
            }
        });
    }

    /**
     * Clears place markers first so completed stops disappear, and keeps the own-position marker.
     */
    private void initOnlyOpenPlacesOnMap() {
        clearAllMarkersExceptOwnPosition();
        Marker marker;
        for (Place place : placeActivityBundle.tour.placeList) {
            if (place.getLatLng() != null & place.getState() < TourState.COMPLETED) {
                marker = TourRouteOverviewMarkerGenerator.addPlaceMarker(mMap, place, this);
                if (marker != null)
                    markerObjectHash.put(marker, place);
            }
        }
    }

    /**
     * Resource flag that varies by screen configuration. It drives the portrait lock and the list
     * layout.
     */
    private boolean isLargeLayout() {
        return getResources().getBoolean(R.bool.is_large);
    }

    private boolean isPlaceStateFilterShowOnlyOpenPlacesOn() {
        return tourRouteViewModel.getCurrentFilter().equals(TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES);
    }

    private void onChooseFilterDialogSelected() {
        showDialog(PLACE_FILTER_DIALOG);
    }


    /**
     * Collects waypoints in placeList order. While the missing-coordinates info has not been
     * dismissed, the first place without coordinates shows that panel, hides the progress bar and
     * ends the loop. After dismissal, such places are skipped. Example: stops 1 (located), 2 (no
     * coordinates), 3 (located). Before dismissal the request holds only stop 1, so no route is
     * requested. On the next build after dismissal it holds stops 1 and 3.
     */
    private CalculateRouteRequest resolvePolylineList() {

        CalculateRouteRequest calculateRouteRequest = new CalculateRouteRequest(true);
        for (Place place : placeActivityBundle.tour.placeList) {

            if (place.getLatLng() == null && !tourRouteViewModel.isInfoShown()) {
                binding.layoutTourOverviewInfo.setVisibility(View.VISIBLE);
                binding.tourRouteProgressBar.getRoot().setVisibility(View.GONE);
                break;
            } else if (place.getLatLng() == null && tourRouteViewModel.isInfoShown()) {
                binding.layoutTourOverviewInfo.setVisibility(View.GONE);
                continue;

            }

            // Under ONLY_OPEN_PLACES only stops below COMPLETED become waypoints; otherwise every
            // located stop does.
            if (tourRouteViewModel.getCurrentFilter().equals(TourRouteOverviewMapsPlaceStateFilterOptions.ONLY_OPEN_PLACES)) {
                if (place.getState() < TourState.COMPLETED) {
                    calculateRouteRequest.getWaypoints().add(new Waypoint(place.getLatitude(), place.getLongitude()));
                }
            } else {
                calculateRouteRequest.getWaypoints().add(new Waypoint(place.getLatitude(), place.getLongitude()));
            }
        }
        return calculateRouteRequest;
    }

    /**
     * White for ALL and red for any other filter, so an active filter is visible in the toolbar.
     */
    private void tintFilterIcon() {
        if (filterMenuItem != null) {
            if (tourRouteViewModel.getCurrentFilter().equals(TourRouteOverviewMapsPlaceStateFilterOptions.ALL))
                MenuItemTintTool.tintMenuItem(filterMenuItem, DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.white), this);
            else
                MenuItemTintTool.tintMenuItem(filterMenuItem, DarkModeHelper.getColorRessourceIdFromAttribute(getContext(), R.attr.red), this);
        }
    }

    /**
     * Requires at least two waypoints. The request is built once to count its waypoints and again
     * to send it. The observer is bound to this activity's lifecycle. The progress bar is hidden
     * on either outcome. Success draws the line, shows the total and fills the per-stop list;
     * failure hides the total and shows the error text.
     */
    public void calculateRouteAndDrawOnMapIfFinished() {
        if (getCalculateRouteRequest().getWaypoints().size() > 1) {
            tourRouteViewModel.getCalculateRouteResponse(getCalculateRouteRequest()).observe(this, calculateRouteResult -> {
                binding.tourRouteProgressBar.getRoot().setVisibility(View.GONE);
                if (calculateRouteResult.successful()) {
                    drawRouteOnMap(calculateRouteResult.calculateRouteResponse);
                    binding.errorCard.setVisibility(View.GONE);

                    binding.entryTourInfoLinearLayout.setVisibility(View.VISIBLE);
                    binding.entryRouteDistance.setText(tourRouteViewModel.getStringOfWayDuration(calculateRouteResult.calculateRouteResponse.route.durationInSec, this)
                            + " (" + tourRouteViewModel.getStringOfDistanceInKm(calculateRouteResult.calculateRouteResponse.route.distanceInKm) + " " + getString(R.string.lbl_Eco_Driving_Unit_km) + ")");
                    fillRouteInfoOverviewListWithSubsections(calculateRouteResult.calculateRouteResponse);
                } else {
                    binding.entryTourInfoLinearLayout.setVisibility(View.GONE);
                    binding.errorCard.setVisibility(View.VISIBLE);
                    binding.errorText.setText(calculateRouteResult.error);
                }
            });
        }
    }

    /**
     * Decodes the encoded polyline on the main thread. Any decode or draw exception is logged, and
     * no route is shown.
     */
    public void drawRouteOnMap(final CalculateRouteResponse calculateRouteResponse) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LatLng> polyline = PolylineUtil.decode(calculateRouteResponse.route.encodedPolyline);
                    drawPolylineOnMap(polyline);
                } catch (Exception e) {
                    LogEx.e("Failed to draw Route on Map", e);
                }
            }
        });

    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.tour_route_overview);
    }

    /**
     * Supplies empty extras to view model creation instead of the activity's defaults.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * This screen has no OK, GPS, navigation or search button, so every button getter returns
     * null.
     */
    @Override
    protected Button getOKButton() {
        return null;
    }


    @Override
    protected ToggleImageButton getGPSToggleButton() {
        return null;
    }

    @Override
    protected ImageButton getNaviButton() {
        return null;
    }

    @Override
    protected ImageButton getSearchButton() {
        return null;
    }

    /**
     * The listener removes itself, so it runs once. It marks layout as finished and fits the
     * camera to the markers. The route panels stay hidden until a result arrives, then the route
     * is requested. The satellite toggle is raised so the map does not cover it.
     */
    @Override
    protected void initMapLayoutDoneListener() {
        LogEx.i("initMapLayoutDoneListener");
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogEx.i("OnGlobalLayout done");
                isMapLayoutFinished = true;
                removeMapLayoutDoneListener();
                showAllMarkers(false, false);
                binding.subsectionsLinearLayout.setVisibility(View.GONE);
                binding.tourInfoLinearLayout.setVisibility(View.GONE);
                drawRouteOnMapWithRightConfigurations();
                binding.btnMapSatelliteToggle.bringToFront();
            }
        };
    }

    @Override
    protected void initMapView() {
        // Order matters: the info window adapter is set and the layout listener registered before
        // markers are added, so the first fit after layout includes them.
        initMapView(false, true, false, true);
        initMarkerInfoWinodwOnClickActions();
        registerMapLayoutDoneListener();
        editMapWithAnyRequiredOnMapConfigurations();
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    public int getZoomToMarkersCenteredMarkersPadding() {
        // Padding used by the base class when zooming the camera to fit the markers.
        return 110;
    }

    @Override
    public void onCreate(Bundle sis) {

        // The binding is inflated and set as content before super.onCreate runs.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        binding = LayoutTourRouteOverviewResultMapBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(sis);

        languageTranslator = new LanguageTranslator(this);
        // The view model outlives configuration changes, so the filter and the info-dismissed flag
        // survive rotation.
        tourRouteViewModel = ViewModelProviders.of(this).get(TourRouteViewModel.class);

        // Phones are locked to portrait; large layouts may rotate.
        if (!isLargeLayout())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        placeActivityBundle = PlaceActivityBundle.getPlaceActivityBundle(getIntent().getExtras());

        // Dismissing the info panel records that in the view model, so later waypoint builds skip
        // places without coordinates instead of stopping at them.
        binding.tourOverviewDiscardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.layoutTourOverviewInfo.setVisibility(View.GONE);
                tourRouteViewModel.setIsInfoShown();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialog: the activity creates it once through this method and reuses it on later
        // showDialog calls.
        if (id == PLACE_FILTER_DIALOG) {
            return getFilterDialog();
        }
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.tour_route_overview, menu);
        filterMenuItem = menu.findItem(R.id.action_filter);
        // Tints all items white first, then recolours the filter item for the current filter.
        MenuItemTintTool.tintAllWhite(menu, this);
        tintFilterIcon();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                onChooseFilterDialogSelected();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Replaces the own-location overlay with the new fix and redraws its marker.
        ownLocation = new CurrentOwnLocationOverlay(gpsInfo.location);
        setOwnPositionMarker();
    }

    @Override
    protected void onPause() {
        // Writes a network traffic log entry when the screen pauses, before the base class pauses.
        NetworkInfoHelper.writeNetworkTrafficLog("TourRouteOverviewMapsV2GoogleActivity - Stopped");
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogEx.v("MapsV2");
        // Writes the matching log entry when the screen resumes.
        NetworkInfoHelper.writeNetworkTrafficLog("TourRouteOverviewMapsV2GoogleActivity - Started");
        super.onResume();
    }


}
