/*
 * Encodes and decodes coordinate paths as polyline text. Each coordinate is scaled by 1e5,
 * rounded, and stored as its difference from the previous point, written as 5-bit chunks offset by
 * 63. Decoding sums those deltas back.
 */
package de.obvitix.mobile.base.utils.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PolylineUtil {
    public PolylineUtil() {
    }

    public static List<LatLng> decode(String encodedPath) {
        int len = encodedPath.length();
        List<LatLng> path = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        // Each pass reads one latitude run and then one longitude run; a string cut mid-pair makes
        // charAt run past the end and throw.
        while(index < len) {
            int result = 1;
            int shift = 0;

            int b;
            do {
                // Seeding result with 1 and subtracting an extra 1 per chunk cancels each earlier
                // chunk's 0x20 continuation bit, so b >= 31 marks continuation; for example "A"
                // gives b = 1, result 2, delta 1.
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while(b >= 31);

            // An odd result marks a negative delta: "@" gives result 1, so the delta is ~0 = -1.
            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            result = 1;
            shift = 0;

            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while(b >= 31);

            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            path.add(new LatLng(1.0E-5D * (double)lat, 1.0E-5D * (double)lng));
        }

        return path;
    }

    public static double[] decodeToArray(String encodedPath) {
        List<LatLng> coords = decode(encodedPath);
        double[] ret = new double[coords.size() * 2];

        for(int i = 0; i < coords.size(); ++i) {
            ret[i * 2] = coords.get(i).latitude;
            ret[i * 2 + 1] = coords.get(i).longitude;
        }

        return ret;
    }

    public static String encode(double[] coords) {
        StringBuffer buffer = new StringBuffer();
        long lastLat = 0L;
        long lastLng = 0L;

        // The coords array must alternate latitude and longitude; an odd length throws at current
        // + 1.
        for(int current = 0; current < coords.length; current += 2) {
            long lat = Math.round(coords[current] * 1.0E5D);
            long lng = Math.round(coords[current + 1] * 1.0E5D);
            encode(lat - lastLat, buffer);
            encode(lng - lastLng, buffer);
            lastLat = lat;
            lastLng = lng;
        }

        return buffer.toString();
    }

    public static String encode(List<LatLng> path) {
        StringBuffer buffer = new StringBuffer();
        long lastLat = 0L;
        long lastLng = 0L;
        Iterator<LatLng> iterator = path.iterator();

        while(iterator.hasNext()) {
            LatLng current = iterator.next();
            long lat = Math.round(current.latitude * 1.0E5D);
            long lng = Math.round(current.longitude * 1.0E5D);
            encode(lat - lastLat, buffer);
            encode(lng - lastLng, buffer);
            lastLat = lat;
            lastLng = lng;
        }

        return buffer.toString();
    }

    private static void encode(long v, StringBuffer buffer) {
        // Negatives are shifted and inverted so the sign lands in bit 0, then the low 5 bits are
        // emitted with 0x20 set while more remain.
        for(v = v < 0L ? ~(v << 1) : v << 1; v >= 32L; v >>= 5L) {
            buffer.append(Character.toChars((int)((31L & v | 32L) + 63L)));
        }

        buffer.append(Character.toChars((int)(v + 63L)));
    }
}
