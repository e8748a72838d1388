/*
 * A polygon geofence read from inline GeoPoint elements. It first rejects points outside a lazily
 * computed bounding box, then decides containment by counting edge crossings. Longitude is used as
 * x and latitude as y.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "PolygonGeofence")
public class PolygonGeofence extends AbstractGeofence
{

    /**
     * Required by default, so the XML must contain at least the list element.
     */
    @ElementList(entry = "GeoPoint", inline = true)
    private ArrayList<GeoPoint> points;

    /**
     * Computed on the first call to getBoundingBox and kept afterwards. setPoints does not clear
     * it.
     */
    private GeoBoundingBox boundingBox;

    @Override
    public boolean isPointInGeofence(final GeoPoint point)
    {
        // A cheap rejection before looping over every edge.
        if (!isPointInBoundingBox(point))
        {
            return false;
        }

        // even-odd ray casting: count polygon edges crossed by a ray from the point
        int i;
        int j;
        boolean oddNodes = false;
        final double x = point.Lng;
        final double y = point.Lat;

        // Starting j at the last vertex makes the first edge the closing edge from the last vertex
        // back to the first.
        j = getPoints().size() - 1;

        for (i = 0; i < getPoints().size(); i++)
        {
            // Checks that the edge straddles longitude x, using a half-open test so a shared
            // vertex is not counted twice, and that at least one endpoint is at or below y. The
            // straddle test also ensures the two longitudes differ, so the division below never
            // divides by zero.
            if ((getPoints().get(i).Lng < x && getPoints().get(j).Lng >= x || getPoints().get(j).Lng < x && getPoints().get(i).Lng >= x) && (getPoints().get(i).Lat <= y || getPoints().get(j).Lat <= y))
            {
                // Interpolates the edge's latitude at x and counts the crossing if it lies below
                // the point. For example, in the square (lat,lng) (0,0),(2,0),(2,2),(0,2) with the
                // point (1,1), only the lat-0 edge qualifies, which gives one crossing, so the
                // point is inside.
                if (getPoints().get(i).Lat + (x - getPoints().get(i).Lng) / (getPoints().get(j).Lng - getPoints().get(i).Lng) * (getPoints().get(j).Lat - getPoints().get(i).Lat) < y)
                {
                    oddNodes = !oddNodes;
                }
            }
            j = i;
        }

        // With no points the loop never runs, so the result is false.
        return oddNodes;
    }

    @Override
    public GeoBoundingBox getBoundingBox()
    {
        // Returns null for a missing or empty point list, which makes isPointInBoundingBox let
        // every point through.
        if (boundingBox == null && getPoints() != null && getPoints().size() > 0)
        {
            boundingBox = new GeoBoundingBox();
            boundingBox.minLat = getPoints().get(0).Lat;
            boundingBox.maxLat = getPoints().get(0).Lat;
            boundingBox.minLng = getPoints().get(0).Lng;
            boundingBox.maxLng = getPoints().get(0).Lng;

            for (int i = 1; i < getPoints().size(); i++)
            {
                final GeoPoint point = getPoints().get(i);
                boundingBox.minLat = Math.min(point.Lat, boundingBox.minLat);
                boundingBox.maxLat = Math.max(point.Lat, boundingBox.maxLat);
                boundingBox.minLng = Math.min(point.Lng, boundingBox.minLng);
                boundingBox.maxLng = Math.max(point.Lng, boundingBox.maxLng);
            }
        }

        return boundingBox;
    }

    public ArrayList<GeoPoint> getPoints()
    {
        return points;
    }

    public void setPoints(final ArrayList<GeoPoint> points)
    {
        this.points = points;
    }
}
