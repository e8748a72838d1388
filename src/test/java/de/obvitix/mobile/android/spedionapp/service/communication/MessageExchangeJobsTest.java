/*
 * Runs messages both ways between the service and the receiving server the ServiceRig provides:
 * sending through the outgoing queue, polling on the receive alarm, tour cancellations, loading
 * open messages after login, and maintenance commands. Messages the server hands out are
 * registered with rig.serve before an alarm fires, and what the app posts is read with
 * rig.awaitReceived or rig.received. Incoming messages are checked in the DataStorageManager
 * storage and their delivery status in status.properties in the rig's messages folder. Most tests
 * mark the after-login load as done before start; one starts with it not done.
 */
package de.obvitix.mobile.android.spedionapp.service.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Properties;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.GetOpenTextAndTourMsgsMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.MaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.GetAllPreferencesMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.PreferenceEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.preference.SetPreferenceMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.model.msg.text.ExtendedTextMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourStornoMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** Messages through the persistent queue and the real client to the back-office stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class MessageExchangeJobsTest {

	@Rule
	public ServiceRig rig = new ServiceRig();

	/**
	 * Builds a text message holding only its text, used both for sending and for registering
	 * messages to serve.
	 */
	private static ExtendedTextMessage text(String content) {
		ExtendedTextMessage message = new ExtendedTextMessage();
		message.setMessageText(content);
		return message;
	}

	/**
	 * Reads the delivery status kept for a message id; while the file does not exist yet the
	 * lookup returns null, so an await simply keeps polling.
	 */
	private String status(String id) throws Exception {
		Properties p = new Properties();
		File file = new File(rig.folder("messages"), "status.properties");
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				p.load(in);
			}
		}
		return p.getProperty(id);
	}

	/**
	 * Searches all stored incoming text messages for one with exactly this text.
	 */
	private boolean storedText(String content) throws Exception {
		for (IMessage m : DataStorageManager.getInstance().getStorage(DataType.INCOMINGTEXTMSG).getAll()) {
			if (m instanceof ExtendedTextMessage && content.equals(((ExtendedTextMessage) m).getMessageText())) {
				return true;
			}
		}
		return false;
	}

	/** A message sent by the app goes through the SQLite queue and lands on the server with id, driver and vehicle. */
	@Test
	public void sentMessageReachesServerAndLeavesQueue() throws Exception {
		// Selects the SQLite-backed queue by its class name as the queue type.
		rig.pref("OUTGOING_MESSAGE_QUEUE_TYPE", "SQLLiteBasedPersistentMessageQueue");
		// Driver and vehicle are saved as preferences before start; the driver's second argument,
		// 4711, must then appear as FNR and the vehicle's 34 as VehicleID in the posted message.
		new Driver(7, "4711", "Erika", "Muster", null).saveAsPreference(RuntimeEnvironment.getApplication());
		new Vehicle(34, "1234", "Truck", "B-XX 1", "").saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = rig.start();

		service.getMainProcessingLogic().send(text("S01 hello office"));

		List<String> posted = rig.awaitReceived("ext_textmsg");
		assertTrue(posted.get(0), posted.get(0).contains("S01 hello office"));
		// (?s) lets the pattern span lines, and \b keeps attributes ending in ID, such as
		// VehicleID, from counting as the ID attribute.
		assertTrue(posted.get(0), posted.get(0).matches("(?s).*\\bID=\"\\d+\".*"));
		assertTrue(posted.get(0), posted.get(0).contains("FNR=\"4711\"") && posted.get(0).contains("VehicleID=\"34\""));
		// The message must leave the queue once the server has taken it.
		ServiceRig.await(() -> service.getMainProcessingLogic().getOutgoingQueueSize() == 0);
	}

	/** The receive alarm polls unread messages, stores them and marks them UnreadDelivered. */
	@Test
	public void receiveAlarmFetchesStoresAndMarksMessages() throws Exception {
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
		// The served name text1 is used again below to find the id in the served message's XML.
		rig.serve("text1", text("S02 from the office"));
		rig.start();

		rig.binder().alarmRecieved(20);

		ServiceRig.await(() -> storedText("S02 from the office"));
		// The status is looked up under that id; until the app reports back it is missing or
		// different, so the await keeps polling.
		ServiceRig.await(() -> "UnreadDelivered".equals(status(idOfServedMessage("text1"))));
	}

	/** A tour cancellation is delivered once; the next poll brings only what is new. */
	@Test
	public void tourCancellationIsDeliveredOnce() throws Exception {
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
		rig.pref("SIGNEDIN", "true");
		// Only the tour id is set on the cancelled tour.
		TourStornoMessage storno = new TourStornoMessage();
		storno.tour = new TourMessage();
		storno.tour.setId(81009L);
		rig.serve("storno", storno);
		DataProcessingService service = rig.start();
		rig.binder().alarmRecieved(20);
		// The app answers the cancellation with a post containing TOUR.
		rig.awaitReceived("TOUR");

		// A second poll brings only a new text; the text must be stored without a second TOUR
		// answer, which shows the cancellation was not handed out again.
		rig.serve("zz-next", text("S02 next poll"));
		rig.binder().alarmRecieved(20);
		ServiceRig.await(() -> storedText("S02 next poll"));
		// Waiting for an empty queue ensures every answer to the second poll has been posted
		// before the TOUR posts are counted.
		ServiceRig.await(() -> service.getMainProcessingLogic().getOutgoingQueueSize() == 0);
		// the app answers each cancellation it gets
		assertEquals(1, rig.received("TOUR").size());
	}

	/**
	 * Returns the first ID attribute in the served message's XML file, or "none" when there is
	 * none; \b stops matches inside names such as VehicleID.
	 */
	private String idOfServedMessage(String name) throws Exception {
		String xml = new String(java.nio.file.Files.readAllBytes(new File(rig.folder("messages"), name + ".xml").toPath()));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\bID=\"(\\d+)\"").matcher(xml);
		return m.find() ? m.group(1) : "none";
	}

	/** After login the open texts are loaded once, then the receive path stops waiting for it. */
	@Test
	public void openMessagesAreLoadedAfterLogin() throws Exception {
		// Starts with the after-login load flag false; it must turn true once the open message has
		// been fetched and stored.
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "false");
		rig.serve("open", text("S02 still open"));
		DataProcessingService service = rig.start();

		// Sending this maintenance message starts the load; no alarm is fired in this test.
		service.getMainProcessingLogic().send(new GetOpenTextAndTourMsgsMaintenanceMessage());

		ServiceRig.await(() -> storedText("S02 still open"));
		ServiceRig.await(() -> PrefsHelper.loadBooleanPref(RuntimeEnvironment.getApplication(), "IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE"));
	}

	/** A ctrl message from the office sets a preference and asks for all preferences, which go back. */
	@Test
	public void maintenanceMessageSetsAndReportsPreferences() throws Exception {
		rig.pref("IS_LOADING_OF_OPEN_TEXT_AND_TOUR_MSG_AFTER_LOGIN_DONE", "true");
		// stored empty before; the office's value must replace it
		rig.pref("TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS", null);
		// One ctrl message carries two commands in order: set the attachment limit to 17, then
		// report all preferences back.
		MaintenanceMessage ctrl = new MaintenanceMessage();
		SetPreferenceMaintenanceCommand set = new SetPreferenceMaintenanceCommand();
		PreferenceEntry entry = new PreferenceEntry();
		entry.key = "TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS";
		entry.value = "17";
		set.entries.add(entry);
		ctrl.addCommand(set);
		ctrl.addCommand(new GetAllPreferencesMaintenanceCommand());
		rig.serve("ctrl", ctrl);
		rig.start();

		rig.binder().alarmRecieved(20);

		// The stored value is awaited first; the report must then list the key with the new value
		// 17.
		ServiceRig.await(() -> "17".equals(PrefsHelper.loadPref(RuntimeEnvironment.getApplication(), "TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS")));
		String answer = rig.awaitReceivedContaining("GET_PREFERENCES");
		// (?s) lets the pattern span lines, and \s* allows whitespace between the key and value
		// elements.
		assertTrue(answer, answer.matches("(?s).*<key>TEXTMESSAGE_MAX_NR_OF_ATTACHMENTS</key>\\s*<value>17</value>.*"));
	}
}
