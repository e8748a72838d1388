/*
 * Robolectric test checking that speeding, reported by GPS against a limit from the bound
 * navigation wrapper, makes the service send a speed warning. The setup installs the wrapper from
 * NavigationStarterServiceTest and enables warning messages before the service starts. The test
 * then announces a limit, feeds positions through GpsPositionCache and waits for the action to be
 * sent.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.speedLimit;

import android.content.Context;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.util.navigation.NavigationStarterServiceTest.WrapperService;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Driving faster than the navigation's speed limit plus the threshold is reported. */
@RunWith(RobolectricTestRunner.class)
public class SpeedLimitMonitoringServiceTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();
   private WrapperService navigation;

   @Before
   public void boundNavigation() {
      PrefsHelper.savePref(app, "NAVIGATION_SOFTWARE", "PTV");
      PrefsHelper.savePref(app, "NAVIGATION_SPEED_WARNING_SEND_MSGS", "true");
      navigation = WrapperService.install("de.obvitix.mobile.navigation.ptv");
   }

   private static void drive(float kmh) {
      // Each position is stamped with the current time, and idling the main looper runs the
      // location listeners before this method returns.
      GpsPositionCache.getInstance().notifyLocationListeners(new SerializableLocation(48.1, 11.5, 0f, 5f, new Date(), kmh, 500));
      ShadowLooper.idleMainLooper();
   }

   @Test
   public void speedingLongerThanFiveSecondsSendsAWarning() throws Exception {
      backOffice.start();
      ShadowLooper.idleMainLooper();
      navigation.announceSpeedLimit(80);

      drive(120);
      // A real sleep is needed because positions carry wall-clock time. Two readings at 120 km/h
      // taken 5.2 s apart exceed the five seconds in the test name, and the following 60 km/h
      // reading ends the speeding.
      Thread.sleep(5200);
      drive(120);
      drive(60);

      backOffice.await(0, () -> backOffice.sent(StaticActionDefinitionTypes.NavigationSpeedWarning));
      assertTrue(backOffice.sent(StaticActionDefinitionTypes.NavigationSpeedWarning));
   }
}
