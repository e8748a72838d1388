/*
 * A bare latitude/longitude point with no description, compared with other destinations by exact
 * coordinates or by distance through Android's Location.distanceBetween.
 */
package de.obvitix.mobile.navigation.base.destination;

import android.location.Location;
import android.util.Log;

public class SimpleDestination implements INavigationDestination {

    private Double latitude;

    private Double longitude;

    public SimpleDestination(Double lat, Double lng) {
        latitude = lat;
        longitude = lng;
    }

    public Float distanceBetweenInMeter(INavigationDestination compareTo) {
        try {
            float points[] = new float[10];
            // distanceBetween stores the distance in metres in the first array element. Any
            // exception, such as unboxing a null coordinate, is logged at verbose level, and null
            // is returned.
            Location.distanceBetween(latitude, longitude, compareTo.getLatitude(), compareTo.getLongitude(),points);
            return points[0];
        } catch (Exception ex) {
            Log.v("SimpleDest", ex.getMessage());
        }
        return null;

    }
    @Override
    public String getDestinationDescription() {
        return null;
    }

    @Override
    public Double getLatitude() {
        return latitude;
    }

    @Override
    public Double getLongitude() {
        return longitude;
    }

    public boolean isLatLongEqual(INavigationDestination dest) {
        // Uses an exact Double.equals comparison, so nearby points count as different;
        // isLessThanAway gives a tolerance instead.
        return getLatitude() != null
                && getLongitude() != null
                && dest != null
                && dest.getLatitude() != null
                && dest.getLongitude() != null
                && getLatitude().equals(dest.getLatitude())
                && getLongitude().equals(dest.getLongitude());
    }

    public boolean isLessThanAway(INavigationDestination dest, double meter) {
        // Coordinates on both sides are checked for null before measuring, and the distance must
        // be strictly less than the given metres.
        return getLatitude() != null
                && getLongitude() != null
                && dest != null
                && dest.getLatitude() != null
                && dest.getLongitude() != null
                && (this.distanceBetweenInMeter(dest).floatValue()<meter);
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
