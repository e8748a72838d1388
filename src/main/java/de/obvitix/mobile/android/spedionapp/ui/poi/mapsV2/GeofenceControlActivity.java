/*
 * Shows the configured geofences on a Google map together with a text report of configuration
 * checks. initMapView adds a control panel holding the report and a spinner of group names.
 * Picking a group redraws only that group's geofences, and picking the first entry redraws all of
 * them. Geofences and groups come from GeofenceLoader, and geofence event generators come from an
 * XML event-engine configuration stored in preferences. The report gives the counts of groups and
 * geofences, lists group names that events reference but that are not defined, and lists geofence
 * names that groups reference but that are not defined.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi.mapsV2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.get.GpsInfo;
import de.obvitix.mobile.android.spedionapp.model.geofence.CircleGeofence;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeoBoundingBox;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeoPoint;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceDefintion;
import de.obvitix.mobile.android.spedionapp.model.geofence.GeofenceGroup;
import de.obvitix.mobile.android.spedionapp.model.geofence.IGeofence;
import de.obvitix.mobile.android.spedionapp.model.geofence.PolygonGeofence;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfig;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceLoader;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class GeofenceControlActivity extends AbstractMapsV2GoogleActivity {

    @Override
    protected void onOwnPositionChanged(GpsInfo gpsInfo) {
        // Do nothing
    }

    @Override
    protected void initMapView() {
        initMapView(false, false, false, false);

        // Looked up first so that a repeated initMapView reuses the panel already in the layout
        // instead of appending another copy to the additional-infos container.
        LinearLayout additionalLayout = (LinearLayout) this.findViewById(R.id.geofence_control);
        if (additionalLayout == null) {
            LayoutInflater inflater = this.getLayoutInflater();
            additionalLayout = (LinearLayout) inflater.inflate(R.layout.layout_include_geofence_control, null);

            LinearLayout mainAdditionalInfos = (LinearLayout) this.findViewById(R.id.layout_additional_infos);
            mainAdditionalInfos.addView(additionalLayout);
        }

        TextView tv = (TextView) additionalLayout.findViewById(R.id.list_complex_caption);
        // The check report is computed once here and is not refreshed when the spinner selection
        // changes.
        tv.setText(runGeofenceChecks());

        // Spinner mit Geofence Groups füllen
        Spinner spinner = (Spinner) additionalLayout.findViewById(R.id.goefence_group_selector);
        ArrayAdapter<String> mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        // The first entry stands for all groups. Selections are matched to it by text in
        // onItemSelected, so a group whose name equals that label also shows every geofence.
        mSpinnerAdapter.add(getString(R.string.all));
        for (GeofenceGroup group : getAllGeofenceGroups()) {
            mSpinnerAdapter.add(group.getName());
        }
        mSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(mSpinnerAdapter);
        spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String selectedGeofenceGroup = (String) parent.getItemAtPosition(position);
                if (selectedGeofenceGroup.equals(GeofenceControlActivity.this.getString(R.string.all))) {
                    displayGeofences(getAllGeofences(), true);
                } else {
                    // A one-name list is passed because getGeofenceByGroupNames takes a list of
                    // group names.
                    final List<String> selectedGroupNames = new ArrayList<String>();
                    selectedGroupNames.add(selectedGeofenceGroup);

                    // The definition is fetched again on every selection, so the filter reflects
                    // what GeofenceLoader holds at that moment.
                    GeofenceDefintion geofenceDefinition = GeofenceLoader.getInstance(GeofenceControlActivity.this)
                            .getGeofenceDefintion();

                    List<IGeofence> geofencesByGroup = geofenceDefinition.getGeofenceByGroupNames(selectedGroupNames);

                    displayGeofences(geofencesByGroup, true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Draws every geofence at first. Passing false defers the zoom until the map view has been
        // laid out.
        displayGeofences(getAllGeofences(), false);
    }

    /**
     * Clears the map and redraws the given geofences, each with a marker titled by its name, while
     * collecting the area to zoom to. Polygons add the corners of their bounding box, while
     * circles add only their center, so a circle's edge may fall outside the zoomed view. Geofence
     * types other than polygon and circle are skipped. An empty list leaves the map cleared and
     * the camera unchanged.
     */
    protected void displayGeofences(List<IGeofence> geofences, boolean camToContent) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        mMap.clear();
        if (geofences.size() > 0) {
            for (IGeofence geofence : geofences) {
                if (geofence instanceof PolygonGeofence) {
                    mMap.addPolygon(convert((PolygonGeofence) geofence));

                    // The marker sits on the first polygon point, so a polygon needs at least one
                    // point.
                    LatLng startPoint = ((PolygonGeofence) geofence).getPoints().get(0).toLatLong();
                    mMap.addMarker(getStartMarker(geofence, startPoint));

                    GeoBoundingBox boundingBox = ((PolygonGeofence) geofence).getBoundingBox();

                    builder.include(boundingBox.getLeftUpCorner().toLatLong());
                    builder.include(boundingBox.getRightDownCorner().toLatLong());

                } else if (geofence instanceof CircleGeofence) {
                    mMap.addCircle(convert((CircleGeofence) geofence));

                    LatLng startPoint = ((CircleGeofence) geofence).center.toLatLong();
                    mMap.addMarker(getStartMarker(geofence, startPoint));

                    builder.include(startPoint);
                }
            }

            // An explicit selection zooms at once. On first display the zoom waits for layout,
            // because the map view may not have its size yet. That layout listener removes itself
            // after the first pass, so zoomToMarkers runs only once.
            if (camToContent) {
                zoomToMarkers(builder, true);
            } else {
                final View mapView = this.findViewById(R.id.layout_result_map_activity);
                mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {

                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                zoomToMarkers(builder, true);
                            }
                        });
            }
        }
    }

    private MarkerOptions getStartMarker(IGeofence geofence, LatLng startPoint) {
        MarkerOptions startMarkerOption = new MarkerOptions();
        startMarkerOption.title(geofence.getName());
        startMarkerOption.position(startPoint);
        return startMarkerOption;
    }

    private CircleOptions convert(CircleGeofence geofence) {
        CircleOptions circleOption = new CircleOptions();
        circleOption.center(geofence.center.toLatLong());
        // Converts radiusInKm to meters for the map circle; for example, 0.25 km gives a radius of
        // 250 m.
        circleOption.radius(geofence.radiusInKm * 1000.0);
        // An alpha of 50 out of 255 keeps the blue fill translucent, so the map stays visible
        // beneath it.
        circleOption.fillColor(Color.argb(50, 0, 0, 255));
        circleOption.strokeWidth(2);
        circleOption.strokeColor(Color.BLUE);

        return circleOption;
    }

    private PolygonOptions convert(PolygonGeofence geofence) {
        PolygonOptions geofenceOption = new PolygonOptions();
        // Vertices are added in their stored order, and the map closes the outline from the last
        // point back to the first.
        for (GeoPoint p : geofence.getPoints()) {
            geofenceOption.add(p.toLatLong());
        }

        geofenceOption.fillColor(Color.argb(50, 0, 0, 255));
        geofenceOption.strokeWidth(3);
        geofenceOption.strokeColor(Color.BLUE);
        return geofenceOption;
    }

    // Checks

    protected String runGeofenceChecks() {
        String result = "";
        result = result + getString(R.string.geofence_check_nr_of_groups) + getNrOfGeofenceGroups() + "\n";
        result = result + getString(R.string.geofence_check_nr_of_geofences) + getNrOfGeofences() + "\n";

        List<String> geofenceGroupsReferencedByGoefence = new ArrayList<String>();
        if (areAllGeofenceGroupsForGeofenceEventDefined(geofenceGroupsReferencedByGoefence)) {
            result = result + getString(R.string.geofence_check_groups_ok);
        } else {
            result = result + getString(R.string.geofence_check_groups_missing);
            for (String geofenceGroup : geofenceGroupsReferencedByGoefence) {
                result = result + " - \"" + geofenceGroup + "\"\n";
            }
        }

        List<String> missingGeofences = new ArrayList<String>();
        if (areAllGeofencesForGroupsDefined(missingGeofences)) {
            result = result + getString(R.string.geofence_check_geofences_ok);
        } else {
            result = result + getString(R.string.geofence_check_geofences_missing);
            for (String geofence : missingGeofences) {
                result = result + " - \"" + geofence + "\"\n";
            }
        }
        return result;
    }

    /**
     * Gathers every group name referenced by the geofence event generators, removes all defined
     * group names and reports what remains. removeAll drops every occurrence, so events
     * referencing A, B and B with only A defined list B twice. An event configuration that is
     * missing or unreadable is signalled by null and passes the check.
     */
    private boolean areAllGeofenceGroupsForGeofenceEventDefined(List<String> missingGeofenceGroups) {
        List<String> allGeofenceGroupsReferencedByGoefence = new ArrayList<String>();

        List<GeofenceEventGeneratorConfig> geofenceEvents = getGeofenceEventsConfig();
        if (geofenceEvents == null) {
            // no geofence events configured -> ok
            return true;
        }

        for (GeofenceEventGeneratorConfig geofenceEvent : geofenceEvents) {
            allGeofenceGroupsReferencedByGoefence.addAll(geofenceEvent.getGoefenceGroupNames());
        }

        List<String> allReferencedGeofenceGroups = new ArrayList<String>();
        List<GeofenceGroup> geofenceGroups = getAllGeofenceGroups();
        for (GeofenceGroup geofenceGroup : geofenceGroups) {
            allReferencedGeofenceGroups.add(geofenceGroup.getName());
        }

        allGeofenceGroupsReferencedByGoefence.removeAll(allReferencedGeofenceGroups);

        if (allGeofenceGroupsReferencedByGoefence.size() > 0) {
            missingGeofenceGroups.addAll(allGeofenceGroupsReferencedByGoefence);
            return false;
        }
        return true;
    }

    /**
     * Applies the same approach one level down: the geofence names listed by the groups, minus the
     * names of all defined geofences. With no groups, the referenced list stays empty and the
     * check passes.
     */
    private boolean areAllGeofencesForGroupsDefined(List<String> missingGeofences) {
        List<String> allGeofencesReferencedByGoefence = new ArrayList<String>();

        List<GeofenceGroup> geofenceGroups = getAllGeofenceGroups();
        if (geofenceGroups == null) {
            // no geofence groups configured -> ok
            return true;
        }

        for (GeofenceGroup geofenceGroup : geofenceGroups) {
            allGeofencesReferencedByGoefence.addAll(geofenceGroup.getGeofenceNames());
        }

        List<String> allReferencedGeofences = new ArrayList<String>();

        List<IGeofence> geofences = getAllGeofences();
        for (IGeofence geofence : geofences) {
            allReferencedGeofences.add(geofence.getName());
        }

        allGeofencesReferencedByGoefence.removeAll(allReferencedGeofences);

        if (allGeofencesReferencedByGoefence.size() > 0) {
            missingGeofences.addAll(allGeofencesReferencedByGoefence);
            return false;
        }
        return true;
    }

    /**
     * The count relies on the getter returning an empty list when nothing is loaded, so a missing
     * definition reports zero.
     */
    protected int getNrOfGeofenceGroups() {
        return getAllGeofenceGroups().size();
    }

    protected int getNrOfGeofences() {
        return getAllGeofences().size();
    }

    // GETTER

    private List<IGeofence> getAllGeofences() {
        GeofenceLoader geofenceLoader = GeofenceLoader.getInstance(this);

        GeofenceDefintion geofenceDefinition = geofenceLoader.getGeofenceDefintion();

        if (geofenceDefinition != null && geofenceDefinition.geofenceList != null
                && geofenceDefinition.geofenceList.getGeofences() != null) {
            return geofenceDefinition.geofenceList.getGeofences();
        } else {
            return new ArrayList<IGeofence>();
        }
    }

    /**
     * Uses the same empty-list fallback as getAllGeofences, applied to groups.
     */
    private List<GeofenceGroup> getAllGeofenceGroups() {
        GeofenceLoader geofenceLoader = GeofenceLoader.getInstance(this);

        GeofenceDefintion geofenceDefinition = geofenceLoader.getGeofenceDefintion();

        if (geofenceDefinition != null && geofenceDefinition.geofenceGroupList != null
                && geofenceDefinition.geofenceGroupList.getGeofenceGroups() != null) {
            return geofenceDefinition.geofenceGroupList.getGeofenceGroups();
        } else {
            return new ArrayList<GeofenceGroup>();
        }
    }

    /**
     * Returns null when no event configuration could be read, but an empty list when one exists
     * without geofence generators. The group check passes in both cases: the first through its
     * null test and the second because nothing is referenced.
     */
    private List<GeofenceEventGeneratorConfig> getGeofenceEventsConfig() {
        EventEngineConfigList eventEngineConfigs = getEventEngineConfigList();

        List<GeofenceEventGeneratorConfig> eventEngineGeofence = new ArrayList<GeofenceEventGeneratorConfig>();
        if (eventEngineConfigs != null) {
            for (EventEngineConfig eventEngineConfig : eventEngineConfigs.getEventEngineConfigList()) {
                // Collects the generators from every event engine configuration into one list.
                eventEngineGeofence.addAll(eventEngineConfig.getGeneratorList().getAllGeofenceEventGeneratorConfigs());
            }
            return eventEngineGeofence;
        } else {
            return null;
        }
    }

    /**
     * Reads the XML configuration stored under EVENT_ENGINE_CONFIG and deserializes it. A missing
     * or empty entry and any parse failure all give null, and a failure is also logged.
     */
    private EventEngineConfigList getEventEngineConfigList() {
        try {
            String configAsString = PrefsHelper.loadPref(this, "EVENT_ENGINE_CONFIG");
            if (configAsString == null || configAsString.equals("")) {
                return null;
            }

            return (EventEngineConfigList) SimpleXMLSerializer.deserializeFromString(EventEngineConfigList.class, configAsString);

        } catch (Exception e) {
            LogEx.e("EventConfig :", e);
            return null;
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.geofence_check_title);
    }

}
