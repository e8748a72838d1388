/*
 * Common contract for geofences: a name used for lookups and a point-containment test.
 */
package de.obvitix.mobile.android.spedionapp.model.geofence;

public interface IGeofence
{
    String getName();

    boolean isPointInGeofence(GeoPoint point);
}
