/*
 * Runs TruckBoxFmsManagerBluetooth against TruckBoxStandIn, which plays the box over the
 * Robolectric SPP socket. Each test connects it through the ServiceRig, then exchanges CRLF-ended
 * JSON lines with sends and receives. It checks the effect on the manager's FmsData or on the
 * lines the app answers with. Only the first two tests log in; the upload, file and MQTT exchanges
 * run without login. receives takes the oldest unread line of one type, so lines of different
 * types may arrive in any order. The MQTT test adds an embedded Moquette broker and a Paho client
 * for the office, both closed in its finally block.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth;

import static de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxStandIn.field;
import static de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.bluetooth.TruckBoxStandIn.realTimeData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.tire.TireStateLevel;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import io.moquette.broker.Server;

/**
 * The TruckBox Bluetooth manager against the box stand-in on the other end of the SPP
 * socket: challenge login, real-time data, time sync, large uploads, file serving and the MQTT relay
 * (to an embedded broker on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner.class)
public class TruckBoxBluetoothJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	/** The box logs in with the challenge, gets the server time and its real-time data becomes FmsData. */
	@Test
	public void boxLogsInSyncsTimeAndDeliversVehicleData() throws Exception {
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);

		// login returns only after both BCrypt proofs have been exchanged.
		box.login();

		// After login the app sends a time-update, and its time field must start with "20", the
		// leading digits of a four-digit year.
		assertTrue(field(box.receives("time-update"), "time").startsWith("20"));
		box.sends(realTimeData(61.5, 4321.25));
		// FmsData stays null until the first real-time data is handled, hence the null check in
		// the condition.
		ServiceRig.await(() -> box.manager.getFmsData() != null && box.manager.getFmsData().getVehicleSpeed() == 61.5);
		assertEquals(4321.25, box.manager.getFmsData().getTotalDistance(), 0.001);
		assertTrue(box.manager.isConnected());
	}

	/** A tire whose full state list reports a leak at normal pressure reads as an error. */
	@Test
	public void tireLeakFromTheBoxIsAnError() throws Exception {
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);
		box.login();
		String now = TruckBoxStandIn.utc(new Date());

		// Same layout as realTimeData plus a tires block, marked valid with "01", for location 0
		// at pressure 850.0 with one state list; that list must yield TireStateLevel.ERROR.
		box.sends("{\"datatype\":\"rtd\",\"stat\":{\"sys\":{\"time\":\"" + now + "\"},\"valid\":{\"fms\":\"01\",\"tires\":\"01\"}},"
				+ "\"fms\":{\"timestamp\":\"" + now + "\",\"ccvs\":{\"wheelSpeed\":61.5},\"vdhr\":{\"vehDist\":4321.25},\"hrlfc\":{\"fuelUsed\":812.5}},"
				+ "\"tires\":{\"timestamp\":\"" + now + "\",\"tc\":{\"loc\":[0],\"press\":[850.0],\"states\":[[2,1,0,0,2]]}}}");

		ServiceRig.await(() -> box.manager.getFmsData() != null && box.manager.getFmsData().tireInfo != null);
		assertEquals(TireStateLevel.ERROR, box.manager.getFmsData().tireInfo.tireStates.get(0).stateLevel);
	}

	/** A message uploaded in MD5-checked blocks is rebuilt, acknowledged block by block and routed. */
	@Test
	public void largeUploadIsRebuiltAndRouted() throws Exception {
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);
		byte[] content = realTimeData(33.0, 1000.5).getBytes(StandardCharsets.UTF_8);
		// For content of odd length the second block takes the extra byte, e.g. 201 bytes split
		// into 100 and 101.
		int half = content.length / 2;

		// The first request announces session, MD5 and total size, and carries block 0 itself.
		box.sends("{\"datatype\":\"msg-upload-request\",\"session\":7,\"hash\":\"" + md5(content) + "\",\"size\":" + content.length
				+ ",\"block-id\":0,\"data\":\"" + Base64.getEncoder().encodeToString(Arrays.copyOfRange(content, 0, half)) + "\"}");
		assertTrue(box.receives("msg-upload-block-acknowledge").contains("\"block-id\":0"));
		box.sends("{\"datatype\":\"msg-upload-block-request\",\"session\":7,\"block-id\":1,\"data\":\""
				+ Base64.getEncoder().encodeToString(Arrays.copyOfRange(content, half, content.length)) + "\"}");

		assertTrue(box.receives("msg-upload-block-acknowledge").contains("\"block-id\":1"));
		// Only the full, hash-checked message is routed, and its speed 33.0 then reaches FmsData.
		ServiceRig.await(() -> box.manager.getFmsData() != null && box.manager.getFmsData().getVehicleSpeed() == 33.0);
	}

	/** Blocks out of order and content that fails the MD5 check are refused and never routed. */
	@Test
	public void uploadWithWrongBlockOrHashIsRefused() throws Exception {
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);
		byte[] content = realTimeData(44.0, 1000.5).getBytes(StandardCharsets.UTF_8);
		int half = content.length / 2;
		String first = Base64.getEncoder().encodeToString(Arrays.copyOfRange(content, 0, half));
		String second = Base64.getEncoder().encodeToString(Arrays.copyOfRange(content, half, content.length));

		// The announced hash is that of "other", so the reassembled content can never match it.
		box.sends("{\"datatype\":\"msg-upload-request\",\"session\":8,\"hash\":\"" + md5("other".getBytes(StandardCharsets.UTF_8)) + "\",\"size\":"
				+ content.length + ",\"block-id\":0,\"data\":\"" + first + "\"}");
		box.receives("msg-upload-block-acknowledge");
		// Block 2 right after block 0 skips block 1 and is refused as Wrong block.
		box.sends("{\"datatype\":\"msg-upload-block-request\",\"session\":8,\"block-id\":2,\"data\":\"" + second + "\"}");
		assertTrue(box.receives("msg-upload-error").contains("Wrong block"));
		box.sends("{\"datatype\":\"msg-upload-block-request\",\"session\":8,\"block-id\":1,\"data\":\"" + second + "\"}");

		// Block 1 completes the message but fails the hash check; its acknowledgement is taken
		// next, because receives matches by type, not by arrival order.
		assertTrue(box.receives("msg-upload-error").contains("Hash did not match"));
		box.receives("msg-upload-block-acknowledge");
		// Speed 44.0 must never appear, since the refused message is not routed; a null FmsData
		// also passes.
		assertTrue(box.manager.getFmsData() == null || box.manager.getFmsData().getVehicleSpeed() != 44.0);
	}

	/**
	 * The app reports size and MD5 of the file the box asks for and serves it in blocks. The file
	 * is already in the session's download folder (Android's download manager, a system service, is not
	 * run here), which the downloader reuses.
	 */
	@Test
	public void fileIsServedToTheBoxInBlocks() throws Exception {
		byte[] firmware = new byte[2500];
		new Random(3).nextBytes(firmware);
		TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);
		// The file name joins session 5 with the name in the URL, which is how the downloader
		// finds the file already there.
		Files.write(FileHelper.getFileInObvitixFolder(TruckBoxFileDownloader.TRUCK_BOX_FIRMWARE_PATH, "5_fw.bin").toPath(), firmware);

		// With 1024-byte blocks, the 2500-byte file has blocks 0 to 2.
		box.sends("{\"datatype\":\"file-download-request\",\"session\":5,\"url\":\"http://127.0.0.1:1/fw.bin\",\"block-size\":1024}");

		String ready = box.receives("file-download-ready");
		// The ready line reports the size and the MD5 in upper case, unlike the lower-case md5
		// helper.
		assertTrue(ready, ready.contains("\"size\":2500") && ready.contains(md5(firmware).toUpperCase()));
		box.sends("{\"datatype\":\"file-download-block-request\",\"session\":5,\"block-id\":2}");
		byte[] data = Base64.getDecoder().decode(field(box.receives("file-download-block-response"), "data"));
		// Block 2 is the tail from offset 2 × 1024 = 2048, 452 bytes long.
		assertTrue(Arrays.equals(Arrays.copyOfRange(firmware, 2048, 2500), data));
		box.sends("{\"datatype\":\"file-download-block-request\",\"session\":6,\"block-id\":0}");
		// A block request for session 6 while session 5 is being served is refused with Session
		// mismatch.
		assertTrue(box.receives("file-download-error").contains("Session mismatch"));
	}

	/** The box opens an MQTT connection through the phone; messages are relayed both ways and deliveries confirmed. */
	@Test
	public void mqttIsRelayedBothWays() throws Exception {
		int port;
		// Binding port 0 picks a free port, which is closed again so the broker can take it.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Properties config = new Properties();
		config.setProperty("host", "127.0.0.1");
		config.setProperty("port", Integer.toString(port));
		config.setProperty("allow_anonymous", "true");
		// Anonymous clients and no persistence keep the broker in memory with no login step.
		config.setProperty("persistence_enabled", "false");
		Server broker = new Server();
		broker.startServer(config);
		MqttClient office = new MqttClient("tcp://127.0.0.1:" + port, "office", new MemoryPersistence());
		try {
			BlockingQueue<String> atOffice = new LinkedBlockingQueue<>();
			office.connect();
			office.subscribe("from/box", 1, (topic, message) -> atOffice.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
			TruckBoxStandIn box = new TruckBoxStandIn().connect(rig);

			// The box asks the phone to open an MQTT connection subscribed to to/box at QoS 1.
			box.sends("{\"datatype\":\"mqtt-connection-open\",\"hostname\":\"127.0.0.1\",\"port\":" + port
					+ ",\"client-id\":\"box-1\",\"subscribe-topics\":[{\"name\":\"to/box\",\"qos\":1}]}");
			box.receives("mqtt-connection-opened");
			// Payloads travel base64-encoded, and the hash value must come back in
			// mqtt-message-delivered once the office has the message.
			box.sends("{\"datatype\":\"mqtt-message\",\"topic\":\"from/box\",\"qos\":1,\"payload\":\""
					+ Base64.getEncoder().encodeToString("position 1".getBytes(StandardCharsets.UTF_8)) + "\",\"hash\":\"h-1\"}");

			// poll returns null after 10 s without a message, which fails the equality.
			assertEquals("position 1", atOffice.poll(10, TimeUnit.SECONDS));
			assertTrue(box.receives("mqtt-message-delivered").contains("h-1"));
			// A message the office publishes on to/box must reach the box as an mqtt-message with
			// a base64 payload.
			office.publish("to/box", "order 9".getBytes(StandardCharsets.UTF_8), 1, false);
			String toBox = box.receives("mqtt-message");
			assertEquals("order 9", new String(Base64.getDecoder().decode(field(toBox, "payload")), StandardCharsets.UTF_8));
		} finally {
			if (office.isConnected()) {
				office.disconnect();
			}
			office.close();
			// the relay's client is closed with the service, before the broker goes
			rig.controller.destroy();
			rig.controller = null;
			broker.stopServer();
		}
	}

	/**
	 * Gives lower-case hex, two digits per byte: %02x prints a negative byte as its unsigned
	 * value, e.g. -1 as ff, for 32 characters in all.
	 */
	static String md5(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
