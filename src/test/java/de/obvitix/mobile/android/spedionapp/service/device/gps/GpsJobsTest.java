package de.obvitix.mobile.android.spedionapp.service.device.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.device.gps.check.GpsFmsValueCheck;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;

/** GPS fixes reach the position cache, GPS switched off and on is reported, positions are sent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyGpsStatusShadowLocationManager.class)
public class GpsJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	private ShadowLocationManager gps;

	@Before
	public void gpsOn() {
		LegacyGpsStatusShadowLocationManager.statusListeners.clear();
		gps = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setLocationEnabled(true);
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	private void fix(double latitude, double longitude) throws Exception {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		gps.simulateLocation(location);
		ServiceRig.await(() -> GpsPositionCache.getInstance().hasFix()
				&& GpsPositionCache.getInstance().getLastPosition().latitude == latitude);
	}

	@Test
	public void fixIsCachedAndGpsSwitchedOffAndOnIsReported() throws Exception {
		rig.start();

		fix(48.137, 11.575);
		assertEquals(11.575, GpsPositionCache.getInstance().getLastPosition().longitude, 1e-9);

		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		LegacyGpsStatusShadowLocationManager.fire(GpsStatus.GPS_EVENT_STOPPED);
		assertTrue(!GpsPositionCache.getInstance().hasFix());
		rig.awaitReceivedContaining("C=\"9015\"");
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		LegacyGpsStatusShadowLocationManager.fire(GpsStatus.GPS_EVENT_STARTED);
		rig.awaitReceivedContaining("C=\"9016\"");
	}

	@Test
	public void positionAlarmSendsPositionOfTheLastFix() throws Exception {
		rig.start();
		fix(52.52, 13.405);

		rig.binder().alarmRecieved(10);

		String position = rig.awaitReceivedContaining("C=\"1615\"");
		assertTrue(position, position.contains("52.52") && position.contains("13.405"));
	}

	/** With vehicle data, a fix at a new position is not taken for an unchanged one, however old it is. */
	@Test
	public void gpsFmsCheckAcceptsAMovedPosition() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("GPS_EQUAL_ERROR_TIME", "1000");
		DataProcessingService service = rig.start();
		((AbstractBluetoothFmsManager) service.getFmsManger()).getBluetoothManager().pushDataToReceivers(
				FmsJobsTest.cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$030.0;0;0;0;0;$05100000.0;$0710000.0;"));
		GpsFmsValueCheck check = new GpsFmsValueCheck(service);
		fix(48.137, 11.575);
		check.checkValuesOk();
		fix(48.138, 11.576);
		Thread.sleep(1100);

		assertTrue(check.checkValuesOk());
	}
}
