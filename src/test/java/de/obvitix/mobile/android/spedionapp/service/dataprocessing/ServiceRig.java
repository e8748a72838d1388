package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backoffice.BackOfficeServer;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Test rule: starts the back-office stand-in in a temporary folder, points the app at it,
 * builds DataProcessingService as the system does, and stops the service, its looper threads and the
 * server afterwards.
 */
public class ServiceRig extends ExternalResource {

	public final TemporaryFolder tmp = new TemporaryFolder();
	public BackOfficeServer server;
	public ServiceController<DataProcessingService> controller;
	public DataProcessingService service;
	private final java.util.Set<Looper> loopersBefore = new java.util.HashSet<>();

	@Override
	protected void before() throws Throwable {
		tmp.create();
		loopersBefore.addAll(ShadowLooper.getAllLoopers());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new BackOfficeServer(0, tmp.newFolder("backoffice"));
		server.start();
		pref("WEBSERVICE_URI", server.getBaseUrl());
	}

	@Override
	protected void after() {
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
					looper.quitSafely();
					ending.add(looper.getThread());
				}
			}
			for (Thread thread : ending) {
				try {
					thread.join(2000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			server.stop();
			tmp.delete();
		}
	}

	public void pref(String key, String value) {
		PrefsHelper.savePref(RuntimeEnvironment.getApplication(), key, value);
	}

	public DataProcessingService start() {
		controller = Robolectric.buildService(DataProcessingService.class).create();
		service = controller.get();
		return service;
	}

	public IDataProcessingService binder() {
		return IDataProcessingService.Stub.asInterface(service.onBind(new Intent()));
	}

	/** Puts a message for the app into the stand-in's messages folder. */
	public void serve(String name, IMessage message) throws Exception {
		Files.write(new File(folder("messages"), name + ".xml").toPath(), message.serializeToXml().getBytes(StandardCharsets.UTF_8));
	}

	public File folder(String name) {
		File dir = new File(server.getDataFolder(), name);
		dir.mkdirs();
		return dir;
	}

	/** Contents of what the app posted to the server whose root element starts with the given name. */
	public List<String> received(String root) throws Exception {
		List<String> result = new ArrayList<>();
		File[] files = folder("received").listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.getName().matches("\\d+-" + root + ".*\\.xml")) {
					result.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	public List<String> awaitReceived(String root) throws Exception {
		try {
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
		return received("").stream().filter(m -> m.contains(text)).findFirst().get();
	}

	/** Waits up to 20 s (the first test of a run loads most classes), running the main looper, until the condition holds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 20 s");
			}
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
	}
}
