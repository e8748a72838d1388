/*
 * Bundles the rows of the route overview with the map their markers live on and a large-device
 * flag. TourRouteOverviewInfoAdapter reads rows by position and uses the map to focus a tapped
 * marker.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

public class RouteOverviewItemList {

    private GoogleMap googleMap;
    private boolean isLargeDevice;

    private ArrayList<RouteOverviewItem> routeOverviewItems;

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<RouteOverviewItem> getRouteOverviewItems() {
        return routeOverviewItems;
    }

    public GoogleMap getGoogleMap() {
        return googleMap;
    }

    public RouteOverviewItemList(GoogleMap googleMap, boolean isLargeDevice, ArrayList<RouteOverviewItem> routeOverviewItems) {
        this.googleMap = googleMap;
        this.isLargeDevice = isLargeDevice;
        this.routeOverviewItems = routeOverviewItems;
    }

    public boolean isLargeDevice() {
        return isLargeDevice;
    }
}
