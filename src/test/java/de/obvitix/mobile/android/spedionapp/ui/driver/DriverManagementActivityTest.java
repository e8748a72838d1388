package de.obvitix.mobile.android.spedionapp.ui.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.bundle.IBuildableBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.CoDriverChangeProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** A co-driver logs in by PIN; the back office knows the PIN, the app keeps the co-driver and reports the login. */
@RunWith(RobolectricTestRunner.class)
public class DriverManagementActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() throws Exception {
		screens.startService();
		write("drivers/main.xml", "<driver id='11' pin='1234' first_name='Max' last_name='Muster'/>");
		write("drivers/co.xml", "<driver id='12' pin='2222' first_name='Erika' last_name='Beifahrer'/>");
		new Driver(11, "1234", "Max", "Muster", null).saveAsPreference(screens.app);
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		PrefsHelper.savePref(screens.app, "SIGNEDIN", "true");
	}

	private void write(String path, String content) throws Exception {
		File file = new File(screens.data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
	}

	/** Presses "add co-driver" and types the PIN into the dialog. */
	private DriverManagementActivity addCoDriver(String pin) {
		DriverManagementActivity activity = screens.start(DriverManagementActivity.class,
				ExtendedDashboardModulToClassNameTranslator.getIntentForModule("DRIVER_MANAGEMENT", screens.app));
		activity.findViewById(R.id.btt_add_codriver).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_dialog_text)).setText(pin);
		dialog.findViewById(R.id.btn_dialog_ok).performClick();
		pinDialog = dialog;
		return activity;
	}

	private Dialog pinDialog;

	private int coDrivers() {
		return CoDrivers.loadFromPreference(screens.app).getAll().size();
	}

	@Test
	public void coDriverLogsInByPin() throws Exception {
		addCoDriver("2222");
		screens.await(() -> coDrivers() == 1);
		assertEquals(12, CoDrivers.loadFromPreference(screens.app).getAll().get(0).Id);
		// The service is told of the change (it arrives as what it is, not as another bundle type).
		assertNotNull(screens.processedBundle(CoDriverChangeProcessBundle.class));
		boolean loginSent = false;
		for (IBuildableBundle bundle : screens.processed) {
			if (bundle instanceof SendProcessBundle) {
				AbstractMessage msg = (AbstractMessage) ((SendProcessBundle) bundle).getMsg();
				loginSent |= Integer.valueOf(12).equals(msg.changedCoDriverId);
			}
		}
		assertTrue("no co-driver login sent", loginSent);
	}

	/** A PIN the back office does not know, and the driver's own PIN, add no co-driver but an error notice. */
	@Test
	public void unknownOrOwnPinIsRefused() throws Exception {
		for (String pin : new String[] {"9999", "1234"}) {
			addCoDriver(pin);
			screens.await(() -> ShadowDialog.getLatestDialog() != pinDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
			Dialog notice = ShadowDialog.getLatestDialog();
			assertTrue(notice != pinDialog && !(notice instanceof ProgressDialog) && notice.isShowing());
			assertEquals(0, coDrivers());
		}
	}
}
