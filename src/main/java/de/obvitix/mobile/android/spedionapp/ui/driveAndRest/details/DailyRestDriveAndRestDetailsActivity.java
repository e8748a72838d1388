/*
 * Fills the daily rest details screen from the current analysis result. insertData clears the list
 * and adds a rest row, a bar and an alarm widget for the daily rest. It then adds description and
 * reduced-rest paragraphs filled from fixed rest constants and the result, a fine paragraph only
 * when the DailyRest view filter allows it, and a key/value list. That list collects the last rest
 * end, whatever addMultiDriverDataIfAvailable contributes, and the ferry rows from
 * addFerryDetails, in that order.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.FerryRestResultEntry;

import java.util.LinkedHashMap;

public class DailyRestDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();

		clearList();

		addRest(
				analysisResult.getDailyRest(),
				getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_title), null,
				getRestIcon(),
				analysisResult.getConnectionState());

		// For a rest, the bar measures the time until the next rest is due against the maximum
		// allowed driving duration, not against a rest length.
		addBar(1,
				analysisResult.getDailyRest().getDurationUntilNextRest(),
				analysisResult.getDailyRest().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getDailyRest().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		addAlarmWidget(analysisResult.getDailyRest(), getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_title));

		// Six arguments fill the template by position: normal rest, the two split parts, part two
		// once more, the multi-driver maximum between rests, and the multi-driver normal rest.
		// That last one is a plain hour count from getTotalHours, not an hour-and-minute string.
		// Reordering these changes which value lands in which placeholder.
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_desc),
				DtcoActitityConstants.DailyRestNormalDuration.toHourAndMinuteString(),
				DtcoActitityConstants.DailyRestSplitedDurationPart1.toHourAndMinuteString(),
				DtcoActitityConstants.DailyRestSplitedDurationPart2.toHourAndMinuteString(),
				DtcoActitityConstants.DailyRestSplitedDurationPart2.toHourAndMinuteString(),
				DtcoActitityConstants.MaxDurationBetweenTwoDailyRestsInMultiDriverMode.toHourAndMinuteString(),
				DtcoActitityConstants.DailyRestNormalDurationMultiDriverMode.getTotalHours()));

		// The number of reduced rests still available comes straight from the result. It is paired
		// with the second split-rest part as the reference duration.
		addParagraph(getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_reduced_rest),
				MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_reduced_rest_desc),
						analysisResult.getDailyRest().getNrOfRemainingReducedRest(),
						DtcoActitityConstants.DailyRestSplitedDurationPart2.toHourAndMinuteString()));

		// The view filter is looked up only here, since the fine paragraph is the only part of
		// this screen that depends on it.
		DtcoViewFilter viewFilter = getDtcoViewFilter(DtcoViewFilterType.DailyRest);
		if (viewFilter.showFine) {
			addFinePragraph(getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_fine_desc));
		}

		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

		pairs.put(getString(R.string.lbl_daily_rest_drive_and_rest_details_activity_last_rest_end), DateUtilities.toString(analysisResult.getDailyRest().getLastRestEndtime()));

		// Rows added by the multi-driver helper land between the last rest end and the ferry rows,
		// because the map keeps insertion order.
		addMultiDriverDataIfAvailable(analysisResult, pairs);

		addFerryDetails(analysisResult, pairs);

		addValuesList(pairs);
	}

	/**
	 * Writes either one row or four. If the result, its daily rest or its ferry entry is null,
	 * only the ferry title with the inactive label is added. Otherwise the title reads active and
	 * is followed by interruption count, interruption duration and pause duration.
	 */
	private void addFerryDetails(IDtcoAnalysisResult analysisResult, LinkedHashMap<String, String> pairs) {
		if (analysisResult == null || analysisResult.getDailyRest() == null || analysisResult.getDailyRest().getFerryRestResultEntry() == null) {
			pairs.put(getString(R.string.lbl_daily_rest_details_ferry_title), getString(R.string.lbl_inactive));
			return;
		}

		FerryRestResultEntry ferryRestResultEntry = analysisResult.getDailyRest().getFerryRestResultEntry();
		pairs.put(getString(R.string.lbl_daily_rest_details_ferry_title), getString(R.string.lbl_active));
		pairs.put(getString(R.string.lbl_daily_rest_details_ferry_interruption_count), Integer.toString(ferryRestResultEntry.getInterruptionCount()));
		// The two ferry durations are formatted with toHHmmString, not with the hour-and-minute
		// formatter used for the other durations on this screen.
		pairs.put(getString(R.string.lbl_daily_rest_details_ferry_interruption_duration), ferryRestResultEntry.getDurationOfInterruption().toHHmmString());
		pairs.put(getString(R.string.lbl_daily_rest_details_ferry_pause_duration), ferryRestResultEntry.getDurationOfPause().toHHmmString());
	}

}
