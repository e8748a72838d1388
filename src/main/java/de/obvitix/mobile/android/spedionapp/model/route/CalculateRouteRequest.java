/*
 * Holds the body of a route calculation request: an ordered list of waypoints plus a flag written
 * as the IncludeSubSections element.
 */
package de.obvitix.mobile.android.spedionapp.model.route;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "CalculateRouteRequest", strict = false) public class CalculateRouteRequest {

    @Element(name = "IncludeSubSections")
    private Boolean includeSubSections;

    @ElementList(name = "Waypoints")
    private ArrayList<Waypoint> waypoints = new ArrayList<>();

    /**
     * The flag is fixed at construction, and the waypoint list starts empty.
     */
    public CalculateRouteRequest(boolean subSections) {
        this.includeSubSections = subSections;
    }

    /**
     * Returns the live list rather than a copy, so callers fill the request by adding waypoints to
     * it.
     */
    public ArrayList<Waypoint> getWaypoints() {
        return waypoints;
    }
}
