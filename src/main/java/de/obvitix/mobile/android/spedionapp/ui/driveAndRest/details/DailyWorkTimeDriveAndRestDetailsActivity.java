/*
 * Fills the daily work time details screen from the current analysis result. It adds a summary row
 * and a bar from the daily work time's remaining and maximum values, then a description listing
 * the activities the daily work time algorithm allows as work. Last comes a two-row key/value list
 * with the start of the work day and the work time on it. The DailyWork view filter only decides
 * whether used work time appears in the summary row; this screen adds no fine paragraph.
 * getWeeklyActivities builds the activity text from the algorithm settings.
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

public class DailyWorkTimeDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_daily_work_time_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();

		clearList();
		
		DtcoViewFilter viewFilter = getDtcoViewFilter(DtcoViewFilterType.DailyWork);

		// The remaining and maximum rows reuse the weekly work time labels. The last argument is
		// the remaining work time as a duration object, not its formatted string.
		addElementToList(getWorkIcon(), getString(R.string.lbl_daily_work_time_drive_and_rest_details_activity_title),
				viewFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_work_time) : null,
				viewFilter.showUsedTimes ? analysisResult.getDailyWorkTime().workTimeOnThisDay.toHourAndMinuteString() : null,
				getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_remaining_work_time),
				analysisResult.getDailyWorkTime().getRemainingWorkTime().toHourAndMinuteString(),
				getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_max_work_time_per_day),
				analysisResult.getDailyWorkTime().getMaxAllowedWorkTime().toHourAndMinuteString(),
				null,
				analysisResult.getDailyWorkTime().getRemainingWorkTime());

		addBar(1,
				analysisResult.getDailyWorkTime().getRemainingWorkTime(),
				analysisResult.getDailyWorkTime().getMaxAllowedWorkTime(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getDailyWorkTime().getMaxAllowedWorkTime().toHourAndMinuteString());

		// The bullet text built below is the template's only argument, so its placeholder receives
		// the whole list, including the leading newline.
		String workActivities = getWeeklyActivities();
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_daily_work_time_drive_and_rest_details_activity_desc),
				workActivities));

		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

		pairs.put(getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_start_of_work_day), DateUtilities.toString(analysisResult.getDailyWorkTime().startOfDay));
		pairs.put(getString(R.string.lbl_weekly_work_time_drive_and_rest_details_activity_work_time_of_day), analysisResult.getDailyWorkTime().workTimeOnThisDay.toHourAndMinuteString());

		addValuesList(pairs);
	}

	/**
	 * Builds one line per non-null allowed activity, each prefixed with a newline and a dash. Two
	 * allowed activities A and B give "\n- A\n- B", and an empty set gives an empty string. Null
	 * entries are skipped, not printed.
	 */
	private String getWeeklyActivities() {
		StringBuilder workActivities = new StringBuilder();
		// The settings are read on every call through the basic activity's static accessor, with
		// this screen as context.
		for (DTCOActivityTemplate workActivity : AbstractBasicDriveAndRestActivity.getDTCOAnalysisAlgorithmSettings(this).getDailyWorktimeAlgoAllowedWorkActivities().getAllowedActivities()) {
			if (workActivity != null) {
				workActivities.append("\n- ");
				workActivities.append(DriveAndRestStringHelper.toPrettyString(this, workActivity));
			}
		}
		return workActivities.toString();
	}

}
