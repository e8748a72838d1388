/*
 * Runs the app's real start-up path in Robolectric: each screen is built from the intent the
 * previous screen started, so the test follows the app's own navigation instead of opening screens
 * by name. Back-office data is written as XML files through the ServiceRig rule. The data
 * service's binder is registered with the shadow application, so every screen that binds it gets
 * this one instance. Every controller goes into screens, which tearDown takes down and which also
 * numbers the printed screens and saved pictures. The next, start and waitUntil helpers idle the
 * main looper, because the app's posted work must run before a started intent or a dialog can be
 * seen.
 */
package de.obvitix.mobile.android.spedionapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.ServiceRig;
import de.obvitix.mobile.android.spedionapp.ui.dashboard.DashboardActivity;
import de.obvitix.mobile.android.spedionapp.ui.login.AdministratorLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.permission.PermissionActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * The start of the app in its host, Robolectric: from a fresh install through the permission screen,
 * the device activation and the driver/vehicle login to the dashboard, and from a single tour's link,
 * against the back-office stand-in. Each screen reached is printed; with -Dscreens=FOLDER
 * -Drobolectric.graphicsMode=NATIVE a PNG of each is saved there (the mode is not fixed by an annotation,
 * as Robolectric's native graphics runtime exists for Linux on x86 only).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The app's static state of an earlier test goes; the back office and the service stop after each test. */
	@Rule
	public ServiceRig rig = new ServiceRig(false);

	/**
	 * The application that PrefsHelper reads and that the shadow permission, app-op and bind
	 * registrations apply to.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers in the order they were built; each is added before screen() is called, so the
	 * first screen is numbered 1.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@After
	public void tearDown() {
		// Every controller came through setup(), so each can be paused, stopped and destroyed; the
		// rule's own cleanup runs after this method.
		for (ActivityController<?> screen : screens) {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void launcherReachesDashboardAfterActivationAndLogin() throws Exception {
		// The back office holds a driver, a vehicle, an admin and the settings of the admin's customer
		// (which ask for a navigation licence).
		IBinder binder = startBackOffice();
		// The name and password here are the ones typed on the administrator screen; customer 42
		// ties the admin to settings/customer-42.xml.
		write("admins/admin.xml", "<admin id='7' name='admin' password='secret'><customer id='42' name='Spedition Muster'/></admin>");
		// The licence request is XML escaped inside the value, so it travels as the entry's text;
		// the NAVI_LICENSES_INFO assertion further down depends on this entry.
		write("settings/customer-42.xml", "<settings><entry><key>NAVIGATION_LICENSE_ACTIVATION</key><value>"
				+ "&lt;NavigationLicenseActivation&gt;&lt;NavigationLicenseActivationEntry LicenseID='1'/&gt;&lt;/NavigationLicenseActivation&gt;"
				+ "</value></entry></settings>");

		// Fresh install: no permissions, and the app may not change system settings yet.
		allowWriteSettings(AppOpsManager.MODE_ERRORED);
		// setup() runs create, start and resume, so the launcher has already asked for the
		// permission screen when its shadow is queried.
		ActivityController<ObvitixLauncher> launcher = Robolectric.buildActivity(ObvitixLauncher.class).setup();
		screens.add(launcher);
		screen(launcher.get());
		// The request is kept because its intent is needed to deliver the result back to the
		// launcher.
		ShadowActivity.IntentForResult permissionRequest = shadowOf(launcher.get()).getNextStartedActivityForResult();
		Activity permissions = start(permissionRequest.intent, PermissionActivity.class);
		grantPermissionsAsUser(permissions);
		assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
		assertTrue(permissions.isFinishing());
		// The launcher is paused, given the result and resumed, as Android does for
		// onActivityResult; the screen it starts afterwards is what next() picks up.
		launcher.pause();
		shadowOf(launcher.get()).receiveResult(permissionRequest.intent, Activity.RESULT_OK, shadowOf(permissions).getResultIntent());
		launcher.resume();

		// Not registered yet: the driver/vehicle login sends the user to the device activation.
		start(next(), DriverVehicleLoginActivity.class);
		// The driver/vehicle login screen built just above is not kept; here its only part is to
		// forward to the administrator login.
		Activity admin = start(next(), AdministratorLoginActivity.class);
		type(admin, R.id.et_login_username, "admin");
		type(admin, R.id.et_login_password, "secret");
		admin.findViewById(R.id.btn_customer_login_ok).performClick();
		// Activation runs off the main thread, so the test polls until the admin screen finishes
		// instead of asserting straight away.
		waitUntil("activation", admin::isFinishing);
		assertTrue(PrefsHelper.loadBooleanPref(app, "ADMINISTRATOR_REGISTERED"));

		// Registered: the driver and the vehicle log in; the login tasks run against the back office.
		Activity login = start(next(), DriverVehicleLoginActivity.class);
		// These pins match driver.xml and vehicle.xml written in startBackOffice.
		type(login, R.id.et_login_driver, "1234");
		type(login, R.id.et_login_vehicle, "5678");
		login.findViewById(R.id.btn_login_driver_vehicle).performClick();
		// The dialog is the first visible sign that the login tasks are done; SIGNEDIN is checked
		// only after it appears.
		waitUntil("login", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(PrefsHelper.loadBooleanPref(app, "SIGNEDIN"));
		// The navigation licence was asked for and refused, and the login went on.
		assertTrue(PrefsHelper.loadPref(app, "NAVI_LICENSES_INFO").contains("State=\"NoFree\""));
		// The warning not to use the app while driving: the driver confirms it.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		// The dashboard is started only after the warning has been confirmed, so next() runs after
		// the click.
		start(next(), DashboardActivity.class);

		// The service runs its workers: they report the login and the device to the back office.
		assertTrue(IDataProcessingService.Stub.asInterface(binder).isStarted());
		// The workers write to the back office's folders in the background, so both checks poll
		// those files.
		waitUntil("login message sent", () -> backOfficeGot("received", "LoginReason=\"NORMAL\""));
		waitUntil("device info sent", () -> backOfficeGot("devices", "<deviceInfoMaintenanceMessage"));
	}

	/** The link of a single tour activates the device with the tour and logs its driver and vehicle in. */
	@Test
	public void tourLinkLogsTheTourInToTheDashboard() throws Exception {
		// The binder is not needed here; this test stops at the dashboard.
		startBackOffice();
		write("tourlogins/tour.xml", "<tourlogin id='3' number='T-100' pin='9999' driver_pin='1234' vehicle_pin='5678'><customer id='42' name='Spedition Muster'/></tourlogin>");
		// Granting every permission the manifest requests lets the launcher skip the permission
		// screen and go straight to the administrator login.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		allowWriteSettings(AppOpsManager.MODE_ALLOWED);

		// The tour number and pin match tour.xml, so no credentials are typed in this test.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("fleetapp://tourlogin?tournr=T-100&tourpin=9999"));
		// The launcher is not passed to screen(), but it still counts in screens, so the next
		// screen printed is number 2.
		screens.add(Robolectric.buildActivity(ObvitixLauncher.class, link).setup());
		Activity tour = start(next(), AdministratorLoginActivity.class);
		waitUntil("tour login", tour::isFinishing);
		assertTrue(PrefsHelper.loadBooleanPref(app, "WAS_LAST_LOGIN_WITH_SINGLE_TOUR_LOGIN"));
		start(next(), DriverVehicleLoginActivity.class);
		waitUntil("login", () -> ShadowDialog.getLatestDialog() != null);
		assertTrue(PrefsHelper.loadBooleanPref(app, "SIGNEDIN"));
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		start(next(), DashboardActivity.class);
	}

	/** Starts the back office on its data with a driver and a vehicle, and the data service that the screens bind. */
	private IBinder startBackOffice() throws Exception {
		// Driver 11 (pin 1234) and vehicle 21 (pin 5678) are the data both tests log in with.
		rig.startServer();
		write("drivers/driver.xml", "<driver id='11' pin='1234' first_name='Max' last_name='Muster'/>");
		write("vehicles/vehicle.xml", "<vehicle id='21' pin='5678' name='Truck 1' number_plate='HH-OX 1'/>");
		// The screens ask to dismiss the keyguard with no callback; Robolectric calls that callback unless it is locked.
		shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
		// The screens bind the data service; Robolectric hands them the one built here.
		IBinder binder = rig.start().onBind(new Intent(IDataProcessingService.class.getName()));
		// Any bindService call for DataProcessingService now receives this binder, which is also
		// returned to the caller.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataProcessingService.class), binder);
		return binder;
	}

	/** Presses the screen's button, grants what the system asks, and allows changing system settings. */
	private void grantPermissionsAsUser(Activity permissions) {
		permissions.findViewById(R.id.button7).performClick();
		// The system's permission dialog opens; the user allows all.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(permissions).getNextStartedActivityForResult().intent.getAction());
		// The permissions are granted in the shadow first, so checks the screen makes afterwards
		// see them; the callback then gets one PERMISSION_GRANTED for each requested name.
		ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
		shadowOf(app).grantPermissions(request.requestedPermissions);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		// Then the system's "modify system settings" screen: the user allows it and comes back.
		ShadowActivity.IntentForResult writeSettings = shadowOf(permissions).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.intent.getAction());
		// The app op is changed before the result is delivered, so the screen sees the new mode
		// when it checks on return.
		allowWriteSettings(AppOpsManager.MODE_ALLOWED);
		shadowOf(permissions).receiveResult(writeSettings.intent, Activity.RESULT_OK, null);
	}

	/**
	 * Sets WRITE_SETTINGS for this app's own uid and package: MODE_ERRORED models a fresh install
	 * and MODE_ALLOWED models the user having allowed it.
	 */
	private void allowWriteSettings(int mode) {
		shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
	}

	/**
	 * Idles the main looper so that queued startActivity calls run, then takes the oldest started
	 * intent not yet consumed; it fails if there is none.
	 */
	private Intent next() {
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return intent;
	}

	/** Starts the screen of the intent, checks it is the expected one, prints it and saves its picture. */
	private <T extends Activity> T start(Intent intent, Class<T> expected) throws Exception {
		// The intent must name an explicit component; the class name is compared so that a wrong
		// screen fails here, before it is built.
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
		screens.add(controller);
		T activity = controller.get();
		// Work posted during create and resume runs before the picture is taken and before the
		// caller goes on.
		ShadowLooper.idleMainLooper();
		screen(activity);
		return activity;
	}

	private void screen(Activity activity) throws Exception {
		System.out.println("Screen " + screens.size() + ": " + activity.getClass().getName());
		String folder = System.getProperty("screens");
		// Without the screens property only the line above is printed.
		if (folder == null || folder.isEmpty()) {
			return;
		}
		// Stops with a clear message when the graphics mode is not native, instead of drawing a
		// picture.
		assertEquals("pictures need -Drobolectric.graphicsMode=NATIVE", GraphicsMode.Mode.NATIVE, ConfigurationRegistry.get(GraphicsMode.Mode.class));
		View view = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 720×1280 and drawn into a bitmap of
		// the same size.
		view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File(folder).mkdirs();
		// For example, the third screen built gives "3-AdministratorLoginActivity.png".
		try (FileOutputStream out = new FileOutputStream(new File(folder, screens.size() + "-" + activity.getClass().getSimpleName() + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	/** Lets time pass for the main looper and the background work until the condition holds, for at most 20 s. */
	private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is 20000 ms of wall time; the condition is checked first, so a condition
		// that already holds returns without idling.
		long deadline = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
			// Each round moves the looper's clock 20 ms and sleeps 20 ms of real time, so both
			// posted work and background threads make progress.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** True when a file in the back office's folder holds the text. */
	private boolean backOfficeGot(String folder, String text) {
		// listFiles returns null while the folder does not exist yet; that case counts as no
		// files.
		File[] files = rig.folder(folder).listFiles();
		for (File file : files == null ? new File[0] : files) {
			try {
				// Each whole file is read as UTF-8 and searched for the text.
				if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
					return true;
				}
			} catch (IOException e) {
				// still being written
			}
		}
		return false;
	}

	private void write(String path, String content) throws Exception {
		File file = rig.file(path);
		// Creates missing folders; an existing file is replaced.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}
}
