/*
 * Starts the data-processing service through the ServiceRig rule and checks the actions it sends
 * after state changes. Changing to the Anmelden action must produce a received message that starts
 * with <ev and carries the code attribute the test waits for. A second test, after the same
 * Anmelden step, feeds GPS positions with a speed through Robolectric's location manager shadow
 * and expects a further ev action with another code.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.device.gps.LegacyGpsStatusShadowLocationManager;

/** The driver's sign-in from the screen goes to the office as an ev action with its code. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyGpsStatusShadowLocationManager.class)
public class ActionManagerJobTest {

	/**
	 * Provides start() and the await methods used below; as a JUnit rule it is set up and torn
	 * down around each test.
	 */
	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void signInIsSentAsAction() throws Exception {
		DataProcessingService service = rig.start();

		service.changeAction(ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.Anmelden, service));

		// Waits for the first received text containing this code attribute and returns it whole,
		// so the assert message shows the full text if it fails.
		String action = rig.awaitReceivedContaining("C=\"1690\"");
		assertTrue(action, action.startsWith("<ev"));
	}

	/** Speed from the vehicle data (here the GPS-based FMS manager) switches a signed-in driver to Fahren. */
	@Test
	public void speedAboveThresholdSendsDriving() throws Exception {
		// Location and the GPS provider are switched on in the shadow before start, so they are
		// already on when the service starts.
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager gps = Shadows.shadowOf(lm);
		gps.setLocationEnabled(true);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		DataProcessingService service = rig.start();
		service.changeAction(ActionDefinitionBuilder.getAction(StaticActionDefinitionTypes.Anmelden, service));
		// Waiting for the Anmelden action first ensures that state is reached before any speed
		// data arrives.
		rig.awaitReceivedContaining("C=\"1690\"");

		// Three fixes about 110 m apart in latitude, each with speed 25 m/s (90 km/h) and 5 m
		// accuracy, stamped with the current time and sent 300 ms apart.
		for (int i = 0; i < 3; i++) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(50.0 + i * 0.001);
			location.setLongitude(8.0);
			location.setAccuracy(5);
			location.setSpeed(25);
			location.setTime(System.currentTimeMillis());
			gps.simulateLocation(location);
			Thread.sleep(300);
		}

		// A further ev action with a different code must arrive once the speed has been processed.
		String driving = rig.awaitReceivedContaining("C=\"1640\"");
		assertTrue(driving, driving.startsWith("<ev"));
	}
}
