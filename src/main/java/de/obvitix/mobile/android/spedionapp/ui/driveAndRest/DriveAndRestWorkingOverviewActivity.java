/*
 * Builds the work-time overview list, with rows for daily work time, weekly work time and the
 * working pause. Each row has its own view filter: show decides whether the row appears, and
 * showUsedTimes decides whether the used-time pair is filled. Each row opens its matching details
 * activity. Daily and weekly rows go through addElementToList, while the pause row goes through
 * addRest together with the connection state.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.os.Bundle;

import androidx.lifecycle.viewmodel.CreationExtras;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DailyWorkTimeDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.WeeklyWorkTimeDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.WorkingPauseDriveAndRestDetailsActivity;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public class DriveAndRestWorkingOverviewActivity extends
		AbstractDriveAndRestActivity {


	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_drive_and_rest_work_time_overview_activity_title);
	}

	@Override
	public CreationExtras getDefaultViewModelCreationExtras() {
		return CreationExtras.Empty.INSTANCE;
	}

	/**
	 * Rows are added in call order (daily, weekly, pause) after the list is cleared.
	 */
	@Override
	protected void insertData() {

		final IDtcoAnalysisResult dtcoAnalysisResult = getDtcoAnalysisResult();
		clearList();

		// The filter is looked up by type; show gates the whole row, and showUsedTimes gates only
		// the first label and value pair.
		final DtcoViewFilter dailyWorkTimeFilter = getDtcoViewFilter(
				DtcoViewFilterType.DailyWork);
		if (dailyWorkTimeFilter.show) {
			// The arguments are the icon, the title, three label and value pairs (used, remaining,
			// maximum per day), the details activity and the remaining work time. For example,
			// with showUsedTimes false the used pair is passed as null and null, while remaining
			// and maximum are still passed.
			addElementToList(
					getWorkIcon(),
					getString(R.string.lbl_daily_work_time_drive_and_rest_details_activity_title),
					dailyWorkTimeFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_work_time)
							: null,
					dailyWorkTimeFilter.showUsedTimes ? dtcoAnalysisResult
							.getDailyWorkTime().workTimeOnThisDay
							.toHourAndMinuteString()
							: null,
					getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_remaining_work_time),
					dtcoAnalysisResult.getDailyWorkTime().getRemainingWorkTime()
							.toHourAndMinuteString(),
					getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_max_work_time_per_day),
					dtcoAnalysisResult.getDailyWorkTime().getMaxAllowedWorkTime()
							.toHourAndMinuteString(),
					DailyWorkTimeDriveAndRestDetailsActivity.class,
					dtcoAnalysisResult.getDailyWorkTime().getRemainingWorkTime());
		}

		// Same shape as the daily row, but it uses work time in this week and the per-week
		// maximum.
		final DtcoViewFilter weeklyWorkTimeFilter = getDtcoViewFilter(
				DtcoViewFilterType.WeeklyWork);
		if (weeklyWorkTimeFilter.show) {
			addElementToList(
					getWorkIcon(),
					getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_title),
					weeklyWorkTimeFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_work_time)
							: null,
					weeklyWorkTimeFilter.showUsedTimes ? dtcoAnalysisResult
							.getWeeklyWorkTime().workTimeInThisWeek
							.toHourAndMinuteString()
							: null,
					getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_remaining_work_time),
					dtcoAnalysisResult.getWeeklyWorkTime().getRemainingWorkTime()
							.toHourAndMinuteString(),
					getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_max_work_time_per_week),
					dtcoAnalysisResult.getWeeklyWorkTime().getMaxAllowedWorkTime()
							.toHourAndMinuteString(),
					WeeklyWorkTimeDriveAndRestDetailsActivity.class,
					dtcoAnalysisResult.getWeeklyWorkTime().getRemainingWorkTime());
		}

		final DtcoViewFilter workingPauseFilter = getDtcoViewFilter(
				DtcoViewFilterType.WorkingPause);
		if (workingPauseFilter.show) {
			// The pause data, title, details activity, work icon and the result's connection state
			// are passed to addRest, which builds this row.
			addRest(
					dtcoAnalysisResult.getWorkingPause(),
					getString(R.string.lbl_working_pause_drive_and_rest_details_activity_title),
					WorkingPauseDriveAndRestDetailsActivity.class,
					getWorkIcon(), dtcoAnalysisResult.getConnectionState());
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Uses the same layout as the start screen, set before super.onCreate so its views exist
		// while the superclass's onCreate runs.
		setContentView(R.layout.layout_drive_and_rest_activity);
		super.onCreate(savedInstanceState);
	}

}
