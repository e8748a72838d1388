/*
 * A geofence that holds every point within a radius, in kilometres, of a center point, read from
 * XML or built directly.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import android.location.Location;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "CircleGeofence")
public class CircleGeofence extends AbstractGeofence
{
    @Element(name = "Center")
    public GeoPoint center;

    @Element(name = "RadiusInKm")
    public double radiusInKm;

    @SuppressWarnings("unused")
    public CircleGeofence()
    {

    }

    public CircleGeofence(final GeoPoint center, final double radiusInKm, final String name)
    {
        this.center = center;
        this.radiusInKm = radiusInKm;
        this.setName(name);
    }

    /**
     * The center must be set, or this throws. A point 2500 m from the center gives 2.5 km, which
     * is inside when radiusInKm is at least 2.5. A point on the radius counts as inside.
     */
    @Override
    public boolean isPointInGeofence(final GeoPoint point)
    {
        final float[] result = new float[1];
        Location.distanceBetween(center.Lat, center.Lng, point.Lat, point.Lng, result);
        final double distanceInKm = result[0] / 1000.0;
        return distanceInKm <= radiusInKm;
    }

    /**
     * Returns no box, so isPointInBoundingBox always returns true for circles and the distance
     * test decides alone.
     */
    @Override
    public GeoBoundingBox getBoundingBox()
    {
        return null;
    }
}
