/*
 * Robolectric tests of how the data processing service starts navigation, driven through its AIDL
 * binder with NavigateProcessBundle requests. The path taken depends on the NAVIGATION_SOFTWARE
 * pref saved before ServiceRig starts the service. One value makes the service start a view intent
 * for an external app; another makes it bind to a wrapper service in a given package.
 * WrapperService is that wrapper, registered with Robolectric so the service's bind returns its
 * binder. It records every routed destination and answers with an ETA, which the tests expect to
 * come back as a NavigationStart action sent by the service. Later tests cover rebinding after a
 * worker restart, the version info sender on its own, and routing by address.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.NavigateProcessBundle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.navigation.base.AbstractNavigationWrapperService;
import de.obvitix.mobile.navigation.base.AbstractNavigationWrapperStub;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.SimpleDestination;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service routes through the configured navigation, an intent-based app or a bound wrapper. */
@RunWith(RobolectricTestRunner.class)
public class NavigationStarterServiceTest {

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();

   /** A navigation wrapper app: takes routes and answers with an ETA for them. */
   public static class WrapperService extends AbstractNavigationWrapperService {
      /**
       * Static so tests can read the routes without a handle to the stub. A copy-on-write list
       * lets the stub add entries while a test reads, without locking. install() clears it, since
       * otherwise destinations from an earlier test would remain.
       */
      static final List<ParcelableNavigationDestination> routes = new CopyOnWriteArrayList<>();

      /** The navigation app shows a new speed limit. */
      public void announceSpeedLimit(double kmh) {
         // Lets a test raise a speed limit event as the navigation app would;
         // SpeedLimitMonitoringServiceTest relies on it.
         postSpeedLimit(new SpeedLimit(kmh));
      }

      /** Builds the wrapper and hands its binder to whoever binds a service. */
      public static WrapperService install(String packageName) {
         routes.clear();
         // Created through Robolectric's service controller, so onCreate has run before onBind
         // hands out the binder.
         WrapperService wrapper = Robolectric.buildService(WrapperService.class).create().get();
         // Only a bind to exactly this package and class name receives the binder, so the package
         // passed in must be the one the service binds to for the configured navigation.
         shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
               new ComponentName(packageName, WrapperService.class.getName()), wrapper.onBind(new Intent()));
         return wrapper;
      }

      @Override
      public void onDestroyActions() {
      }

