/*
 * Tests for the route overview screen and how it is reached. The first test signs in, enables
 * truck routes and writes route/route.xml under env.data, where the office answers the route
 * request. It then opens TourActivity, clicks the map button and checks the intent that is sent.
 * It starts the overview with that same intent, triggers the route calculation directly and waits
 * for the distance to appear. The second test starts the overview straight from a
 * PlaceActivityBundle without a route file, so the office cannot answer and the screen must show
 * its error card instead of the tour info.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourScreensTest;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The tour list's map button opens the route overview with the tour; its route comes from the office. */
@RunWith(RobolectricTestRunner.class)
public class TourRouteOverviewTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void mapButtonOpensRouteOverviewWhichShowsTheCalculatedRoute() throws Exception {
        env.startService();
        // Only this test opens the tour list through TourActivity, and only it stores SIGNEDIN.
        PrefsHelper.savePref(env.app, "SIGNEDIN", "true");
        PrefsHelper.savePref(env.app, "TOUR_ON_MAP_TRUCK_ROUTE_ON_MAP_ENABLED", "true");
        File route = new File(env.data, "route/route.xml");
        // mkdirs is needed because Files.write does not create missing parent directories.
        route.getParentFile().mkdirs();
        // The distance in this response, 96.5, is the value the overview must show.
        Files.write(route.toPath(), ("<CalculateRouteResponse><Route><DistanceInKm>96.5</DistanceInKm><DurationInSec>4500</DurationInSec>"
                + "<EncodedPolyline>_p~iF~ps|U_ulLnnqC</EncodedPolyline></Route></CalculateRouteResponse>").getBytes("UTF-8"));
        TourMessage tour = TourScreensTest.storeTour();

        TourActivity tours = env.start(TourActivity.class);
        // The map button exists only after the tour list has loaded, so the test waits before
        // clicking it.
        env.await(() -> tours.findViewById(R.id.button_map) != null);
        tours.findViewById(R.id.button_map).performClick();
        Intent map = Shadows.shadowOf(tours).getNextStartedActivity();
        assertEquals(TourRouteOverviewMapsV2GoogleActivity.class.getName(), map.getComponent().getClassName());
        // The tour reaches the overview only through the PlaceActivityBundle extras, so its ID
        // must survive the trip.
        assertEquals(tour.getID(), PlaceActivityBundle.getPlaceActivityBundle(map.getExtras()).tour.getID());

        TourRouteOverviewMapsV2GoogleActivity overview = env.start(TourRouteOverviewMapsV2GoogleActivity.class, map);
        // Google's map never gets ready here; the screen asks for the route as soon as the map is laid out
        TextView distance = overview.findViewById(R.id.entry_route_distance);
        overview.calculateRouteAndDrawOnMapIfFinished();
        // The route is fetched asynchronously; the distance text stays empty until the office's
        // answer is applied.
        env.await(() -> distance.getText().length() > 0);
        assertTrue(distance.getText().toString(), distance.getText().toString().contains("96.5"));
        assertEquals(View.GONE, overview.findViewById(R.id.errorCard).getVisibility());
        // the error text sits in its card, so it goes with it
        assertFalse(overview.findViewById(R.id.errorText).isShown());
    }

    @Test
    public void routeTheOfficeCannotCalculateIsReported() throws Exception {
        env.startService();
        PrefsHelper.savePref(env.app, "TOUR_ON_MAP_TRUCK_ROUTE_ON_MAP_ENABLED", "true");
        TourMessage tour = TourScreensTest.storeTour();
        // No stop is passed (null), so the bundle carries the whole tour.
        Intent map = new Intent(env.app, TourRouteOverviewMapsV2GoogleActivity.class).putExtras(new PlaceActivityBundle(tour, null, null, null).getBundle());
        TourRouteOverviewMapsV2GoogleActivity overview = env.start(TourRouteOverviewMapsV2GoogleActivity.class, map);

        // no route/route.xml in the office: it answers 404
        overview.calculateRouteAndDrawOnMapIfFinished();
        TextView error = overview.findViewById(R.id.errorText);
        // Waits for the failed request to come back before reading the message.
        env.await(() -> error.getText().length() > 0);
        assertEquals("No route available", error.getText().toString());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.errorCard).getVisibility());
        // On error, the tour info block is hidden while the error card is shown.
        assertEquals(View.GONE, overview.findViewById(R.id.entry_tour_info_linear_layout).getVisibility());
    }
}
