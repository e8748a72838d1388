/*
 * One coordinate pair of a route request, written as Latitude and Longitude child elements.
 */
package de.obvitix.mobile.android.spedionapp.model.route;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Waypoint", strict = false) public class Waypoint {

    /**
     * With no explicit name, the element is named after the field, which is why the fields are
     * capitalized.
     */
    @Element
    public double Latitude;
    @Element
    public double Longitude;

    public Waypoint(double latitude, double longitude) {
        this.Latitude = latitude;
        this.Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }
}
