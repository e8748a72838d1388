/*
 * XML model of a calculated route: distance, duration, an optional traffic delay and an encoded
 * polyline, with nested Route entries under SubSections when the route is split.
 */
package de.obvitix.mobile.android.spedionapp.model.route;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Route: die Route zwischen zwei Wegpunkten kann gesplittet sein, dafür kommen Teilabschnitte zurück.
 */
@Root(strict = false) public class Route {

    @Element(name = "DistanceInKm")
    public Double distanceInKm;

    @Element(name = "DurationInSec")
    public Long durationInSec;

    /**
     * Optional, so it stays null when the response has no TrafficDelayInSec.
     */
    @Element(name = "TrafficDelayInSec", required = false)
    public Long trafficDelayInSec;

    @Element(name = "EncodedPolyline")
    public String encodedPolyline;

    /**
     * Recursive: each entry is itself a Route and may hold further sub sections; null when the
     * element is absent.
     */
    @ElementList(entry = "Route", name = "SubSections", required = false)
    public ArrayList<Route> subSections;
}
