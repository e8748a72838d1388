/*
 * Builds the working pause details screen from the analysis result. insertData clears the list,
 * then appends a summary element showing time until the next rest and that rest's minimum length.
 * It follows with a progress bar, an alarm widget, and a description filled from fixed
 * working-pause constants. The last item is a table of today's working and pause totals, plus the
 * rest duration when the result has one.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class WorkingPauseDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_working_pause_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();
		clearList();

		// Unlike the driving and work pages, no view filter is read here, so the element always
		// shows both the next-rest and minimum-duration pairs.
		addElementToList(getWorkIcon(), getString(R.string.lbl_working_pause_drive_and_rest_details_activity_title),
				getString(R.string.lbl_drive_and_rest_time_next_rest),
				analysisResult.getWorkingPause().getDurationUntilNextRest().toHourAndMinuteString(),
				getString(R.string.lbl_drive_and_rest_time_min_duration_of_next_rest),
				analysisResult.getWorkingPause().getNextRestDuration().toHourAndMinuteString(),
				null,
				analysisResult.getWorkingPause().getDurationUntilNextRest());

		// The bar shows time until the next rest against the maximum allowed duration, which is
		// also printed as the bar's upper label.
		addBar(1,
				analysisResult.getWorkingPause().getDurationUntilNextRest(),
				analysisResult.getWorkingPause().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getWorkingPause().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		addAlarmWidget(analysisResult.getWorkingPause(),
				getString(R.string.lbl_working_pause_drive_and_rest_details_activity_title));

		// The five constants fill the pattern's slots {0} to {4} in this order: maximum continuous
		// work, minimum single pause, pause for a short day, work limit for the short pause, and
		// pause for a long day. Reordering them here would put the wrong value into each sentence
		// of the description.
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_desc),
				DtcoActitityConstants.MaxAllowedContinousWorkingDuration.toHourAndMinuteString(),
				DtcoActitityConstants.MinSingleWorkingPauseDuration.toHourAndMinuteString(),
				DtcoActitityConstants.WorkingPauseShortWorkingDay.toHourAndMinuteString(),
				DtcoActitityConstants.MaxAllowedWorkingDurationForShortPause.toHourAndMinuteString(),
				DtcoActitityConstants.WorkingPauseLongWorkingDay.toHourAndMinuteString()));

		LinkedHashMap<String, String> valuesMap = new LinkedHashMap<String, String>();
		valuesMap.put(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_working_time_since_last_rest),
				analysisResult.getWorkingPause().getWorkingDurationSincePause().toHourAndMinuteString());
		valuesMap.put(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_working_time_on_day),
				analysisResult.getWorkingPause().getWorkingDurationSinceWorkingStart().toHourAndMinuteString());
		valuesMap.put(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_working_time_pause_time_on_day),
				analysisResult.getWorkingPause().getPauseDurationSinceWorkingStart().toHourAndMinuteString());

		valuesMap.put(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_working_time_minimal_pause_on_day),
				analysisResult.getWorkingPause().getMinPauseTime().toHourAndMinuteString());
		valuesMap.put(getString(R.string.lbl_working_pause_drive_and_rest_details_activity_remaining_rest_time),
				analysisResult.getWorkingPause().getNeededPauseTimeUntilEndOfWork().toHourAndMinuteString());
		// The rest duration row is added only when a rest duration is present, so the table can be
		// one row shorter.
		if (analysisResult.getWorkingPause() != null && analysisResult.getWorkingPause().getRestDuration() != null) {
			valuesMap.put(getString(R.string.lbl_drive_and_rest_rest_overview_activity_rest_duration),
					analysisResult.getWorkingPause().getRestDuration().toHourAndMinuteString());
		}

		addValuesList(valuesMap);
	}
}
