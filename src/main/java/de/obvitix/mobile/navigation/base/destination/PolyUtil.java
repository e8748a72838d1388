/*
 * Tests whether a position lies within a distance tolerance of a polyline or polygon outline,
 * measured along great circles or along lines that are straight in Mercator. The public method
 * turns the tolerance into an angle and walks the points, keeping the previous point as the start
 * of each segment. The great-circle case passes each segment to isOnSegmentGC, and the other case
 * projects the position onto each segment in Mercator coordinates.
 */
package de.obvitix.mobile.navigation.base.destination;

import de.obvitix.mobile.base.utils.converter.LatLng;

import java.util.List;

import static de.obvitix.mobile.navigation.base.destination.MathUtil.EARTH_RADIUS;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.clamp;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.hav;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.havDistance;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.inverseMercator;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.mercator;
import static de.obvitix.mobile.navigation.base.destination.MathUtil.wrap;

/**
 * Is a position within a tolerance of a path? The path comes with its points already in radians
 * and with their Mercator y (LatLngWithMercator), and the position is in radians too, so that a
 * long route is converted once and then checked against many positions.
 */
public class PolyUtil {

    /**
     * True when point lies within toleranceEarth meters of the path (or of the closing segment
     * when closed). With geodesic false the segments are rhumb lines (straight in Mercator),
     * otherwise great-circle arcs.
     */
    public static boolean isLocationOnEdgeOrPathPreMerc(LatLng point, List<LatLngWithMercator> poly, boolean closed,
            boolean geodesic, double toleranceEarth) {
        int size = poly.size();
        if (size == 0) {
            return false;
        }
        // The tolerance becomes an angle on the unit sphere and then its haversine, so distances
        // are compared without square roots: 50 m gives 50 / 6371009 ≈ 7.85e-6 rad and a haversine
        // of about 1.54e-11.
        double tolerance = toleranceEarth / EARTH_RADIUS;
        double havTolerance = hav(tolerance);
        double lat3 = point.latitude;
        double lng3 = point.longitude;
        // A closed path starts from its last point, so its first segment is the closing one. An
        // open path starts from its first point, so its first segment is degenerate and only
        // checks that point.
        LatLngWithMercator prev = poly.get(closed ? size - 1 : 0);
        double lat1 = prev.latitude;
        double lng1 = prev.longitude;
        double y1 = prev.mercator;
        if (size == 1) {
            return havDistance(lat1, lat3, lng1 - lng3) <= havTolerance;
        }
        if (geodesic) {
            for (LatLngWithMercator point2 : poly) {
                if (isOnSegmentGC(lat1, lng1, point2.latitude, point2.longitude, lat3, lng3, havTolerance)) {
                    return true;
                }
                lat1 = point2.latitude;
                lng1 = point2.longitude;
            }
            return false;
        }
        // This is the latitude band of the tolerance; segments lying wholly outside it are skipped
        // without projecting.
        double minAcceptable = lat3 - tolerance;
        double maxAcceptable = lat3 + tolerance;
        double y3 = mercator(lat3);
        for (LatLngWithMercator point2 : poly) {
            double lat2 = point2.latitude;
            double y2 = point2.mercator;
            double lng2 = point2.longitude;
            if (Math.max(lat1, lat2) >= minAcceptable && Math.min(lat1, lat2) <= maxAcceptable) {
                // Longitudes relative to the segment start, so that the segment runs from x=0.
                double x2 = wrap(lng2 - lng1, -Math.PI, Math.PI);
                double x3Base = wrap(lng3 - lng1, -Math.PI, Math.PI);
                // The position is also tried one full turn east and one full turn west, so a
                // segment near the ±π seam is matched from either side.
                for (double x3 : new double[] { x3Base, x3Base + 2 * Math.PI, x3Base - 2 * Math.PI }) {
                    double dy = y2 - y1;
                    double len2 = x2 * x2 + dy * dy;
                    // t is the projection of the position onto the segment in the Mercator plane,
                    // clamped to the segment's ends. A segment whose ends coincide has len2 0 and
                    // t 0, so its start point is used.
                    double t = len2 <= 0 ? 0 : clamp((x3 * x2 + (y3 - y1) * dy) / len2, 0, 1);
                    double xClosest = t * x2;
                    double yClosest = y1 + t * dy;
                    double latClosest = inverseMercator(yClosest);
                    // The closest point found in the plane is measured on the sphere, after its y
                    // is converted back to a latitude.
                    if (havDistance(lat3, latClosest, x3 - xClosest) < havTolerance) {
                        return true;
                    }
                }
            }
            // The segment start advances even for skipped segments, so the next segment begins at
            // the right point.
            lat1 = lat2;
            lng1 = lng2;
            y1 = y2;
        }
        return false;
    }

    /** Whether point 3 is within the tolerance of the great-circle segment from 1 to 2. */
    private static boolean isOnSegmentGC(double lat1, double lng1, double lat2, double lng2, double lat3, double lng3,
            double havTolerance) {
        double havDist13 = havDistance(lat1, lat3, lng1 - lng3);
        if (havDist13 <= havTolerance) {
            return true;
        }
        double havDist23 = havDistance(lat2, lat3, lng2 - lng3);
        if (havDist23 <= havTolerance) {
            return true;
        }
        // Cross-track distance from the great circle through 1 and 2, on vectors of the unit sphere.
        double[] a = toVector(lat1, lng1);
        double[] b = toVector(lat2, lng2);
        double[] c = toVector(lat3, lng3);
        double[] n = cross(a, b);
        double nLen = Math.sqrt(dot(n, n));
        // Identical or antipodal ends define no single great circle; the ends themselves were
        // already checked above.
        if (nLen == 0) {
            return false;
        }
        double sinCrossTrack = dot(n, c) / nLen;
        // Clamping keeps rounding from pushing the sine past ±1, where asin would return NaN.
        double crossTrack = Math.asin(clamp(sinCrossTrack, -1, 1));
        if (hav(crossTrack) > havTolerance) {
            return false;
        }
        // The foot point must lie between 1 and 2: c is then on the inner side of both ends.
        return dot(cross(n, a), c) >= 0 && dot(cross(b, n), c) >= 0;
    }

    private static double[] toVector(double lat, double lng) {
        return new double[] { Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat) };
    }

    private static double[] cross(double[] u, double[] v) {
        return new double[] { u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0] };
    }

    private static double dot(double[] u, double[] v) {
        return u[0] * v[0] + u[1] * v[1] + u[2] * v[2];
    }
}
