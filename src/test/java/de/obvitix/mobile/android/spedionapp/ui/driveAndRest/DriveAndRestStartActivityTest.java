package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.ui.ScreenServiceRule;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DailyRestDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

/**
 * The drive and rest screen asks the data service for the analysis of the driver's activities
 * (here the service's demo activity list, as no tachograph is connected) and shows the remaining
 * driving time, which leads to the driving details.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveAndRestStartActivityTest {

	@Rule
	public final ScreenServiceRule screens = new ScreenServiceRule();

	/** The row of the list whose title is the given text, or -1. */
	private static int row(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof Map && ((Map<?, ?>) item).containsValue(title)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void remainingDrivingTimeFromServiceLeadsToDetails() throws Exception {
		PrefsHelper.savePref(screens.app, "DRIVE_AND_REST_TIMES_MODUL_ENABLED", "true");
		PrefsHelper.savePref(screens.app, "DEMO_MODUS_ENABLED", "true");
		new Driver(11, "1234", "Max", "Mustermann", null).saveAsPreference(screens.app);
		screens.startService();

		// The dashboard tile starts the screen by its class.
		DriveAndRestStartActivity activity = screens.start(DriveAndRestStartActivity.class);
		ListView list = activity.findViewById(android.R.id.list);
		String driving = activity.getString(R.string.lbl_drive_and_rest_start_activity_driving_time);
		screens.await(() -> row(list, driving) >= 0);
		int drivingRow = row(list, driving);
		assertTrue("no driving time shown", drivingRow >= 0);
		Map<?, ?> item = (Map<?, ?>) list.getAdapter().getItem(drivingRow);
		assertTrue(item.containsValue(activity.getString(R.string.lbl_drive_and_rest_time_remaining_driving_time)));

		shadowOf(list).performItemClick(drivingRow);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(DriveAndRestDrivingOverviewActivity.class.getName(), details.getComponent().getClassName());
		assertTrue(details.hasExtra(AbstractDriveAndRestActivity.DRIVE_AND_REST_BUNDLE));
	}

	@Test
	public void dailyRestWithoutFerryRestShowsFerryInactive() {
		IDtcoAnalysisResult result = DtcoDriveAndRestTimesAnalysisService.getTestData(screens.app);
		result.getDailyRest().setFerryRestResultEntry(null);
		Bundle bundle = new Bundle();
		bundle.putSerializable(AbstractDriveAndRestActivity.Driver1DtcoAnalysisResult, result);
		bundle.putSerializable(AbstractDriveAndRestActivity.Selected_Card_Slot, CardSlot.Driver);
		Intent intent = new Intent(screens.app, DailyRestDriveAndRestDetailsActivity.class);
		intent.putExtra(AbstractDriveAndRestActivity.DRIVE_AND_REST_BUNDLE, bundle);
		DailyRestDriveAndRestDetailsActivity activity = screens.start(DailyRestDriveAndRestDetailsActivity.class, intent);
		ListView list = activity.findViewById(android.R.id.list);
		Map<?, ?> ferry = (Map<?, ?>) list.getAdapter().getItem(row(list, activity.getString(R.string.lbl_daily_rest_details_ferry_title)));
		assertEquals(activity.getString(R.string.lbl_inactive), ferry.get("value"));
	}
}
