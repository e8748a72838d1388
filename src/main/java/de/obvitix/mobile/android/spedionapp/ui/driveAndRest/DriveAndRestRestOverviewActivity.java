/*
 * Rebuilds the rest overview on each refresh. First come up to three rest rows, for driving pause,
 * daily rest and weekly rest, each gated by its view filter. Each rest row gets the result's
 * connection state and its details class. An info section follows, with label-value pairs added in
 * order: measured rest duration if known, current activity, then any multi-driver entries. The
 * LinkedHashMap keeps the pairs in that insertion order.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DailyRestDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DrivingPauseDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.WeeklyRestDriveAndRestDetailsActivity;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class DriveAndRestRestOverviewActivity extends AbstractDriveAndRestActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_drive_and_rest_rest_overview_activity_title);
	}

	@Override
	protected void insertData() {

		final IDtcoAnalysisResult dtcoAnalysisResult = getDtcoAnalysisResult();

		// Unlike the driving overview, the list is cleared before any result check.
		clearList();

		//Fahrpause
		final DtcoViewFilter drivingPause = getDtcoViewFilter(DtcoViewFilterType.DrivingPause);
		if (drivingPause.show) {
			addRest(dtcoAnalysisResult.getDrivingPause(), getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_title), DrivingPauseDriveAndRestDetailsActivity.class, dtcoAnalysisResult
					.getConnectionState());
		}

		//Tagesruhezeit
		final DtcoViewFilter dailyRest = getDtcoViewFilter(DtcoViewFilterType.DailyRest);
		if (dailyRest.show) {
			addRest(dtcoAnalysisResult.getDailyRest(), getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_title), DailyRestDriveAndRestDetailsActivity.class, dtcoAnalysisResult
					.getConnectionState());
		}

		//Wochenruhezeit
		final DtcoViewFilter weeklyRest = getDtcoViewFilter(DtcoViewFilterType.WeeklyRest);
		if (weeklyRest.show) {
			addRest(dtcoAnalysisResult.getWeeklyRest(), getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_title), WeeklyRestDriveAndRestDetailsActivity.class, dtcoAnalysisResult
					.getConnectionState());
		}

		//Sonstiges

		final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

		//Ermittelte Ruhezeit
		if ((dtcoAnalysisResult.getDrivingPause() != null) && (dtcoAnalysisResult.getDrivingPause().getRestDuration() != null)) {
			// This row is added only when both the driving pause and its rest duration are
			// non-null.
			values.put(getString(R.string.lbl_drive_and_rest_rest_overview_activity_rest_duration), dtcoAnalysisResult.getDrivingPause().getRestDuration().toHourAndMinuteString());
		}

		//Aktueller Status
		values.put(getString(R.string.lbl_drive_and_rest_rest_overview_activity_current_actvity), getActivityName(dtcoAnalysisResult.getLastActivity().getActivityType()));

		//Multi Fahrtregistrierungen
		addMultiDriverDataIfAvailable(dtcoAnalysisResult, values);

		// The info section is added last, so it appears below the rest rows.
		addList(getString(R.string.lbl_drive_and_rest_rest_overview_activity_infos), values, false);

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.layout_drive_and_rest_activity);
		super.onCreate(savedInstanceState);
	}

}
