/*
 * Stores three external app definitions in the XML pref, installs only the navigation package with
 * a launcher entry, then opens the screen the way the dashboard module does. List rows follow the
 * definition order: row 0 is Navigation with a MODE extra, row 1 is Scales, which has password
 * 4711 and the same installed package, and row 2 is Missing, whose package is not installed. The
 * tests tap rows and read back the started intents and the latest dialogs. The last test checks
 * the package-name helper's message text on its own, without the screen.
 */
package de.obvitix.mobile.android.spedionapp.ui.externalApps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.SpannedString;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.externalApps.ExternalAppsPackageNameHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The external-apps screen starts the allowed apps, with their extras, behind a PIN where configured. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppsActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() {
		// All three definitions are expected in the list, which has 3 rows, even though one
		// package is absent. Scales reuses the navigation package, so a correct PIN leads to a
		// start that can actually be observed.
		PrefsHelper.savePref(screens.app, "EXTERNAL_APPS_DEFINITION", "<ExternalAppsDefinitionList>"
				+ "<ExternalAppsDefinition name='Navigation'><PackageName>com.example.navi</PackageName>"
				+ "<Additionals><ExternalAppsAdditional><Key>MODE</Key><Value>TRUCK</Value></ExternalAppsAdditional></Additionals></ExternalAppsDefinition>"
				+ "<ExternalAppsDefinition name='Scales' password='4711'><PackageName>com.example.navi</PackageName></ExternalAppsDefinition>"
				+ "<ExternalAppsDefinition name='Missing'><PackageName>com.example.missing</PackageName></ExternalAppsDefinition>"
				+ "</ExternalAppsDefinitionList>");
		// The navigation app is installed with a launcher activity.
		ComponentName navi = new ComponentName("com.example.navi", "com.example.navi.Main");
		// The activity and a MAIN/LAUNCHER filter are both registered for com.example.navi, while
		// com.example.missing gets neither, which gives row 2 its missing-app case.
		shadowOf(screens.app.getPackageManager()).addActivityIfNotPresent(navi);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(screens.app.getPackageManager()).addIntentFilterForActivity(navi, launcher);
	}

	private ExternalAppsActivity start() {
		// The start intent comes from the module translator for "EXTERNAL_APPS", so the screen
		// receives whatever the dashboard path would put into it.
		return screens.start(ExternalAppsActivity.class, ExtendedDashboardModulToClassNameTranslator.getIntentForModule("EXTERNAL_APPS", screens.app));
	}

	private static void tap(ExternalAppsActivity activity, int row) {
		// The shadow fires the list's item-click listener for the given position without any
		// layout.
		shadowOf((ListView) activity.findViewById(R.id.list)).performItemClick(row);
	}

	@Test
	public void tappedAppStartsWithItsExtras() {
		ExternalAppsActivity activity = start();
		assertEquals(3, ((ListView) activity.findViewById(R.id.list)).getAdapter().getCount());
		tap(activity, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.navi", started.getComponent().getPackageName());
		assertEquals("TRUCK", started.getStringExtra("MODE"));
		// The flag is tested by bit mask, because the intent may carry other flags as well.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** A protected app starts only after the right PIN (a wrong one gets a notice); an app that is not installed gets a notice. */
	@Test
	public void pinProtectionAndMissingApp() {
		ExternalAppsActivity activity = start();
		tap(activity, 1);
		// After tapping the protected row, the latest dialog is the PIN prompt; "1234" does not
		// match the configured password.
		Dialog pin = ShadowDialog.getLatestDialog();
		((EditText) pin.findViewById(R.id.et_dialog_text)).setText("1234");
		pin.findViewById(R.id.btn_dialog_ok).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A wrong PIN must start nothing, and it must bring up a different dialog that is still
		// showing.
		assertTrue(ShadowDialog.getLatestDialog() != pin && ShadowDialog.getLatestDialog().isShowing());
		tap(activity, 1);
		// Each tap opens a fresh PIN dialog, so it is fetched again before entering the right
		// password.
		pin = ShadowDialog.getLatestDialog();
		((EditText) pin.findViewById(R.id.et_dialog_text)).setText("4711");
		pin.findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("com.example.navi", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

		// The package of row 2 is not installed, so no start is recorded and a notice dialog is
		// expected instead.
		tap(activity, 2);
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog notice = ShadowDialog.getLatestDialog();
		assertNotNull(notice);
		assertTrue(notice.isShowing());
	}

	@Test
	public void packageListTakesAStyledAppLabel() {
		PackageInfo styled = new PackageInfo();
		styled.packageName = "com.example.styled";
		styled.applicationInfo = new ApplicationInfo();
		styled.applicationInfo.packageName = styled.packageName;
		// The label is given as a SpannedString rather than a String; the assertion expects it to
		// appear as the plain text "Styled".
		styled.applicationInfo.nonLocalizedLabel = new SpannedString("Styled");
		shadowOf(screens.app.getPackageManager()).installPackage(styled);

		String text = ExternalAppsPackageNameHelper.buildMessageText(
				ExternalAppsPackageNameHelper.loadAllPackageNames(new ContextWrapper(screens.app), false));

		// The expected entry format is the label, a colon, a newline, the package name and a
		// newline.
		assertTrue(text.contains("Styled:\ncom.example.styled\n"));
	}
}
