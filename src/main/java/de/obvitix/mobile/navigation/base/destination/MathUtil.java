/*
 * Small spherical and Mercator formulas that PolyUtil combines to measure the distance from a
 * position to a path.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * Spherical helpers for PolyUtil. Angles are in radians.
 */
public class MathUtil {

    /** Mean earth radius in meters. */
    public static final double EARTH_RADIUS = 6371009;

    /** Mercator y of a latitude. */
    public static double mercator(double lat) {
        // Zero at the equator: log(tan(π/4)) is log(1) = 0, and inverseMercator(0) gives 0 back.
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }

    /** Latitude of a Mercator y. */
    public static double inverseMercator(double y) {
        return 2 * Math.atan(Math.exp(y)) - Math.PI / 2;
    }

    /** Haversine: sin(x / 2)^2. */
    public static double hav(double x) {
        double sinHalf = Math.sin(x * 0.5);
        return sinHalf * sinHalf;
    }

    /** Haversine of the angle between two points, given their latitudes and longitude difference. */
    public static double havDistance(double lat1, double lat2, double dLng) {
        return hav(lat1 - lat2) + hav(dLng) * Math.cos(lat1) * Math.cos(lat2);
    }

    /** Wraps n into [min, max). */
    public static double wrap(double n, double min, double max) {
        // Values already in range are returned untouched. Otherwise wrap(4, -π, π) gives mod(4 +
        // π, 2π) - π ≈ -2.283, which is 4 - 2π.
        return (n >= min && n < max) ? n : (mod(n - min, max - min) + min);
    }

    static double mod(double x, double m) {
        // Adding m before the second % makes the result non-negative: mod(-1, 3) gives (-1 + 3) %
        // 3 = 2.
        return ((x % m) + m) % m;
    }

    static double clamp(double x, double low, double high) {
        return x < low ? low : (x > high ? high : x);
    }
}
