/*
 * A latitude and longitude range with corner accessors. Its fields are package-private and filled
 * by PolygonGeofence.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

public class GeoBoundingBox
{
    double minLat;
    double maxLat;
    double minLng;
    double maxLng;

    /**
     * The north-west corner: highest latitude, lowest longitude.
     */
    public GeoPoint getLeftUpCorner()
    {
        return new GeoPoint(maxLat, minLng);
    }

    public GeoPoint getRightDownCorner()
    {
        return new GeoPoint(minLat, maxLng);
    }
}
