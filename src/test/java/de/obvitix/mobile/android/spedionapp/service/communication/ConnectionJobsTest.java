/*
 * Puts the service offline with a last server contact an hour old and one message queued, then
 * checks how connection monitoring reacts. Preferences set before start give the monitoring 600000
 * ms timeouts and a waiting-message value of 1. The tests fire the service's alarms by number
 * through the rig's binder, switch the network shadow on and off, and wait for messages at the
 * receiving end or for the status notification. The queue is also expected to keep its content
 * across a service restart.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

/**
 * While messages wait and the last server contact is too old, the connection monitor
 * sends CommunicationConnectionReset and the status notification shows the lost server link.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionJobsTest {

	/**
	 * Id under which the status notification is looked up in the notification manager shadow.
	 */
	private static final int NO_SERVER_NOTIFICATION_ID = 23487914;

	@Rule
	public ServiceRig rig = new ServiceRig();

	private DataProcessingService service;

	/**
	 * Sets a connected mobile network as active, or no active network at all when connected is
	 * false.
	 */
	private static void network(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private static boolean serverNotificationShown() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return Shadows.shadowOf(nm).getNotification(NO_SERVER_NOTIFICATION_ID) != null;
	}

	/** Offline, with the last server contact an hour ago and one message waiting. */
	@Before
	public void offlineWithWaitingMessage() throws Exception {
		// A last contact 3,600,000 ms ago is six times the 600,000 ms timeouts below; all values
		// are stored before start so the service reads them when it starts.
		rig.pref("WEBSERVICE_LAST_SUCCESSFUL_CONNECT_TIMESTAMP", DateUtilities.toString(new Date(System.currentTimeMillis() - 3600 * 1000)));
		rig.pref("WEBSERVICE_CONNECTION_MONITORING_DISPLAY_TIMEOUT_TO_OBVITIX", "600000");
		rig.pref("WEBSERVICE_CONNECTION_MONITORING_TIMEOUT_TO_OBVITIX", "600000");
		rig.pref("WEBSERVICE_CONNECTION_MONITORING_TIMEOUT_TO_OBVITIX_MESSAGES", "1");
		rig.pref("WEBSERVICE_CONNECTION_MONITORING_ENABLED", "true");
		// The network is off before start, so the message sent next cannot leave and stays in the
		// outgoing queue.
		network(false);
		service = rig.start();
		ExtendedTextMessage message = new ExtendedTextMessage();
		message.setMessageText("waiting for network");
		service.getMainProcessingLogic().send(message);
		// Polls until the message is in the outgoing queue, so every test begins with it waiting.
		ServiceRig.await(() -> service.getMainProcessingLogic().getOutgoingQueueSize() > 0);
	}

	@Test
	public void monitorReportsConnectionResetOnceTheServerIsReachedAgain() throws Exception {
		// Alarm 112 runs while still offline; the queue growing to at least two shows a second
		// message was queued next to the waiting text.
		rig.binder().alarmRecieved(112);
		ServiceRig.await(() -> service.getMainProcessingLogic().getOutgoingQueueSize() >= 2);

		// With the network back, alarm 30 lets the queue be sent: the ev message with code 9013
		// and then the waiting text must both arrive.
		network(true);
		rig.binder().alarmRecieved(30);

		String reset = rig.awaitReceivedContaining("C=\"9013\"");
		assertTrue(reset, reset.startsWith("<ev"));
		rig.awaitReceivedContaining("waiting for network");
	}

	/** The outgoing queue is persistent, so a message waiting offline is sent by the next service instance. */
	@Test
	public void waitingMessageSurvivesServiceRestart() throws Exception {
		// Destroying the service while offline leaves the message only in persistent storage; a
		// new instance started online must still send it.
		rig.controller.destroy();
		network(true);

		rig.start();

		rig.awaitReceivedContaining("waiting for network");
	}

	@Test
	public void serverNotificationFollowsTheConnectionState() throws Exception {
		// Advances the main looper by three seconds so posted work runs; with the old last contact
		// the notification must then be showing.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(serverNotificationShown());

		network(true);
		rig.binder().alarmRecieved(30);
		// The queue emptying shows the server was reached; after another three seconds of looper
		// time the notification must be gone.
		ServiceRig.await(() -> service.getMainProcessingLogic().getOutgoingQueueSize() == 0);
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		assertTrue(!serverNotificationShown());
	}
}
