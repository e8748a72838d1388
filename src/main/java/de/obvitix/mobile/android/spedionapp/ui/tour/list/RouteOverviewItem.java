/*
 * Mutable holder for one row of the route overview list. TourRouteOverviewInfoAdapter copies its
 * stop number, name and address into the row's views, shows the marker bitmap as the stop icon and
 * uses the map marker for the tap handler.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

public class RouteOverviewItem {

    private String stopNumber;
    private StopMarkerItem stopMarker;
    private String stopPlaceName;
    private String stopAddress;
    /**
     * Distance text for this stop's row; when it is null the adapter hides both the distance row
     * and the route line for this item.
     */
    private String subsectionsDistance;


    public String getStopAddress() {
        return stopAddress;
    }

    public StopMarkerItem getStopMarker() {
        return stopMarker;
    }

    public String getStopNumber() {
        return stopNumber;
    }

    public String getStopPlaceName() {
        return stopPlaceName;
    }

    public String getSubsectionsDistance() {
        return subsectionsDistance;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public void setStopMarker(StopMarkerItem stopMarker) {
        this.stopMarker = stopMarker;
    }

    public void setStopNumber(String stopNumber) {
        this.stopNumber = stopNumber;
    }

    public void setStopPlaceName(String stopPlaceName) {
        this.stopPlaceName = stopPlaceName;
    }

    public void setSubsectionsDistance(String subsectionsDistance) {
        this.subsectionsDistance = subsectionsDistance;
    }
}
