/*
 * One Robolectric test that builds a BLE advertisement of the temperature profile and delivers it
 * through the shadow scanner's callbacks. It comes from the address stored as the coupled
 * trailer's tbBlueMAC, and the test expects the decoded sensor values in the service's trailer
 * temperature info. All setup must come before rig.start(): the BLE feature, the granted scan,
 * connect and location permissions, an enabled adapter, and the scanner and temperature modules
 * with source BLUETOOTH. The same holds for the saved truck with TR-501 coupled. Because the box's
 * packets are held back for aggregation, the wait moves the main looper's clock forward.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;

/**
 * Advertisements of the coupled trailer's telematics box, delivered by Robolectric's BLE scanner,
 * are decoded and reach the trailer temperature shown to the driver.
 */
@RunWith(RobolectricTestRunner.class)
public class TrailerBoxJobsTest {

	/**
	 * Used both as the trailer's telematics box address and as the advertising device, which ties
	 * the advertisement to TR-501.
	 */
	static final String BOX_MAC = "C0:FF:EE:00:00:29";

	@Rule
	public ServiceRig rig = new ServiceRig();

	/** Flags, then 128-bit service data: the temperature profile with sensor 1 at -18.5 and sensor 2 at 5.0, the rest absent. */
	static byte[] temperatureAdvertisement() {
		// Two AD structures, each made of a length byte followed by a type byte and its data.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Length 2 counts the flags type byte plus its one data byte.
		out.write(2);
		out.write(0x01);
		out.write(0x06);
		byte[] payload = { 0x27, (byte) 0xF4, 0x03, 0x00, (byte) 0x80, (byte) 0x80, 0x00, (byte) 0x80, (byte) 0x80 };
		// The length counts the type byte, the profile and the payload. With a 128-bit (16-byte)
		// profile and the 9-byte payload, that is 1 + 16 + 9 = 26.
		out.write(1 + BLEGATTProfiles.ME_TEMP_PROFILE.length + payload.length);
		out.write(0x21);
		out.write(BLEGATTProfiles.ME_TEMP_PROFILE, 0, BLEGATTProfiles.ME_TEMP_PROFILE.length);
		out.write(payload, 0, payload.length);
		return out.toByteArray();
	}

	@Test
	public void boxAdvertisementBecomesTrailerTemperature() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Granted up front, so permission checks on the Bluetooth scan path pass.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		rig.pref("BLUETOOTH_LOW_ENERGY_SCANNER_ENABELD", "true");
		rig.pref("TRAILER_MANAGMENT_MODUL_ENABLED", "true");
		rig.pref("TRAILER_TEMPERATURE_MODULE_ENABLED", "true");
		rig.pref("TRAILER_TEMPERATURE_SOURCE", "BLUETOOTH");
		Vehicle truck = new Vehicle(7, "4711", "Truck 7", "N-AB 7", "");
		truck.setSubCategory("Zugmaschine");
		truck.saveAsPreference(RuntimeEnvironment.getApplication());
		VehicleManagementData coupled = new VehicleManagementData(app);
		Trailer reefer = new Trailer();
		reefer.setId(501);
		reefer.setName("TR-501");
		// This MAC on the trailer is what links the advertisement below to TR-501.
		reefer.setTbBlueMAC(BOX_MAC);
		coupled.addTrailer(reefer, null);
		coupled.saveAsPreference(app);
		DataProcessingService service = rig.start();

		// Sent after start, so the service's scan callbacks exist. The timestamp is the current
		// System.nanoTime().
		ScanResult advertisement = new ScanResult(adapter.getRemoteDevice(BOX_MAC), ScanRecord.parseFromBytes(temperatureAdvertisement()), -60, System.nanoTime());
		for (ScanCallback scan : Shadows.shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
			scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertisement);
		}

		// the box's packets are aggregated for 20 s before they are handed on
		ServiceRig.await(() -> {
			// Each poll moves the main looper's clock on by one second, so the 20 s aggregation
			// runs out during the wait.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			return service.getTrailerTemperatureInfo().trailerTemperatureInfoList != null;
		});
		TrailerTemperatureInfo info = service.getTrailerTemperatureInfo().trailerTemperatureInfoList.get(0);
		assertEquals(-18.5, info.Temp1, 0.001);
		assertEquals(5.0, info.Temp2, 0.001);
		// Temp3 is absent from the advertisement, so it must stay null rather than hold a default
		// number.
		assertNull(info.Temp3);
	}
}
