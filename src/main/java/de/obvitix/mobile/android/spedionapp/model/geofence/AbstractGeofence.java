/*
 * Base for named geofences. It adds an optional bounding-box pre-check, which subclasses enable by
 * returning a box and disable by returning null. The name is read from the XML attribute "Name".
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import org.simpleframework.xml.Attribute;

public abstract class AbstractGeofence implements IGeofence
{
    @Attribute(name = "Name")
    private String name;

    @Override
    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public abstract GeoBoundingBox getBoundingBox();

    /**
     * Returns true when there is no box, so callers must still run the exact test. Both bounds are
     * inclusive, so a point exactly on minLat or maxLng counts as inside.
     */
    public boolean isPointInBoundingBox(final GeoPoint point)
    {
        final GeoBoundingBox boundingBox = getBoundingBox();

        if (boundingBox == null)
        {
            return true;
        }

        if (point.Lat < boundingBox.minLat || point.Lat > boundingBox.maxLat)
        {
            return false;
        }

        if (point.Lng < boundingBox.minLng || point.Lng > boundingBox.maxLng)
        {
            return false;
        }

        return true;
    }
}
