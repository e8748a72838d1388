/*
 * Holds integer minimum and maximum latitude and longitude bounds.
 */
package de.obvitix.mobile.android.spedionapp.ui.poi;

public class PoiGeoMinMax {
    public int maxLat;
    public int maxLon;
    public int minLat;
    public int minLon;
}
