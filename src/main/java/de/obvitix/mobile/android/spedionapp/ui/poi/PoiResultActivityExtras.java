/*
 * Plain holder for the values PoiResultActivity reads from its launching intent: the geocoded
 * place name, the POI group, the search type and the searched location.
 * PoiIntentBuilder.getPoiResultActivityExtras supplies one, and onCreate reads each getter once.
 * Fields start as null, and the setters store the given references without checks.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

import de.obvitix.mobile.android.spedionapp.model.poi.PoiListGroup;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;

public class PoiResultActivityExtras {
    /**
     * PoiResultActivity calls length() on this value, so it must be non-null; an empty string
     * means no geocoded place.
     */
    private String geocodingResultName;
    private PoiListGroup poiListGroup;
    private PoiSearchType poiSearchType;
    private SerializableLocation searchedLocation;

    public String getGeocodingResultName() {
        return geocodingResultName;
    }

    public PoiListGroup getPoiListGroup() {
        return poiListGroup;
    }

    public PoiSearchType getPoiSearchType() {
        return poiSearchType;
    }

    public SerializableLocation getSearchedLocation() {
        return searchedLocation;
    }

    public void setGeocodingResultName(String geocodingResultName) {
        this.geocodingResultName = geocodingResultName;
    }

    public void setPoiListGroup(PoiListGroup poiListGroup) {
        this.poiListGroup = poiListGroup;
    }

    public void setPoiSearchType(PoiSearchType poiSearchType) {
        this.poiSearchType = poiSearchType;
    }

    public void setSearchedLocation(SerializableLocation searchedLocation) {
        this.searchedLocation = searchedLocation;
    }
}
