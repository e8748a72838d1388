/*
 * One Robolectric test. With the service started through ScreenServiceRule and the place button
 * action set to START_NAVI, NavigationByUriStarterActivity receives a position link as an intent
 * extra. It must send a NavigateProcessBundle whose destination holds the link's coordinates, and
 * then finish itself.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

/** A position link from a tour text starts navigation to its coordinates through the service. */
@RunWith(RobolectricTestRunner.class)
public class NavigationByUriStarterActivityTest {

    @Rule
    public ScreenServiceRule env = new ScreenServiceRule();

    @Test
    public void positionLinkIsNavigatedTo() throws Exception {
        // Must come before the screen starts, so the screen's bind reaches the recording binder
        // that collects the bundle.
        env.startService();
        PrefsHelper.savePref(env.app, "ACTION_ON_PLACE_NAVI_BUTTON", "START_NAVI");
        // as PositionTextFormat sends it when the driver taps the link
        Intent link = new Intent(env.app, NavigationByUriStarterActivity.class)
                .putExtra(NavigationByUriStarterActivity.DESTINATION_URI_EXTRA, "(Navigation:48.137;-11.575)");

        // Returns once the screen is resumed, has window focus and the main looper has run.
        NavigationByUriStarterActivity screen = env.start(NavigationByUriStarterActivity.class, link);

        // Waits up to 10 s for the first NavigateProcessBundle the screen sent.
        NavigateProcessBundle navigate = env.processedBundle(NavigateProcessBundle.class);
        INavigationDestination destination = navigate.getDestination();
        // The latitude comes before the semicolon and the longitude after it, so "48.137;-11.575"
        // gives 48.137 and -11.575.
        assertEquals(48.137, destination.getLatitude(), 1e-9);
        assertEquals(-11.575, destination.getLongitude(), 1e-9);
        assertTrue(screen.isFinishing());
    }
}
