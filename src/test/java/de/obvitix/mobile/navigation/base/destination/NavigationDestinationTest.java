/*
 * Writes a ParcelableNavigationDestination to an Android Parcel and reads it back through CREATOR.
 * The copy must match in text form, coordinates, not-found reason and both hashes. Then
 * PlannedRouteInfo objects, built from flat latitude/longitude pairs, are compared with
 * isOtherEndPartOfThisRoute in its fast and extended modes.
 */
package de.obvitix.mobile.navigation.base.destination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Destinations cross the binder intact; planned routes are compared by their end part. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDestinationTest {

    @Test
    public void destinationSurvivesParcelRoundTrip() {
        ParcelableNavigationDestination dest = new ParcelableNavigationDestination();
        dest.setDescription("Depot");
        dest.setLatitude(49.1);
        dest.setLongitude(8.2);
        dest.setNation("DE");
        dest.setZip("76133");
        dest.setCity("Karlsruhe");
        dest.setStreet("Hauptstr.");
        dest.setDestinationNotFoundType(DestinationNotFoundType.INVALID_STEET);

        // Writing advances the parcel's position, so setDataPosition(0) must run before
        // createFromParcel; otherwise reading would start past the written data.
        Parcel parcel = Parcel.obtain();
        dest.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelableNavigationDestination copy = ParcelableNavigationDestination.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(dest.toString(), copy.toString());
        assertTrue(copy.isLatLongEqual(dest));
        assertEquals(DestinationNotFoundType.INVALID_STEET, copy.getDestinationNotFoundReason());
        assertEquals(dest.getMD5(), copy.getMD5());
        // Geocoding changes the coordinates but not the hash without them.
        copy.setLatitude(50.0);
        assertNotEquals(dest.getMD5(), copy.getMD5());
        assertEquals(dest.getMD5WithoutLatLong(), copy.getMD5WithoutLatLong());
    }

    @Test
    public void plannedRouteComparison() {
        PlannedRouteInfo current = new PlannedRouteInfo(new double[] { 49.000, 8.000, 49.010, 8.000, 49.020, 8.000 });

        // The same route with the current position put in front is this route.
        PlannedRouteInfo withPosition = new PlannedRouteInfo(new double[] { 48.995, 8.000, 49.000, 8.000, 49.010, 8.000, 49.020, 8.000 });
        // The extra leading point 48.995, 8.000 lies about 550 m south of the old first point, and
        // the three points after it match exactly, so even the fast check accepts this route.
        assertTrue(current.isOtherEndPartOfThisRoute(withPosition, 0, false).isEndPart);

        // A new route whose points lie on the old one (within 50 m) is its end part only with the extended check.
        PlannedRouteInfo onTheWay = new PlannedRouteInfo(new double[] { 49.005, 8.000, 49.015, 8.0002, 49.020, 8.000 });
        // The fast check rejects this route and reports the point at 49.015, 8.0002 in
        // positionWithDiff. That point lies about 15 m east of the old route, because 0.0002
        // degrees of longitude at latitude 49 is about 15 m.
        PlannedRouteInfo.PlannedRouteCompareResult fast = current.isOtherEndPartOfThisRoute(onTheWay, 0, false);
        assertFalse(fast.isEndPart);
        assertEquals(49.015, fast.positionWithDiff.latitude, 1e-9);
        assertTrue(current.isOtherEndPartOfThisRoute(onTheWay, 0, true).isEndPart);

        // A point about 700 m off the route is a different route.
        PlannedRouteInfo detour = new PlannedRouteInfo(new double[] { 49.005, 8.010, 49.015, 8.000, 49.020, 8.000 });
        // At latitude 49, 0.010 degrees of longitude is about 730 m, so the extended check also
        // rejects this route and names that point.
        PlannedRouteInfo.PlannedRouteCompareResult extended = current.isOtherEndPartOfThisRoute(detour, 0, true);
        assertFalse(extended.isEndPart);
        assertEquals(8.010, extended.positionWithDiff.longitude, 1e-9);
    }
}
