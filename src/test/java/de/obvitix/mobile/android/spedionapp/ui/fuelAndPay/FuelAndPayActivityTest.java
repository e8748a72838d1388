/*
 * Prepares a driver, a vehicle, a customer and the enabled module, starts the service, writes the
 * station and access-token replies as files under the rule's data folder, and then puts a GPS fix
 * into the position cache by reflection. startWithStations opens the screen and waits until both
 * stations are listed. The first test switches the security check off and expects the payment
 * intent to carry the token and the ids. The second test leaves the default check in place and
 * expects a refusal in the info text, and then a dialog instead of a start for the distant
 * station.
 */
package de.obvitix.mobile.android.spedionapp.ui.fuelAndPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Fuel &amp; Pay lists the partner stations near the truck's GPS position, and for the station
 * the truck stands at, gets an access token from the back office (after the security check) and
 * hands it to the payment app.
 */
@RunWith(RobolectricTestRunner.class)
public class FuelAndPayActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() throws Exception {
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(screens.app);
		// Vehicle id 21 and customer id 42 are the values asserted later as the VehicleId and
		// CustomerId extras.
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		new Customer("Spedition Muster", 42).saveAsPreference(screens.app);
		PrefsHelper.savePref(screens.app, "FUEL_AND_PAY_MODUL_ENABLED", "true");
		screens.startService();
		// S-1 lies about 13 m from the fix (0.0001° in latitude and in longitude), and S-2 about
		// 5.5 km north (0.0499° of latitude).
		write("fueling/gasstations.xml", "<GasStationResult><GasStations>"
				+ "<GasStation><Id>S-1</Id><StationName>Truck Stop Nord</StationName><Latitude>53.5500</Latitude><Longitude>10.0000</Longitude>"
				+ "<Address><Street>Hafenstrasse 1</Street><PostalCode>20457</PostalCode><City>Hamburg</City><CountryCode>DE</CountryCode></Address></GasStation>"
				+ "<GasStation><Id>S-2</Id><StationName>Autohof Sued</StationName><Latitude>53.6000</Latitude><Longitude>10.0000</Longitude>"
				+ "<Address><Street>Ring 2</Street><PostalCode>22335</PostalCode><City>Hamburg</City><CountryCode>DE</CountryCode></Address></GasStation>"
				+ "</GasStations></GasStationResult>");
		write("fueling/accesstoken.xml", "<FuelingAccessTokenResult><AccessToken>token-4711</AccessToken>"
				+ "<ConnectedFuelingApiProvider>Partner</ConnectedFuelingApiProvider></FuelingAccessTokenResult>");
		// The truck stands at the first station. The fix is handed to the service's position cache
		// directly: the cache's start() registers a GpsStatus listener first, which Android above
		// API 30 refuses, so here it never registers its location listener nor sets its interval.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(53.5501);
		fix.setLongitude(10.0001);
		fix.setAccuracy(5);
		// The fix carries the current time and 5 m accuracy, so it is stamped at test time.
		fix.setTime(System.currentTimeMillis());
		// The field name is used exactly as it stands in GpsPositionCache, and the field is set
		// before changeLocation runs.
		ReflectionHelpers.setField(GpsPositionCache.getInstance(), "postionUpdateIntervall", 60000L);
		// changeLocation is not public, so it is called by reflection with its exact parameter
		// type, SerializableLocation.
		ReflectionHelpers.callInstanceMethod(GpsPositionCache.getInstance(), "changeLocation",
				ReflectionHelpers.ClassParameter.from(SerializableLocation.class, new SerializableLocation(fix)));
	}

	private void write(String path, String content) throws Exception {
		File file = new File(screens.data, path);
		// The fueling folder may not exist yet, so parent folders are created first; Files.write
		// replaces any earlier content.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	private FuelAndPayActivity startWithStations() throws Exception {
		FuelAndPayActivity activity = screens.start(FuelAndPayActivity.class);
		ListView stations = activity.findViewById(R.id.gasStationList);
		// The list fills only after the station data has loaded; the repeated assert turns a
		// timed-out wait into a clear count mismatch.
		screens.await(() -> stations.getAdapter().getCount() == 2);
		assertEquals(2, stations.getAdapter().getCount());
		return activity;
	}

	@Test
	public void tokenForStationAtTruckGoesToPaymentApp() throws Exception {
		// A NoFuelAndPaySecurityCheckConfig element switches the check off for this test only; the
		// other test leaves the pref unset and so gets the default check.
		PrefsHelper.savePref(screens.app, "FUEL_AND_PAY_SECURITY_CHECK_CONFIG",
				"<FuelAndPaySecurityCheckConfig><NoFuelAndPaySecurityCheckConfig/></FuelAndPaySecurityCheckConfig>");
		FuelAndPayActivity activity = startWithStations();
		shadowOf((ListView) activity.findViewById(R.id.gasStationList)).performItemClick(0);
		// A lambda can only capture effectively final locals, so a one-element array holds the
		// intent. It has to be kept from the very call that returned it, because
		// getNextStartedActivity removes each intent it returns.
		Intent[] pay = new Intent[1];
		screens.await(() -> (pay[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals("de.obvitix.mobile.android.fuel_and_pay.FUEL_AND_PAY_ACTION", pay[0].getAction());
		assertEquals("token-4711", pay[0].getStringExtra("Token"));
		assertEquals("S-1", pay[0].getStringExtra("GasStationId"));
		assertEquals(21, pay[0].getIntExtra("VehicleId", 0));
		assertEquals(42, pay[0].getIntExtra("CustomerId", 0));
		// No pref for the environment is set here, so PRODUCTION is what the screen sends by
		// default.
		assertEquals("PRODUCTION", pay[0].getStringExtra("Environment"));
	}

	/** Without current vehicle data the default security check refuses the token; a distant station is not paid at. */
	@Test
	public void securityCheckAndDistanceBlockFueling() throws Exception {
		FuelAndPayActivity activity = startWithStations();
		TextView info = activity.findViewById(R.id.gasStationInfo);
		shadowOf((ListView) activity.findViewById(R.id.gasStationList)).performItemClick(0);
		// Only the first 20 characters of the error text are compared, since the shown text starts
		// with them; substring throws if that string is shorter than 20.
		String refused = activity.getString(R.string.fuel_and_pay_security_check_old_fms_data_error).substring(0, 20);
		screens.await(() -> info.getText().toString().startsWith(refused));
		assertTrue(info.getText().toString(), info.getText().toString().startsWith(refused));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The second station is about 5.5 km away: no token, the navigation choice instead.
		shadowOf((ListView) activity.findViewById(R.id.gasStationList)).performItemClick(1);
		// The distant row must not lead to any started activity; the latest dialog shown is
		// expected instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