      @Override
      protected AbstractNavigationWrapperStub getINavigationWrapperStub() {
         return new AbstractNavigationWrapperStub(this) {
            public void listen() {
            }

            public boolean start() {
               return true;
            }

            public void stop() {
            }

            public boolean routeLatLon(ParcelableNavigationDestination destination) {
               routes.add(destination);
               // Answers every route immediately with an ETA one hour (3,600,000 ms) ahead; this
               // posted update is what the NavigationStart test waits for.
               postEtaUpdate(new ETAInfo(destination, new Date(System.currentTimeMillis() + 3600000), 80.0, 0));
               return true;
            }

            public boolean routeAddress(ParcelableNavigationDestination destination) {
               return true;
            }

            public boolean routeFile(String filePath) {
               return true;
            }

            public void runNavigationCommand(String commandJsonString) {
            }

            public String requestLogFileUri(String packageName) {
               return null;
            }

            public String getVersion() {
               return "1";
            }
         };
      }
   }

   private void navigate(DataProcessingService service, double lat, double lon) throws Exception {
      navigate(service, new ParcelableNavigationDestination(new SimpleDestination(lat, lon)));
   }

   private void navigate(DataProcessingService service, ParcelableNavigationDestination destination) throws Exception {
      NavigateProcessBundle bundle = new NavigateProcessBundle();
      bundle.putDestination(destination);
      // Goes through the AIDL interface as a client would, so the bundle passes through the
      // service's request handling instead of a direct method call.
      IDataProcessingService.Stub.asInterface(service.onBind(new Intent())).process(bundle.buildBundle());
   }

   @Test
   public void intentBasedNavigationGetsTheDestination() throws Exception {
      PrefsHelper.savePref(app, "NAVIGATION_SOFTWARE", "GOOGLE");
      DataProcessingService service = backOffice.start();

      navigate(service, 48.1, 11.5);

      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, started.getAction());
      // Coordinates are written as plain decimals after q=, with latitude first.
      assertEquals("google.navigation:q=48.1,11.5", started.getDataString());
   }

   /** Starts the service with PTV as navigation and its wrapper installed, and lets it bind. */
   private DataProcessingService startWithPtvWrapper() throws Exception {
      PrefsHelper.savePref(app, "NAVIGATION_SOFTWARE", "PTV");
      // Installed before the service starts, so the service's first bind finds the binder.
      WrapperService.install("de.obvitix.mobile.navigation.ptv");
      DataProcessingService service = backOffice.start();
      // The bind completes on the main looper; idling delivers the connection before the test
      // sends a route.
      ShadowLooper.idleMainLooper();
      return service;
   }

   @Test
   public void boundWrapperRoutesAndItsEtaStartsTheNavigationEvent() throws Exception {
      DataProcessingService service = startWithPtvWrapper();

      navigate(service, 48.1, 11.5);

      assertEquals(1, WrapperService.routes.size());
      assertEquals(48.1, WrapperService.routes.get(0).getLatitude(), 1e-9);
      assertEquals(11.5, WrapperService.routes.get(0).getLongitude(), 1e-9);
      // NavigationStart is sent asynchronously after the ETA, which is why the test waits before
      // asserting.
      backOffice.await(0, () -> backOffice.sent(StaticActionDefinitionTypes.NavigationStart));
      assertTrue(backOffice.sent(StaticActionDefinitionTypes.NavigationStart));
   }

   @Test
   public void restartedNavigationBindsTheWrapperAgain() throws Exception {
      DataProcessingService service = startWithPtvWrapper();
      // Number of connections after the first bind, used as the baseline for the restart.
      int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();

      service.restartServiceWorker("NavigationStarterService");
      ShadowLooper.idleMainLooper();

      // The count must match after the restart. A new bind that left the old connection open would
      // raise it, and an unbind with no new bind would lower it.
      assertEquals(bound, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
   }

   @Test
   public void unchangedNavigationVersionWithoutMapVersionIsSentOnce() {
      List<Object> sent = new ArrayList<>();
      // A dynamic proxy replaces the processing logic and records the first argument of every
      // call, whatever the method, so sent.size() counts every send.
      IMainProcessingLogic logic = (IMainProcessingLogic) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { IMainProcessingLogic.class }, (proxy, method, args) -> { sent.add(args[0]); return null; });
      NavigationVersionInfosSender sender = new NavigationVersionInfosSender(new ContextWrapper(app), logic);
      NavigationInfos infos = new NavigationInfos();
      // Version info with no map version line; the same object is passed twice below, and only the
      // first call may send.
      infos.setVersionInfo("Seriennummer: 4711\nNavi Version: 9.1");

      sender.checkAndSend(infos);
      sender.checkAndSend(infos);

      assertEquals(1, sent.size());
   }

   @Test
   public void destinationWithoutUsableCoordinatesIsRoutedByItsAddress() throws Exception {
      PrefsHelper.savePref(app, "NAVIGATION_SOFTWARE", "GOOGLE");
      DataProcessingService service = backOffice.start();
      // Zero latitude and zero longitude count as unusable coordinates here, so the address fields
      // decide the route.
      ParcelableNavigationDestination destination = new ParcelableNavigationDestination(new SimpleDestination(0.0, 0.0));
      destination.setStreet("Hauptstr");
      destination.setHouseNr("5");
      destination.setZip("10115");
      destination.setCity("Berlin");
      destination.setNation("DE");

      navigate(service, destination);

      Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      // Each address part, in the order street, house number, zip, city, nation, is followed by
      // '+', which leaves a trailing plus at the end of the query.
      assertEquals("google.navigation:q=Hauptstr+5+10115+Berlin+DE+", started.getDataString());
   }
}
