/*
 * Plays the box on the far side of a Robolectric Bluetooth socket. connect sets the preferences
 * for TruckBoxFmsManagerBluetooth and starts the service. discover lets the app find the device
 * and pulls the connected socket out of the BluetoothManager. sends and receives then write and
 * read CRLF-ended lines on that socket's two streams. login, utc, realTimeData and field build and
 * read the JSON the tests exchange, and an instance is usable only after connect has bound the
 * streams.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import at.favre.lib.crypto.bcrypt.BCrypt;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;

/**
 * Test stand-in for the TruckBox at the far end of the SPP socket (Robolectric's Bluetooth shadows):
 * it is found by discovery, writes CRLF-terminated JSON lines to the app and reads the app's lines.
 */
public class TruckBoxStandIn {

	public static final String BOX_MAC = "00:11:22:AA:BB:CC";
	/**
	 * Used both to check the app's proof and to build the box's own; connect sets it as the app's
	 * preference too.
	 */
	public static final String PASSWORD = "box-secret";

	public DataProcessingService service;
	public TruckBoxFmsManagerBluetooth manager;
	/**
	 * toApp feeds what the app reads from the socket, and fromApp holds what the app writes to it.
	 */
	private OutputStream toApp;
	private InputStream fromApp;
	/**
	 * received holds text not yet ended by CR LF, and lines holds complete lines that no call has
	 * taken yet.
	 */
	private final StringBuilder received = new StringBuilder();
	private final List<String> lines = new ArrayList<>();

	/** Starts the service with the TruckBox manager; the box is found by discovery and the app connects to it. */
	public TruckBoxStandIn connect(ServiceRig rig) throws Exception {
		// Permissions, the enabled adapter and the preferences are all in place before
		// rig.start().
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Shadows.shadowOf(adapter).setEnabled(true);
		rig.pref("FMS_MANAGER_TYPE", "TruckBoxFmsManagerBluetooth");
		rig.pref("MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER", BOX_MAC);
		rig.pref("TRUCKBOX_BLUETOOTH_AUTH_PASSWORD", PASSWORD);
		service = rig.start();
		manager = (TruckBoxFmsManagerBluetooth) service.getFmsManger();
		BluetoothSocket socket = discover(service, manager.getBluetoothManager(), BOX_MAC);
		toApp = Shadows.shadowOf(socket).getInputStreamFeeder();
		fromApp = Shadows.shadowOf(socket).getOutputStreamSink();
		return this;
	}

	/** The device with this MAC is found by the app's discovery; returns the socket the app then connects to it. */
	public static BluetoothSocket discover(DataProcessingService service, BluetoothManager bt, String mac) throws Exception {
		// The device is announced only once the manager is scanning, so the ACTION_FOUND broadcast
		// is never sent before discovery has begun.
		ServiceRig.await(() -> bt.getState() == BluetoothState.SCANNING);
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		service.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		ServiceRig.await(() -> bt.getState() == BluetoothState.CONNECTED);
		// The socket sits in a private state object: reflection reads BluetoothManager's state
		// field, then that object's socket field, and throws NoSuchFieldException if either is
		// renamed.
		Field stateField = BluetoothManager.class.getDeclaredField("state");
		stateField.setAccessible(true);
		Object connected = stateField.get(bt);
		Field socketField = connected.getClass().getDeclaredField("socket");
		socketField.setAccessible(true);
		return (BluetoothSocket) socketField.get(connected);
	}

	public void sends(String json) throws Exception {
		toApp.write((json + "\r\n").getBytes(StandardCharsets.UTF_8));
		toApp.flush();
	}

	/** Waits for the oldest line not yet taken that the app sent to the box with the given datatype (or request type), and takes it. */
	public String receives(String datatype) throws Exception {
		String[] found = new String[1];
		ServiceRig.await(() -> {
			// Each poll advances the main looper by 50 ms, then drains the bytes the app has
			// already written.
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			int n = fromApp.available();
			if (n > 0) {
				byte[] buf = new byte[n];
				int read = fromApp.read(buf, 0, n);
				received.append(new String(buf, 0, read, StandardCharsets.UTF_8));
			}
			int end;
			// Complete lines are cut at CR LF, and a partial line stays in received for the next
			// poll.
			while ((end = received.indexOf("\r\n")) >= 0) {
				lines.add(received.substring(0, end));
				received.delete(0, end + 2);
			}
			for (String line : lines) {
				// A line matches on its datatype or on its ReqType; lines of other types stay
				// queued for later calls.
				if (line.contains("\"datatype\":\"" + datatype + "\"") || line.contains("\"ReqType\":\"" + datatype + "\"")) {
					found[0] = line;
					// Returning right after the removal leaves the loop before the list is touched
					// again, which avoids a ConcurrentModificationException.
					lines.remove(line);
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	public static String field(String json, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
		assertTrue(json, m.find());
		return m.group(1).replace("\\u003d", "=");
	}

	/** Runs the box side of the login: nonce exchange and BCrypt proofs. */
	public void login() throws Exception {
		// The main looper is advanced 2 s first so work posted after connecting runs before the
		// client's first message is awaited.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		String first = receives("auth-client-first-msg");
		byte[] clientNonce = Base64.getDecoder().decode(field(first, "nonce"));
		byte[] boxNonce = new byte[16];
		// Random(1) makes the 16-byte box nonce the same in every run.
		new java.util.Random(1).nextBytes(boxNonce);
		sends("{\"datatype\":\"auth-server-first-msg\",\"nonce\":\"" + Base64.getEncoder().encodeToString(boxNonce) + "\"}");
		String clientFinal = receives("auth-client-final-msg");
		// The app's proof must be a BCrypt hash of the password.
		assertTrue(clientFinal, BCrypt.verifyer().verify(PASSWORD.getBytes(), field(clientFinal, "proof").getBytes()).verified);
		// The box's proof is a BCrypt 2b hash of the password at cost 9, salted with the app's
		// nonce; the library takes a 16-byte salt, so that nonce must decode to 16 bytes.
		String proof = new String(BCrypt.with(BCrypt.Version.VERSION_2B).hash(9, clientNonce, PASSWORD.getBytes()));
		sends("{\"datatype\":\"auth-server-final-msg\",\"proof\":\"" + proof + "\"}");
	}

	public static String utc(Date date) {
		// Gives seconds precision with a literal Z; Locale.US and the UTC zone keep the text
		// independent of the device's settings.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	public static String realTimeData(double speed, double odometer) {
		String now = utc(new Date());
		// speed goes into ccvs.wheelSpeed and odometer into vdhr.vehDist as Java prints doubles,
		// e.g. 61.5 and 4321.25; fuelUsed is fixed at 812.5, and only the fms block is marked
		// valid.
		return "{\"datatype\":\"rtd\",\"stat\":{\"sys\":{\"time\":\"" + now + "\"},\"valid\":{\"fms\":\"01\"}},"
				+ "\"fms\":{\"timestamp\":\"" + now + "\",\"ccvs\":{\"wheelSpeed\":" + speed + "},\"vdhr\":{\"vehDist\":" + odometer
				+ "},\"hrlfc\":{\"fuelUsed\":812.5}}}";
	}
}
