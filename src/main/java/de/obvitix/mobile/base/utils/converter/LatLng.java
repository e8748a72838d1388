/*
 * Immutable coordinate pair: both fields are final, set only in the constructor and not
 * range-checked, so any double is accepted.
 */
package de.obvitix.mobile.base.utils.converter;

/**
 * A position in degrees (or radians, where the caller says so).
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
