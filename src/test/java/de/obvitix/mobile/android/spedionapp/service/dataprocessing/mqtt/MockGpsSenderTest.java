/*
 * Runs an embedded Moquette broker on a free local port and points the app's push service at it,
 * with mock GPS enabled for customer 3 and vehicle 7. It then starts the service together with the
 * back-office server. Once the app's client is connected, a second client publishes a retained
 * JSON position on MOCKGPS/3/7. The GPS provider's last known location must then show that
 * latitude and longitude. The LocationManager shadow turns setTestProviderLocation into
 * simulateLocation, so a pushed position ends up in getLastKnownLocation.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.location.Location;
import android.location.LocationManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import io.moquette.broker.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Positions published on MOCKGPS/customer/vehicle become the device's mock GPS location. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MockGpsSenderTest.MockLocationShadow.class)
public class MockGpsSenderTest {

   /** The device's mock-location feature: a test provider's location reaches the location listeners. */
   @Implements(LocationManager.class)
   public static class MockLocationShadow extends ShadowLocationManager {
      @Implementation
      protected void setTestProviderLocation(String provider, Location location) {
         // simulateLocation feeds the location to the registered listeners and makes it the
         // provider's last known location.
         simulateLocation(location);
      }
   }

   @Rule
   public ServiceRig backOffice = new ServiceRig();

   private final Context app = RuntimeEnvironment.getApplication();
   private Server broker;
   private String brokerUrl;

   @Before
   public void startBroker() throws Exception {
      // The same free-port approach as elsewhere: the port is closed before the broker binds it,
      // which leaves a short window in which another process could take it.
      int port;
      try (ServerSocket free = new ServerSocket(0)) {
         port = free.getLocalPort();
      }
      Properties config = new Properties();
      config.setProperty("host", "127.0.0.1");
      config.setProperty("port", Integer.toString(port));
      // No websocket listener, anonymous clients allowed and no persistence, so the broker keeps
      // its state only in memory for this test.
      config.setProperty("websocket_port", "disabled");
      config.setProperty("allow_anonymous", "true");
      config.setProperty("persistence_enabled", "false");
      broker = new Server();
      broker.startServer(config);
      brokerUrl = "tcp://127.0.0.1:" + port;
   }

   @After
   public void stopBroker() {
      broker.stopServer();
   }

   @Test
   public void publishedPositionBecomesTheMockLocation() throws Exception {
      // Fine location is granted, and the GPS provider enabled below, before the service starts.
      shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
      ContextWrapper context = new ContextWrapper(app);
      new Customer("Haulage", 3).saveAsPreference(context);
      new Vehicle(7, "1234", "Truck 7", "B-OX 7", "").saveAsPreference(context);
      PrefsHelper.savePref(app, "OBVITIX_MOCK_GPS_PUSHSERVICE_ENABLED", "true");
      PrefsHelper.savePref(app, "OBVITIX_MESSAGE_PUSHSERVICE_URLS", brokerUrl);
      LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
      shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
      backOffice.start();
      // Advances the simulated clock by 1 s and then waits until the broker reports a connected
      // client, which can only be the app.
      backOffice.await(1000, () -> !broker.listConnectedClients().isEmpty());

      // Memory persistence keeps the Paho client from writing files; "office" is the client id.
      MqttClient office = new MqttClient(brokerUrl, "office", new MemoryPersistence());
      office.connect();
      // QoS 1 with retained set, so the broker also delivers the position to a subscription the
      // app makes after this publish.
      office.publish("MOCKGPS/3/7", "{\"Latitude\":48.1,\"Longitude\":11.5,\"Speed\":20.0,\"Heading\":90.0,\"Altitude\":500.0}".getBytes(StandardCharsets.UTF_8), 1, true);
      office.disconnect();
      office.close();
      // ms 0 leaves the simulated clock alone, and this await does not fail by itself, so
      // assertNotNull below reports a missing location.
      backOffice.await(0, () -> locations.getLastKnownLocation(LocationManager.GPS_PROVIDER) != null);

      Location mock = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
      assertNotNull(mock);
      // The tolerance of 1e-9 requires the published values to come through almost exactly.
      assertEquals(48.1, mock.getLatitude(), 1e-9);
      assertEquals(11.5, mock.getLongitude(), 1e-9);
   }
}
