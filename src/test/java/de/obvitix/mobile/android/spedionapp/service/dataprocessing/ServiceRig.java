/*
 * A JUnit ExternalResource that brackets each test. before() clears static state, creates the
 * temporary folder, records the loopers that already exist, mounts external storage and optionally
 * starts the back-office server. Tests then call start() to create the service and use the helpers
 * to read the server's data folder, such as the "received" files named digits, dash, root element
 * and ".xml". after() destroys the service, quits only the loopers created during the test, clears
 * static state again, stops the server and deletes the folder, in that order.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.content.ContextWrapper;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import backoffice.BackOfficeServer;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.bundle.AbstractBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.service.communication.queue.SQLLiteBasedPersistentMessageQueue;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.device.battery.BatteryInfoHelper;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.sqlLite.KeyValueSQLLiteDatabase;

/**
 * Test rule shared by the service and screen tests: drops what the app keeps in static fields from an
 * earlier test in the same JVM, mounts external storage, starts the back-office stand-in in a temporary
 * folder and points the app at it, builds DataProcessingService as the system does, and stops the
 * service, its looper threads and the server afterwards.
 */
public class ServiceRig extends ExternalResource {

	/**
	 * Created and deleted by hand in before() and after() rather than used as a rule, so its
	 * lifetime encloses the server's data folder and the server.
	 */
	public final TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Stays null with serverAtStart false until startServer() runs; after() checks for that.
	 */
	public BackOfficeServer server;
	/** The stand-in's data folder. */
	public File data;
	/**
	 * Set by start() and cleared by stop(), so after() never destroys the same service twice.
	 */
	public ServiceController<DataProcessingService> controller;
	public DataProcessingService service;
	private final boolean serverAtStart;
	/**
	 * Loopers that existed before the test; after() quits only loopers not in this set, so shared
	 * ones from earlier tests survive.
	 */
	private final java.util.Set<Looper> loopersBefore = new java.util.HashSet<>();

	public ServiceRig() {
		this(true);
	}

	/** With serverAtStart false, the stand-in starts only when {@link #startServer()} is called. */
	public ServiceRig(boolean serverAtStart) {
		this.serverAtStart = serverAtStart;
	}

	@Override
	protected void before() throws Throwable {
		// With close true, databases that an earlier test left open are closed before the maps are
		// emptied.
		resetStaticState(true);
		tmp.create();
		// The snapshot must be taken before anything in the test creates a looper, or that looper
		// would be left running.
		loopersBefore.addAll(ShadowLooper.getAllLoopers());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (serverAtStart) {
			startServer();
		}
	}

	/** Starts the back-office stand-in on a free port with its own data folder and points the app at it. */
	public void startServer() throws Exception {
		// TemporaryFolder.newFolder throws when the folder already exists, so startServer() can
		// run only once per test.
		data = tmp.newFolder("backoffice");
		server = new BackOfficeServer(0, data);
		server.start();
		// The base URL is read back from the started server, so the preference holds the real
		// port; it must be saved before start() builds the service.
		pref("WEBSERVICE_URI", server.getBaseUrl());
	}

