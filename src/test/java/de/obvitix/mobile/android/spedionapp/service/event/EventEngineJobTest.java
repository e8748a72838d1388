package de.obvitix.mobile.android.spedionapp.service.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Calendar;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.task.planing.WeekDay;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.event.generator.timer.TimeRangeEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.base.utils.converter.ByteArrayConverter;

/** A configured condition (driver signed in) raises an event whose listener publishes an action. */
@RunWith(RobolectricTestRunner.class)
public class EventEngineJobTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	@Test
	public void signedInConditionPublishesConfiguredAction() throws Exception {
		rig.pref("EVENT_ENGINE_CONFIG", "<EventEngineConfigList><EventEngineConfig>"
				+ "<Generators><UserSignedInEventGeneratorConfig enabled=\"true\" id=\"1\" intervall=\"200\" eventOnSignedIn=\"true\"/></Generators>"
				+ "<Listeners><PublishEventListenerConfig description=\"DriverOnDuty\" onEventForm=\"4711\"/></Listeners>"
				+ "</EventEngineConfig></EventEngineConfigList>");
		rig.pref("SIGNEDIN", "true");
		new Driver(7, "1234", "Erika", "Muster", null).saveAsPreference(RuntimeEnvironment.getApplication());

		rig.start();

		String action = rig.awaitReceivedContaining("C=\"4711\"");
		assertTrue(action, action.startsWith("<ev"));
	}

	/** A speed condition with only an upper bound holds for a standing vehicle. */
	@Test
	public void speedConditionWithoutLowerBoundHoldsAtStandstill() throws Exception {
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("EVENT_ENGINE_CONFIG", "<EventEngineConfigList><EventEngineConfig>"
				+ "<Generators><VehicleSpeedEventGeneratorConfig enabled=\"true\" id=\"2\" maxVehicleSpeed=\"5\"/></Generators>"
				+ "<Listeners><PublishEventListenerConfig description=\"Standing\" onEventForm=\"4712\"/></Listeners>"
				+ "</EventEngineConfig></EventEngineConfigList>");
		rig.pref("SIGNEDIN", "true");
		new Driver(7, "1234", "Erika", "Muster", null).saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = rig.start();

		((AbstractBluetoothFmsManager) service.getFmsManger()).getBluetoothManager().pushDataToReceivers(
				FmsJobsTest.cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$030.0;0;0;0;0;$05100000.0;$0710000.0;"));

		String action = rig.awaitReceivedContaining("C=\"4712\"");
		assertTrue(action, action.startsWith("<ev"));
	}

	/** An iBeacon (major 7, minor 42) whose major id is in the allowed list raises the beacon event. */
	@Test
	public void beaconWithAllowedMajorIdRaisesEvent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		rig.pref("BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD", "true");
		rig.pref("EVENT_ENGINE_CONFIG", "<EventEngineConfigList><EventEngineConfig>"
				+ "<Generators><BluetoothLEEventGeneratorConfig enabled=\"true\" id=\"3\" timeout=\"60000\"><AllowedMajorIDs><ID>7</ID></AllowedMajorIDs></BluetoothLEEventGeneratorConfig></Generators>"
				+ "<Listeners><PublishEventListenerConfig description=\"Beacon\" onEventForm=\"4713\"/></Listeners>"
				+ "</EventEngineConfig></EventEngineConfigList>");
		rig.pref("SIGNEDIN", "true");
		new Driver(7, "1234", "Erika", "Muster", null).saveAsPreference(app);
		rig.start();

		byte[] beacon = ByteArrayConverter.fromHexString("0201061AFF4C000215E2C56DB5DFFB48D2B060D0F5A71096E00007002AC5");
		ScanResult result = new ScanResult(adapter.getRemoteDevice("C0:FF:EE:00:00:27"), ScanRecord.parseFromBytes(beacon), -60, System.nanoTime());
		for (ScanCallback scan : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}

		String action = rig.awaitReceivedContaining("C=\"4713\"");
		assertTrue(action, action.startsWith("<ev"));
	}

	/** A negated time range of Monday and Wednesday 08:00-09:00 is not active on Wednesday 08:30, but is at 10:00. */
	@Test
	public void negatedTimeRangeIsInactiveInsideAnyConfiguredWindow() {
		TimeRangeEventGeneratorConfig config = new TimeRangeEventGeneratorConfig();
		config.setNegateTimeSpan(true);
		config.setTimeout(3600000);
		config.getWeeklyTaskPlanningAlgo().setTime("08:00:00");
		config.getWeeklyTaskPlanningAlgo().getWeekDays().add(WeekDay.Mo);
		config.getWeeklyTaskPlanningAlgo().getWeekDays().add(WeekDay.We);
		Calendar wednesday = Calendar.getInstance(java.util.TimeZone.getTimeZone("Europe/Amsterdam"));
		wednesday.set(2024, Calendar.JANUARY, 10, 8, 30, 0);

		assertFalse(config.isActiveAtDate(wednesday.getTime()));
		wednesday.set(Calendar.HOUR_OF_DAY, 10);
		assertTrue(config.isActiveAtDate(wednesday.getTime()));
	}
}
