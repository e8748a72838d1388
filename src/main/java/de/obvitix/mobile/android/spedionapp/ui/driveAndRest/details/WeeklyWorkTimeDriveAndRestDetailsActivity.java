/*
 * Builds the weekly working time details screen. insertData clears the list, then appends a
 * summary element, a progress bar, and a description that lists the activities counted as weekly
 * work time. It ends with a table showing the start of the work week and the work time so far.
 * getWeeklyActivities supplies the description text from the app's analysis algorithm settings
 * rather than from the analysis result.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractBasicDriveAndRestActivity;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.driveAndRest.DriveAndRestStringHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplate;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class WeeklyWorkTimeDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();
		clearList();

		// The WeeklyWork filter decides only whether the used work time label and value appear;
		// both are passed as null when it is off.
		DtcoViewFilter workDetailsFilter = getDtcoViewFilter(DtcoViewFilterType.WeeklyWork);
		addElementToList(getWorkIcon(), getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_title),
				workDetailsFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_work_time) : null,
				workDetailsFilter.showUsedTimes ? analysisResult.getWeeklyWorkTime().workTimeInThisWeek.toHourAndMinuteString() : null,
				getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_remaining_work_time),
				analysisResult.getWeeklyWorkTime().getRemainingWorkTime().toHourAndMinuteString(),
				getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_max_work_time_per_week),
				analysisResult.getWeeklyWorkTime().getMaxAllowedWorkTime().toHourAndMinuteString(),
				null,
				analysisResult.getWeeklyWorkTime().getRemainingWorkTime());

		// The bar is filled with the remaining weekly work time against the weekly maximum. Its
		// end labels are zero hours and that maximum.
		addBar(1,
				analysisResult.getWeeklyWorkTime().getRemainingWorkTime(),
				analysisResult.getWeeklyWorkTime().getMaxAllowedWorkTime(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getWeeklyWorkTime().getMaxAllowedWorkTime().toHourAndMinuteString());

		String allowedActivities = getWeeklyActivities();
		// The activity list is the single argument inserted into the description pattern.
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_desc), allowedActivities));

		LinkedHashMap<String, String> valuesMap = new LinkedHashMap<String, String>();
		valuesMap.put(getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_start_of_work_week),
				DateUtilities.toString(analysisResult.getWeeklyWorkTime().startOfWeek));
		valuesMap.put(getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_work_time_of_week),
				analysisResult.getWeeklyWorkTime().workTimeInThisWeek.toHourAndMinuteString());
		addValuesList(valuesMap);
	}

	/**
	 * Each non-null allowed activity becomes a line of the form "\n- " followed by its display
	 * name. For two activities A and B this gives "\n- A\n- B", so the list starts on a new line
	 * after the text before it. Null entries are skipped, and if there are no activities the
	 * result is an empty string.
	 */
	private String getWeeklyActivities() {
		StringBuilder ret = new StringBuilder();
		for (DTCOActivityTemplate activity : AbstractBasicDriveAndRestActivity.getDTCOAnalysisAlgorithmSettings(this)
				.getWeeklyWorktimeAlgoAllowedActivities().getAllowedActivities()) {
			if (activity != null) {
				ret.append("\n- ");
				ret.append(DriveAndRestStringHelper.toPrettyString(this, activity));
			}
		}
		return ret.toString();
	}
}
