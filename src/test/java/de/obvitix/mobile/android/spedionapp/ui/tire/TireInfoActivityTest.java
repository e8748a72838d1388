/*
 * Checks the tire screen against tire data that the test writes as XML into the rule's data
 * folder, named after the vehicle's id. setUp enables the module, saves vehicle 21 and starts the
 * service. Each test then writes its file before starting the screen through the module intent and
 * waits for the service's load to reach the views. The order matters: the file has to exist before
 * the screen asks for it.
 */
package de.obvitix.mobile.android.spedionapp.ui.tire;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.tools.ExtendedDashboardModulToClassNameTranslator;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/** The tire screen shows the pressures per axle that the service loads from the back office. */
@RunWith(RobolectricTestRunner.class)
public class TireInfoActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	@Before
	public void setUp() throws Exception {
		PrefsHelper.savePref(screens.app, "TIRE_INFO_MODUL_ENABLED", "true");
		new Vehicle(21, "5678", "TRK1", "HH-OX 1", null).saveAsPreference(screens.app);
		screens.startService();
	}

	private void tires(String xml) throws Exception {
		// The file is named after id 21 of the vehicle saved in setUp; parent folders are created
		// because tires/ may not exist yet.
		File file = new File(screens.data, "tires/21.xml");
		file.getParentFile().mkdirs();
		// Files.write replaces any earlier content, so each test sees only its own XML.
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private TireInfoActivity start() {
		return screens.start(TireInfoActivity.class, ExtendedDashboardModulToClassNameTranslator.getIntentForModule("TIRE_INFO", screens.app));
	}

	@Test
	public void pressuresPerAxleFromBackOffice() throws Exception {
		// Four states on two axles, each axle with tire -1 and tire 1; the first tire on axle 2 is
		// low (600 against a target of 820) with level WARNING.
		tires("<TireInfo><TireStates>"
				+ "<TireState axle='1' tire='-1' pressure='820' targetPressure='820' stateLevel='OK'/>"
				+ "<TireState axle='1' tire='1' pressure='810' targetPressure='820' stateLevel='OK'/>"
				+ "<TireState axle='2' tire='-1' pressure='600' targetPressure='820' stateLevel='WARNING' stateCode='LOW_PRESSURE'/>"
				+ "<TireState axle='2' tire='1' pressure='815' targetPressure='820' stateLevel='OK'/>"
				+ "</TireStates></TireInfo>");
		TireInfoActivity activity = start();
		ViewGroup axles = activity.findViewById(R.id.axle_container);
		// States are grouped by axle, so four states give two axle views; await lets the
		// asynchronous load arrive first.
		screens.await(() -> axles.getChildCount() == 2);
		assertEquals(2, axles.getChildCount());
		// With data present, the no-data text is hidden, the timestamp shows and no demo warning
		// appears.
		assertEquals(View.GONE, activity.findViewById(R.id.no_tire_data_available).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tire_info_timestamp).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.demo_data_warning).getVisibility());
	}

	/** With no tire data at the back office the screen says so instead of showing axles. */
	@Test
	public void noTireDataIsReported() throws Exception {
		// An empty TireInfo element: the file exists but holds no states.
		tires("<TireInfo/>");
		TireInfoActivity activity = start();
		TextView noData = activity.findViewById(R.id.no_tire_data_available);
		// Waits until the no-data string has been written into the view, because the load finishes
		// after start.
		screens.await(() -> activity.getString(R.string.tire_info_no_data).equals(noData.getText().toString()));
		assertEquals(activity.getString(R.string.tire_info_no_data), noData.getText().toString());
		// No axle views are added when there are no states.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.axle_container)).getChildCount());
	}
}
