/*
 * Builds a PushAlarmTrigger for customer 12 and vehicle 34 and counts how often its registered
 * listener fires. The test then feeds two payloads straight into the trigger's MQTT worker, which
 * it reads by reflection. The first payload lacks vehicleId and timestamp; the second carries
 * both, with the current time. Exactly one firing is expected. The push service URL points at a
 * port that was free and has been closed again, so no broker answers and only the handed-over
 * messages reach the worker.
 */
package de.obvitix.mobile.android.spedionapp.service.communication.trigger.alarm;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import de.obvitix.mobile.android.spedionapp.model.data.Customer;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.MsgRecieveAlarmRecieverService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.mqtt.MqttServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

/**
 * A push on the vehicle's trigger topic fires the receive trigger at once. No broker is run: the
 * payload is handed to the MQTT worker the trigger builds, as the MQTT client would hand it over.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAlarmTriggerTest {

	private PushAlarmTrigger trigger;

	@After
	public void tearDown() {
		// Null when the test failed before the trigger was built; otherwise the trigger is stopped
		// even after a failed assertion.
		if (trigger != null) {
			trigger.stop();
		}
	}

	@Test
	public void pushOnVehicleTopicTriggersReceivingOnceAndBadPayloadDoesNot() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		new Customer("Spedition", 12).saveAsPreference(app);
		new Vehicle(34, "1234", "Truck", "B-XX 1", "").saveAsPreference(app);
		int closedPort;
		// Port 0 lets the system pick a free port; closing the socket at once leaves a port that
		// nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		PrefsHelper.savePref(app, "OBVITIX_MESSAGE_PUSHSERVICE_URLS", "tcp://127.0.0.1:" + closedPort);
		// The trigger is given the application context, a new interval calculator and the receiver
		// service class.
		trigger = new PushAlarmTrigger(app, new RecieveMsgsAlarmIntervalCalculator(), MsgRecieveAlarmRecieverService.class, 2255660);
		AtomicInteger fired = new AtomicInteger();
		trigger.register(fired::incrementAndGet);
		trigger.start();
		// The worker field is private and is read only after start(), so it holds whatever worker
		// the trigger uses at that point.
		Field field = PushAlarmTrigger.class.getDeclaredField("mqttServiceWorker");
		field.setAccessible(true);
		MqttServiceWorker worker = (MqttServiceWorker) field.get(trigger);
		// Customer 12 and vehicle 34 in the topic match the Customer and Vehicle saved above.
		String topic = "SIMPEX_MESSAGE_TRIGGER_TO_VEHICLE/12/34";

		// Calling messageArrived directly runs on the test thread, just as the client's callback
		// would deliver the payload.
		worker.messageArrived(topic, new MqttMessage("<MDT customerId=\"12\"/>".getBytes(StandardCharsets.UTF_8)));
		worker.messageArrived(topic, new MqttMessage(("<MDT customerId=\"12\" vehicleId=\"34\" timestamp=\""
				+ DateUtilities.toGermanString(new java.util.Date()) + "\"/>").getBytes(StandardCharsets.UTF_8)));

		// Waits in real time for the first firing.
		ServiceRig.await(() -> fired.get() > 0);
		// The extra 300 ms gives a late second firing time to show up before the count is checked
		// to be exactly 1.
		Thread.sleep(300);
		assertEquals(1, fired.get());
	}
}
