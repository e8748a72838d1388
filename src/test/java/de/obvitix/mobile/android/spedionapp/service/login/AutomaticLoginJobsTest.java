/*
 * Drives the driver-1 automatic login worker inside the running data-processing service with
 * tachograph frames, then checks the worker's state, the logout bundle sent to the UI and the
 * activity that gets started. startWithDriverSignedIn stores the settings and a driver signed in
 * by card, starts the service through the ServiceRig rule, collects every INFO bundle into toUi,
 * and waits for the DriverLoggedInWithDin state. The tests then build lines with d8Line and feed
 * them through tachograph, which pushes each frame into the FMS manager's Bluetooth receivers. The
 * worker is read by reflection, and its state is reduced to the last segment of the state's name.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import de.obvitix.mobile.android.spedionapp.model.bundle.BundleBuilder;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.AutomaticLogoutProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.DriverLoginType;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingCallback;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsJobsTest;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.ui.ObvitixLauncher;

/** The driver signed in by card is signed out when the card leaves slot 1 of the tachograph or another card goes in. */
@RunWith(RobolectricTestRunner.class)
public class AutomaticLoginJobsTest {

	/**
	 * Card of the signed-in driver. anotherDriversCardSignsTheDriverOut keeps its first 14
	 * characters and swaps only the last two.
	 */
	static final String CARD = "DE00000000000042";

	/**
	 * Provides the service under test. Its pref calls must come before start(), and binder() is
	 * used only after start().
	 */
	@Rule
	public ServiceRig rig = new ServiceRig();

	/**
	 * The UI callback appends here while await predicates stream over the list; a copy-on-write
	 * list lets those reads iterate while adds happen.
	 */
	final List<IBuildableBundle> toUi = new CopyOnWriteArrayList<>();

	/** A CANgine line with valid D8 tachograph data; slot 1 holds the card or is empty. */
	static String d8Line(boolean cardInSlot1) {
		// true maps to CARD and false to null; the String overload turns null into the empty-slot
		// field.
		return d8Line(cardInSlot1 ? CARD : null);
	}

	static String d8Line(String cardInSlot1) {
		// The timestamp field is the current time in UTC with a fixed locale, so every line
		// carries a fresh time whatever the JVM's default zone or locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd-HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Everything up to the timestamp is constant. Only the trailing slot-1 field varies: it
		// carries the given number when it is non-null, and a fixed empty-slot field otherwise.
		return "CG2;0000;CANGINE2;1.2;3.4;$0350.0;0;0;0;0;$05100000.0;$0710000.0;#00" + format.format(new Date()) + ";#04143705;"
				+ (cardInSlot1 != null ? "#021;3;0;0;0;0;#11" + cardInSlot1 + ";1;D;" : "#020;0;0;0;0;0;");
	}

