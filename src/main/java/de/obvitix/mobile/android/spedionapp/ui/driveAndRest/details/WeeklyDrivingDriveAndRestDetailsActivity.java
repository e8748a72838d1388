/*
 * Builds the weekly driving details screen from the current tachograph analysis result. insertData
 * reads the weekly driving figures, clears the list, then appends a summary element, a progress
 * bar, a description and a table of values, in that order. Two parts are conditional: the
 * prolonged-driving paragraph depends on the driver input config inherited from the base class,
 * and the fine paragraph depends on the WeeklyDriving view filter.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.service.dtoc.driverinput.DriveAndRestDriverInputConfigEntry;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.model.driverInput.DriveAndRestDriverInputType;

import java.util.LinkedHashMap;

public class WeeklyDrivingDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();
		clearList();

		DtcoViewFilter drivingDetailsFilter = getDtcoViewFilter(DtcoViewFilterType.WeeklyDriving);
		// The used-time label and value are both null when the filter hides used times, so the
		// element shows only remaining and maximum driving time. The remaining duration is passed
		// again as a Duration object rather than as text.
		addElementToList(getDrivingIcon(), getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_title),
				drivingDetailsFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time) : null,
				drivingDetailsFilter.showUsedTimes ? analysisResult.getWeeklyDrivingTime().drivingDurationInWeek.toHourAndMinuteString() : null,
				getString(R.string.lbl_drive_and_rest_time_remaining_driving_time),
				analysisResult.getWeeklyDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(),
				getString(R.string.lbl_drive_and_rest_time_driving_max_time),
				analysisResult.getWeeklyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(),
				null,
				analysisResult.getWeeklyDrivingTime().getRemainingDrivingDuration());

		// The bar compares remaining driving time with the weekly maximum. Its two end labels are
		// a zero-hours string and the maximum formatted as hours and minutes.
		addBar(1,
				analysisResult.getWeeklyDrivingTime().getRemainingDrivingDuration(),
				analysisResult.getWeeklyDrivingTime().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getWeeklyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		// The weekly maximum is the only argument inserted into the description pattern.
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_desc),
				analysisResult.getWeeklyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString()));

		DriveAndRestDriverInputConfigEntry prolongDrivingConfigEntry = this.driverInputConfig.getEntryForInputType(DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION);
		// The entry may be absent from the config, so the paragraph is added only when the entry
		// exists and is enabled. Its text joins two strings with a newline.
		if (prolongDrivingConfigEntry != null && prolongDrivingConfigEntry.enabled) {
			addParagraph(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_prior_weekly_rest_title),
					getString(R.string.lbl_drive_and_rest_input_increase_driving_before_weekly_rest_description)
							+ "\n" + getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_prior_weekly_rest_desc));
		}

		// The fine text is shown only when the view filter allows it.
		if (drivingDetailsFilter.showFine) {
			addFinePragraph(getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_fine_desc));
		}

		// A LinkedHashMap keeps the rows in the order they are put. Each label is a key, so two
		// labels that resolve to the same text would collapse into one row.
		LinkedHashMap<String, String> valuesMap = new LinkedHashMap<String, String>();
		valuesMap.put(getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_start_of_week),
				DateUtilities.toString(analysisResult.getWeeklyDrivingTime().weekStartDate));

		valuesMap.put(getString(R.string.lbl_weekly_driving_drive_and_rest_details_activity_driving_time),
				analysisResult.getWeeklyDrivingTime().drivingDurationInWeek.toHourAndMinuteString());

		valuesMap.put(getString(R.string.lbl_drive_and_rest_details_activity_exceed_before_weekly_rest),
				booleanToYesNoString(analysisResult.getDailyDrivingTime().hasIncreasedDrivingTimeToReachWeeklyRestDestination));

		addValuesList(valuesMap);
	}
}