	@Override
	protected void after() {
		// The finally block makes the looper, state and server clean-up run even when destroying
		// the service throws.
		try {
			if (controller != null) {
				controller.destroy();
			}
		} finally {
			// the app's own looper threads end after the pass they are in, while the server still
			// answers; the platform's shared ones (shared preferences) stay
			List<Thread> ending = new ArrayList<>();
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				if (!loopersBefore.contains(looper) && !"queued-work-looper".equals(looper.getThread().getName())) {
					// quitSafely lets messages that are already due run before the looper stops,
					// instead of dropping them.
					looper.quitSafely();
					ending.add(looper.getThread());
				}
			}
			for (Thread thread : ending) {
				try {
					// Each join is bounded at 2 s, so a thread that does not end cannot hang the
					// run; an interrupt is passed on by restoring the flag.
					thread.join(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			// not closed yet: a worker of the destroyed service may still be winding down
			resetStaticState(false);
			if (server != null) {
				server.stop();
			}
			// Deleted last, after the server has stopped, because the server's data folder lives
			// inside it.
			tmp.delete();
		}
	}

	/**
	 * The app keeps its open preference and queue databases in static maps and some singletons (the
	 * message stores, the configuration read from the prefs, the last service's context); the classes
	 * outlive a test in Robolectric's class loader, its files don't. Without this, preferences set by one
	 * test are seen by the next.
	 */
	private static void resetStaticState(boolean close) {
		// The static map is cleared in both calls, so later access cannot reach a database handle
		// from the earlier test; only before() closes the handles.
		Map<String, SQLiteDatabase> open = ReflectionHelpers.getStaticField(KeyValueSQLLiteDatabase.class, "dataBase");
		if (close) {
			for (SQLiteDatabase db : open.values()) {
				db.close();
			}
		}
		open.clear();
		((Map<?, ?>) ReflectionHelpers.getStaticField(SQLLiteBasedPersistentMessageQueue.class, "dataBase")).clear();
		// The singletons are set to null so that none of them carries a context or data over from
		// the earlier test.
		ReflectionHelpers.setStaticField(BatteryInfoHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(GpsPositionCache.class, "instance", null);
		ReflectionHelpers.setStaticField(DataStorageManager.class, "instance", null);
		ReflectionHelpers.setStaticField(ProcessingDefinitionBuilder.class, "instance", null);
		ReflectionHelpers.setStaticField(ActionDefinitionBuilder.class, "instance", null);
		ReflectionHelpers.setStaticField(WorkflowBuilder.class, "instance", null);
		// FileProvider keeps the folders of the first test it served
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	public void pref(String key, String value) {
		PrefsHelper.savePref(RuntimeEnvironment.getApplication(), key, value);
	}

	/** Builds and creates the service, which creates and starts its workers. */
	public DataProcessingService start() {
		// create() runs the service's onCreate; the service then stays created until stop() or
		// after() destroys it.
		controller = Robolectric.buildService(DataProcessingService.class).create();
		service = controller.get();
		return service;
	}

	/** Destroys the service, as Android does when its last client goes. */
	public void stop() {
		// Throws a NullPointerException when start() was not called or stop() was already called,
		// because controller is then null.
		controller.destroy();
		controller = null;
	}

	public IDataProcessingService binder() {
		// Each call binds again with an empty Intent and wraps the returned binder as the AIDL
		// interface.
		return IDataProcessingService.Stub.asInterface(service.onBind(new Intent()));
	}

	/** Collects the bundle identifiers of the process bundles that the service sends to clients of this data type. */
	public List<Integer> recordProcesses(DataProcessingService service, DataType type) throws Exception {
		// A copy-on-write list, because callbacks may be added from service threads while the test
		// thread reads the list in await.
		final List<Integer> ids = new CopyOnWriteArrayList<>();
		// The data type is registered by its ordinal; processGet is left empty, so only
		// storage-change bundles are recorded.
		IDataProcessingService.Stub.asInterface(service.onBind(new Intent())).registriereCallback(new IDataProcessingCallback.Stub() {
			@Override
			public void processDataStorageChange(Bundle data) {
				ids.add(data.getInt(AbstractBundle.BUNDLEIDENTIFYER));
			}

			@Override
			public void processGet(Bundle data) {
			}
		}, type.ordinal());
		return ids;
	}

	public String deviceId() {
		return DeviceInfoHelper.getUniqueDeviceID(RuntimeEnvironment.getApplication());
	}

	/** Puts a message for the app into the stand-in's messages folder. */
	public void serve(String name, IMessage message) throws Exception {
		// The file is named name + ".xml" inside "messages", which is created if it is missing.
		Files.write(new File(folder("messages"), name + ".xml").toPath(), message.serializeToXml().getBytes(StandardCharsets.UTF_8));
	}

	/** The file of the stand-in's data folder, e.g. "devices/" + deviceId() + ".reset". */
	public File file(String path) {
		return new File(data, path);
	}

	public File folder(String name) {
		File dir = file(name);
		// mkdirs makes the folder exist even before the server has written to it, so listFiles on
		// it returns an array rather than null.
		dir.mkdirs();
		return dir;
	}

	/** Contents of what the app posted to the server whose root element starts with the given name. */
	public List<String> received(String root) throws Exception {
		List<String> result = new ArrayList<>();
		File[] files = folder("received").listFiles();
		if (files != null) {
			for (File f : files) {
				// The root is inserted into the regex as it stands. For example, root "TOUR"
				// matches "17-TOUR_x.xml", and an empty root matches every digits-dash name that
				// ends in ".xml".
				if (f.getName().matches("\\d+-" + root + ".*\\.xml")) {
					result.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	/** The texts of all messages that the app sent to the stand-in, each followed by a line break. */
	public String receivedMessages() throws Exception {
		StringBuilder all = new StringBuilder();
		// An empty root makes received() return every posted message.
		for (String message : received("")) {
			all.append(message).append('\n');
		}
		return all.toString();
	}

	/** Whether an action of this static type reached the stand-in. */
	public boolean sent(StaticActionDefinitionTypes type) throws Exception {
		ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication());
		Integer code = ActionDefinitionBuilder.getAction(type, context).eventcode;
		// The leading space and the closing quote make the match exact. For example, code 12
		// matches ` C="12"` but not ` C="123"` or ` XC="12"`.
		return receivedMessages().contains(" C=\"" + code + "\"");
	}

	public List<String> awaitReceived(String root) throws Exception {
		try {
			// The generic timeout is replaced with an error that lists what the received folder
			// does contain, which makes failures readable.
			await(() -> !received(root).isEmpty());
		} catch (AssertionError e) {
			throw new AssertionError("nothing named " + root + " in " + java.util.Arrays.toString(folder("received").list()));
		}
		return received(root);
	}

	/** What the app posted to the server that holds the given text. */
	public String awaitReceivedContaining(String text) throws Exception {
		try {
			await(() -> received("").stream().anyMatch(m -> m.contains(text)));
		} catch (AssertionError e) {
			throw new AssertionError("no " + text + " in " + received(""));
		}
		// The files are read again after the wait; when several messages hold the text, the first
		// one in listFiles order is returned, and that order is not defined.
		return received("").stream().filter(m -> m.contains(text)).findFirst().get();
	}

	/** Waits up to 20 s (the first test of a run loads most classes), running the main looper, until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The static form fails the test on timeout, while await(ms, condition) below only waits
		// and leaves the assertion to the caller.
		if (!waitFor(condition, 20000)) {
			throw new AssertionError("condition not met within 20 s");
		}
	}

	/**
	 * Lets the simulated clock run on by ms (delayed posts of every looper come due) and waits up to 10 s
	 * for the condition; the caller asserts what it needs afterwards.
	 */
	public void await(long ms, Callable<Boolean> condition) throws Exception {
		if (ms > 0) {
			// Advancing the main looper by ms moves the simulated clock, so delayed posts and
			// alarms that fall due within that span run.
			ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		}
		// The result is ignored on purpose; a condition that never holds simply costs 10 s of real
		// time.
		waitFor(condition, 10000);
	}

	/** Runs the main looper and waits up to boundMs for the condition; whether it holds. */
	public static boolean waitFor(Callable<Boolean> condition, long boundMs) throws Exception {
		// The bound uses wall time, not the simulated clock, so it limits real waiting for service
		// threads.
		long end = System.currentTimeMillis() + boundMs;
		// The main looper runs once before the first check and again after every 20 ms sleep, so
		// posts from worker threads run while waiting. The condition is always checked at least
		// once, even with a bound of 0.
		ShadowLooper.idleMainLooper();
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		return true;
	}
}