	/** Signs the card's driver in as the app would and starts the service with the CANgine manager. */
	DataProcessingService startWithDriverSignedIn() throws Exception {
		// Selects Cangine2FmsManager, so that tachograph() can cast getFmsManger() to
		// AbstractBluetoothFmsManager.
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("AUTOMATIC_DTOC_LOGIN_DRIVER_1_ENABLED", "true");
		rig.pref("VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR", "true");
		// Requires a single equal reading instead of several, so a change in slot 1 acts on the
		// frames of one tachograph() call.
		rig.pref("AUTOMATIC_DTCO_LOGIN_REQUIRED_NR_OF_SAME_VALUES", "1");
		Driver driver = new Driver(3, "0815", "Max", "Muster", "");
		// The saved driver carries CARD and the card login type. It is saved before start(), so
		// the service comes up with that driver signed in.
		driver.DriverCardNumber = CARD;
		driver.loginType = DriverLoginType.AutomaticallyByDriverCard;
		driver.saveAsPreference(RuntimeEnvironment.getApplication());
		DataProcessingService service = rig.start();
		// Registers for INFO bundles and decodes each one into toUi. A decode failure is rethrown
		// unchecked because the override cannot declare the broader checked exception.
		rig.binder().registriereCallback(new IDataProcessingCallback.Stub() {
			@Override
			public void processDataStorageChange(Bundle data) {
				try {
					toUi.add(BundleBuilder.getObjectFromBundle(data));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			// Answers to get requests are not used by these tests.
			@Override
			public void processGet(Bundle data) {
			}
		}, DataType.INFO.ordinal());
		// Runs the main-looper tasks due in the first second of start-up before polling.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// stateOf returns null until the state machine exists, so the comparison simply fails
		// until the worker is built and signed in.
		ServiceRig.await(() -> "DriverLoggedInWithDin".equals(stateOf(worker(service))));
		return service;
	}

	/**
	 * Wraps the line with FmsJobsTest.cangineFrame(1, line) and pushes the same frame into the
	 * receivers twice in a row.
	 */
	static void tachograph(DataProcessingService service, String line) {
		AbstractBluetoothFmsManager manager = (AbstractBluetoothFmsManager) service.getFmsManger();
		for (int i = 0; i < 2; i++) {
			manager.getBluetoothManager().pushDataToReceivers(FmsJobsTest.cangineFrame(1, line));
		}
	}

	@Test
	public void removedCardSignsTheDriverOut() throws Exception {
		DataProcessingService service = startWithDriverSignedIn();

		// The signed-in driver's own card in slot 1 must leave the state unchanged.
		tachograph(service, d8Line(true));
		assertEquals("DriverLoggedInWithDin", stateOf(worker(service)));
		// An empty slot 1 must send an AutomaticLogoutProcessBundle to the UI and move the worker
		// to DriverLoggedInWithDinLogOffPending.
		tachograph(service, d8Line(false));

		ServiceRig.await(() -> toUi.stream().anyMatch(b -> b instanceof AutomaticLogoutProcessBundle));
		assertEquals("DriverLoggedInWithDinLogOffPending", stateOf(worker(service)));
	}

	/** Another driver's card in slot 1 signs the current driver out at once; a card whose control number differs counts as the same. */
	@Test
	public void anotherDriversCardSignsTheDriverOut() throws Exception {
		DataProcessingService service = startWithDriverSignedIn();

		// Same first 14 characters with the last two set to 99. This counts as the same card, so
		// the driver stays signed in.
		tachograph(service, d8Line(CARD.substring(0, 14) + "99"));
		assertEquals("DriverLoggedInWithDin", stateOf(worker(service)));
		// An entirely different number triggers the logout bundle directly, with no empty-slot
		// frame in between.
		tachograph(service, d8Line("DE00000000000777"));

		ServiceRig.await(() -> toUi.stream().anyMatch(b -> b instanceof AutomaticLogoutProcessBundle));
	}

	/** A card in slot 1 with nobody signed in opens the screen the app starts with. */
	@Test
	public void insertedCardOpensTheStartScreen() throws Exception {
		// Same settings as startWithDriverSignedIn but no saved driver, so the worker settles in
		// DriverLoggedOff before any frame arrives.
		rig.pref("FMS_MANAGER_TYPE", "Cangine2FmsManager");
		rig.pref("AUTOMATIC_DTOC_LOGIN_DRIVER_1_ENABLED", "true");
		rig.pref("VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR", "true");
		rig.pref("AUTOMATIC_DTCO_LOGIN_REQUIRED_NR_OF_SAME_VALUES", "1");
		DataProcessingService service = rig.start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ServiceRig.await(() -> "DriverLoggedOff".equals(stateOf(worker(service))));
		tachograph(service, d8Line(true));

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Waits for any started activity, then resolves its intent with MATCH_DEFAULT_ONLY. The
		// check is therefore on the activity that would open, whether the intent names a class or
		// not.
		ServiceRig.await(() -> app.peekNextStartedActivity() != null);
		ResolveInfo login = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(app.getNextStartedActivity(), PackageManager.MATCH_DEFAULT_ONLY);
		assertEquals(ObvitixLauncher.class.getName(), login.activityInfo.name);
	}

	/**
	 * Returns null while the worker has no state machine. Otherwise the greedy pattern strips
	 * everything up to the last dot, e.g. a.b.DriverLoggedOff gives DriverLoggedOff.
	 */
	static String stateOf(AutomaticLoginServiceWorker worker) {
		return worker.automaticLoginStateMachine == null ? null : worker.automaticLoginStateMachine.getState().getName().replaceAll(".*\\.", "");
	}

	/**
	 * Reads the private driver1AutomaticLoginServiceWorker field. If that field is renamed, this
	 * throws NoSuchFieldException.
	 */
	static AutomaticLoginServiceWorker worker(DataProcessingService service) throws Exception {
		Field field = DataProcessingService.class.getDeclaredField("driver1AutomaticLoginServiceWorker");
		field.setAccessible(true);
		return (AutomaticLoginServiceWorker) field.get(service);
	}
}
