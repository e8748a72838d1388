/*
 * Immutable path point whose Mercator y is stored rather than derived.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * A path point in radians together with its precomputed Mercator y (MathUtil.mercator of the
 * latitude), so that PolyUtil need not compute it again for every checked position.
 */
public class LatLngWithMercator {

    public final double latitude;
    public final double longitude;
    public final double mercator;

    /**
     * Nothing is computed here. The caller must pass MathUtil.mercator of latitudeRad, or
     * PolyUtil's checks use a wrong y.
     */
    public LatLngWithMercator(double latitudeRad, double longitudeRad, double mercator) {
        this.latitude = latitudeRad;
        this.longitude = longitudeRad;
        this.mercator = mercator;
    }
}
