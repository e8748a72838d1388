/*
 * Lists up to three driving-time rows: daily, weekly and double-week. Each row appears only when
 * its view filter's show flag is set. A row carries used, remaining and maximum driving time, and
 * opens the matching details activity. It also passes the remaining driving duration as the last
 * argument. When there is no analysis result, the list is neither cleared nor filled, so earlier
 * rows stay visible.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import android.os.Bundle;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DailyDrivingDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.DoubleWeekDrivingDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details.WeeklyDrivingDriveAndRestDetailsActivity;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

public class DriveAndRestDrivingOverviewActivity extends AbstractDriveAndRestActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_drive_and_rest_driving_overview_activity_title);
	}

	@Override
	protected void insertData() {
		final IDtcoAnalysisResult dtcoActivityListAnalysisResult = getDtcoAnalysisResult();
		if (dtcoActivityListAnalysisResult != null) {
			// Clearing before adding keeps repeated refreshes from duplicating rows.
			clearList();

			//Tageslenkzeit
			final DtcoViewFilter dailyDrivingFilter = getDtcoViewFilter(DtcoViewFilterType.DailyDriving);
			// With showUsedTimes false, both the used-time label and its value are passed as null.
			// The remaining and maximum values are always passed.
			if (dailyDrivingFilter.show) {
				addElementToList(getDrivingIcon(), getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_title), dailyDrivingFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time)
						: null, dailyDrivingFilter.showUsedTimes ? dtcoActivityListAnalysisResult.getDailyDrivingTime().drivingDurationSinceLastRest.toHourAndMinuteString() : null,
						getString(R.string.lbl_drive_and_rest_time_remaining_driving_time), dtcoActivityListAnalysisResult.getDailyDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(),
						getString(R.string.lbl_drive_and_rest_time_driving_max_time), dtcoActivityListAnalysisResult.getDailyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(),
						DailyDrivingDriveAndRestDetailsActivity.class, dtcoActivityListAnalysisResult.getDailyDrivingTime().getRemainingDrivingDuration());
			}

			//Wochenlenkzeit
			final DtcoViewFilter weeklyDrivingFilter = getDtcoViewFilter(DtcoViewFilterType.WeeklyDriving);
			if (weeklyDrivingFilter.show) {
				// The weekly row's used time is drivingDurationInWeek; the daily row uses
				// drivingDurationSinceLastRest instead.
				addElementToList(getDrivingIcon(), getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_title), weeklyDrivingFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time)
						: null,
						weeklyDrivingFilter.showUsedTimes ? dtcoActivityListAnalysisResult.getWeeklyDrivingTime().drivingDurationInWeek.toHourAndMinuteString() : null,
						getString(R.string.lbl_drive_and_rest_time_remaining_driving_time), dtcoActivityListAnalysisResult.getWeeklyDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(),
						getString(R.string.lbl_drive_and_rest_time_driving_max_time), dtcoActivityListAnalysisResult.getWeeklyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(),
						WeeklyDrivingDriveAndRestDetailsActivity.class, dtcoActivityListAnalysisResult.getWeeklyDrivingTime().getRemainingDrivingDuration());
			}

			//Doppelwochenlenkzeit
			final DtcoViewFilter doubleWeeklyDrivingFilter = getDtcoViewFilter(DtcoViewFilterType.DoubleWeeklyDriving);
			if (doubleWeeklyDrivingFilter.show) {
				// The double-week row's used time is drivingDurationInDoubleWeek. The arguments
				// follow the same order as the rows above: icon, title, used label and value,
				// remaining label and value, maximum label and value, details class, then
				// remaining duration.
				addElementToList(getDrivingIcon(), getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_title),
						doubleWeeklyDrivingFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time) : null, doubleWeeklyDrivingFilter.showUsedTimes ? dtcoActivityListAnalysisResult
								.getDoubleWeekDrivingTime().drivingDurationInDoubleWeek.toHourAndMinuteString() : null, getString(R.string.lbl_drive_and_rest_time_remaining_driving_time), dtcoActivityListAnalysisResult
								.getDoubleWeekDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(), getString(R.string.lbl_drive_and_rest_time_driving_max_time), dtcoActivityListAnalysisResult
								.getDoubleWeekDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(), DoubleWeekDrivingDriveAndRestDetailsActivity.class, dtcoActivityListAnalysisResult
								.getDoubleWeekDrivingTime().getRemainingDrivingDuration());
			}

		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The layout is set before super.onCreate, as in the details base class.
		setContentView(R.layout.layout_drive_and_rest_activity);
		super.onCreate(savedInstanceState);
	}
}
