/*
 * Runs an office command end to end on Cangine2FmsManager. The service connects over a Robolectric
 * Bluetooth socket found through TruckBoxStandIn.discover, and processFmsAdapterCommand writes
 * framed console lines. On every poll, adapterAnswers reads those lines and writes framed replies
 * back. The test passes once an upload containing CangineCommandResponse appears, and its base64
 * attachment must hold both the request and the answer. toApp and fromApp are bound in the test
 * method, so adapterAnswers works only after discovery.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.Cangine2FmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxStandIn;

/**
 * An adapter command from the office is run on the CANgine's console and its answer goes back
 * as CangineCommandResponse. The adapter is a stand-in on the SPP socket that speaks the framed
 * console: a prompt on an empty line, an echo and one answer line per command.
 */
@RunWith(RobolectricTestRunner.class)
public class CangineCommandJobsTest {

	static final String ADAPTER_MAC = "00:11:22:CC:DD:EE";

	@Rule
	public ServiceRig rig = new ServiceRig();

	OutputStream toApp;
	InputStream fromApp;
	/**
	 * console keeps the bytes of a frame not yet complete between calls, and commands keeps frame
	 * data not yet ended by CR.
	 */
	final ByteArrayOutputStream console = new ByteArrayOutputStream();
	final StringBuilder commands = new StringBuilder();

	/** Reads the app's frames on channel 1 and answers each console line as the adapter would. */
	void adapterAnswers() throws Exception {
		// Only bytes already available are read, so the poll never blocks; with none available the
		// read returns 0 and nothing is added.
		byte[] raw = new byte[fromApp.available()];
		console.write(raw, 0, fromApp.read(raw, 0, raw.length));
		byte[] frames = console.toByteArray();
		int i = 0;
		// Frames are taken while one starts with 0x02 at i, and neither the channel nibble nor the
		// checksum is checked; 7 data bytes give header 0x71, length 7 and a 13-byte frame.
		while (i + 5 <= frames.length && frames[i] == 0x02) {
			int header = ((frames[i + 1] & 0xFF) << 8) | (frames[i + 2] & 0xFF);
			int length = header >> 4;
			// An incomplete frame stops parsing, and its bytes are kept in console for the next
			// call.
			if (i + 6 + length > frames.length) {
				break;
			}
			commands.append(new String(frames, i + 3, length, StandardCharsets.US_ASCII));
			i += 6 + length;
		}
		console.reset();
		console.write(frames, i, frames.length - i);
		int end;
		while ((end = commands.indexOf("\r")) >= 0) {
			String line = commands.substring(0, end);
			commands.delete(0, end + 1);
			if (line.isEmpty() || line.equals("\u0013")) {
				reply("CANgineII> ");
			} else if (line.equals("r")) {
				reply("r\n");
				reply("CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;\n");
			} else {
				// Any other line gets its echo, one answer line and then the prompt.
				reply(line + "\n");
				reply("answer to " + line + "\n");
				reply("CANgineII> ");
			}
		}
	}

	void reply(String text) throws Exception {
		toApp.write(FmsJobsTest.cangineFrame(1, text));
		toApp.flush();
	}

	@Test
	public void officeCommandRunsOnTheAdapterConsole() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER", ADAPTER_MAC);
		DataProcessingService service = rig.start();
		Cangine2FmsManager manager = (Cangine2FmsManager) service.getFmsManger();
		BluetoothSocket socket = TruckBoxStandIn.discover(service, manager.getBluetoothManager(), ADAPTER_MAC);
		toApp = Shadows.shadowOf(socket).getInputStreamFeeder();
		fromApp = Shadows.shadowOf(socket).getOutputStreamSink();
		CangineCommand command = new CangineCommand();
		command.addSubCommands(new CangineSubCommand(new CangineRequest("version")));

		manager.processFmsAdapterCommand(command);

		// Each poll advances the main looper by 200 ms so posted work runs, then answers whatever
		// the app has written.
		ServiceRig.await(() -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			adapterAnswers();
			return rig.received("").stream().anyMatch(xml -> xml.contains("CangineCommandResponse"));
		});
		String sent = rig.received("").stream().filter(xml -> xml.contains("CangineCommandResponse")).findFirst().get();
		// The command result travels base64-encoded in the attachmentData attribute.
		Matcher attachment = Pattern.compile("attachmentData=\"([^\"]*)\"").matcher(sent);
		assertTrue(sent, attachment.find());
		String result = new String(Base64.getDecoder().decode(attachment.group(1)), StandardCharsets.UTF_8);
		assertTrue(result, result.contains("<Request Cmd=\"version\"/>") && result.contains("<Response>answer to version</Response>"));
	}
}
