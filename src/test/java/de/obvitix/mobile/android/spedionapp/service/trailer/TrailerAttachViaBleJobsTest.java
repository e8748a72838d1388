/*
 * Checks that a trailer is coupled from BLE advertisements: only tags whose UUID is listed in the
 * attach settings are followed, the tag's address is resolved to a trailer through the server's
 * trailer file, and the trailer ends up in the stored vehicle-management data. iBeacon builds the
 * advertisement bytes for a UUID. advertise wraps them in a ScanResult for an address and hands it
 * to every registered scan callback. The test pushes one FMS frame, then advertises the listed tag
 * and an unlisted one twelve times each.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;

/**
 * iBeacon advertisements of a trailer tag (read by the Bluetooth LE library stand-in) are
 * followed while the truck drives; the tag is resolved at the server and the trailer is coupled.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerAttachViaBleJobsTest {

	/**
	 * The only UUID listed in the attach settings. OTHER_UUID is not listed, so its address must
	 * never appear in the status.
	 */
	static final String TAG_UUID = "e2c56db5-dffb-48d2-b060-d0f5a71096e0";
	static final String OTHER_UUID = "11111111-2222-3333-4444-555555555555";

	@Rule
	public ServiceRig rig = new ServiceRig();

	/**
	 * Nine fixed leading bytes, the UUID as 16 bytes and five fixed trailing bytes make 9 + 16 + 5
	 * = 30 bytes.
	 */
	static byte[] iBeacon(String uuid) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(2);
		out.write(0x01);
		out.write(0x06);
		out.write(0x1A);
		out.write(0xFF);
		out.write(0x4C);
		out.write(0x00);
		out.write(0x02);
		out.write(0x15);
		// With the dashes removed, 32 hex digits remain, and each pair becomes one byte, e.g. e2
		// gives 226.
		String hex = uuid.replace("-", "");
		for (int i = 0; i < 32; i += 2) {
			out.write(Integer.parseInt(hex.substring(i, i + 2), 16));
		}
		out.write(0);
		out.write(7);
		out.write(0);
		out.write(42);
		// write keeps only the low 8 bits, so -59 is stored as the byte 0xC5.
		out.write(-59);
		return out.toByteArray();
	}

	static void advertise(BluetoothAdapter adapter, String mac, String uuid) {
		// RSSI -60, with the current nanoTime as the result's timestamp.
		ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(iBeacon(uuid)), -60, System.nanoTime());
		for (ScanCallback scan : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
		}
	}

	@Test
	public void tagOfAllowedBeaconCouplesTheTrailerWhileDriving() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The BLE feature, the scan, connect and fine-location permissions and an enabled adapter
		// are all in place before start().
		Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD", "true");
		rig.pref("SIGNEDIN", "true");
		// The attach settings list TAG_UUID alone, with a zero in-range duration.
		rig.pref("TRAILER_ATTACH_VIA_BLUETOOTH_LOW_ENERTY_SETTINGS", "<TrailerAttachViaBluetoothLowEnergySettings enabled=\"true\">"
				+ "<TrailerConnectionSetting speedForConnectInKmh=\"5\" durationInRangeForConnect=\"0\" distanceForConnectInM=\"1000\" distanceForDisconnectInM=\"2000\">"
				+ "<UUID>" + TAG_UUID + "</UUID></TrailerConnectionSetting></TrailerAttachViaBluetoothLowEnergySettings>");
		// A Zugmaschine may carry one Auflieger, which is the served trailer's sub_category.
		rig.pref("TRAILER_MANAGEMENT_DEFINITIONS", "<TrailerManagementDefinitions><VehicleList>"
				+ "<TrailerManagementVehicle type=\"Zugmaschine\" trailerCapacity=\"1\"><allowedTrailers><TrailerManagementTrailer type=\"Auflieger\"/></allowedTrailers></TrailerManagementVehicle>"
				+ "</VehicleList><TrailerList><TrailerManagementTrailer type=\"Auflieger\"/></TrailerList></TrailerManagementDefinitions>");
		new Vehicle(7, "4711", "Truck 7", "N-AB 7", "").saveAsPreference(app);
		// Server file for trailer 601, whose hardware_tag equals the advertised address
		// C0:FF:EE:00:00:27; the tag is resolved through this file.
		Files.write(new File(rig.folder("trailers"), "t601.xml").toPath(),
				"<vehicle id=\"601\" name=\"TR-601\" hardware_tag=\"C0:FF:EE:00:00:27\" sub_category=\"Auflieger\"/>".getBytes(StandardCharsets.UTF_8));
		DataProcessingService service = rig.start();
		AbstractBluetoothFmsManager fms = (AbstractBluetoothFmsManager) service.getFmsManger();
		// A single frame is pushed before any advertisement.
		fms.getBluetoothManager().pushDataToReceivers(FmsJobsTest.cangineFrame(1, "CG2;0000;CANGINE2;1.2;3.4;$0350.0;1;0;0;0;$05100000.0;$0710000.0;"));

		// Twelve rounds 20 ms apart, each advertising the listed tag and the unlisted one, give
		// repeated sightings spread over time.
		for (int i = 0; i < 12; i++) {
			advertise(adapter, "C0:FF:EE:00:00:27", TAG_UUID);
			advertise(adapter, "C0:FF:EE:00:00:99", OTHER_UUID);
			Thread.sleep(20);
		}

		// Polls the stored data until a trailer appears; it must be TR-601 from the server file.
		ServiceRig.await(() -> !VehicleManagementData.loadFromPreference(app).getTrailers().isEmpty());
		assertEquals("TR-601", VehicleManagementData.loadFromPreference(app).getTrailers().get(0).getName());
		// The unlisted tag's address must not appear in the status text, which also serves as the
		// failure message.
		assertFalse(service.getTrailerAttachViaBLEStatus(), service.getTrailerAttachViaBLEStatus().contains("C0:FF:EE:00:00:99"));
	}
}
