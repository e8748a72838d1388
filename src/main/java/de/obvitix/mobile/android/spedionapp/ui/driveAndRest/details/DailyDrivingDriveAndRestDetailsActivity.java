/*
 * Fills the daily driving details screen from the current analysis result's daily driving time.
 * insertData first clears the list, then adds a summary row and a bar comparing remaining and
 * maximum daily driving, a description paragraph, the extended driving time paragraph, and an
 * optional weekly-rest paragraph driven by driver input config. It ends with an optional fine
 * paragraph and a key/value list. The DailyDriving view filter decides whether used-time figures
 * and the fine paragraph appear.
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

public class DailyDrivingDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();

		clearList();

		// When showUsedTimes is false, the used-time label and its value are both passed as null
		// rather than left out, so the remaining and maximum columns keep their argument
		// positions.
		DtcoViewFilter viewFilter = getDtcoViewFilter(DtcoViewFilterType.DailyDriving);

		addElementToList(getDrivingIcon(), getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_title),
				viewFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time) : null,
				viewFilter.showUsedTimes ? analysisResult.getDailyDrivingTime().drivingDurationSinceLastRest.toHourAndMinuteString() : null,
				getString(R.string.lbl_drive_and_rest_time_remaining_driving_time),
				analysisResult.getDailyDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(),
				getString(R.string.lbl_drive_and_rest_time_driving_max_time),
				analysisResult.getDailyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(),
				null,
				analysisResult.getDailyDrivingTime().getRemainingDrivingDuration());

		// The bar sets remaining daily driving against the maximum allowed. Its end labels are the
		// zero-hours string and the formatted maximum, so a 9 h maximum gives a bar labelled from
		// zero to that 9 h string.
		addBar(1,
				analysisResult.getDailyDrivingTime().getRemainingDrivingDuration(),
				analysisResult.getDailyDrivingTime().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getDailyDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		addDescriptionPragraph(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_desc));

		// The template gets the remaining extended driving durations as its only argument, passed
		// as the raw value and not as a formatted duration string.
		addParagraph(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_title),
				MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_desc),
						analysisResult.getDailyDrivingTime().getRemainingExtendedDrivingDurations()));

		// The extra paragraph needs both a configured entry for this input type and its enabled
		// flag. A missing (null) entry or a disabled one skips the paragraph without error.
		DriveAndRestDriverInputConfigEntry increaseBeroreWeeklyRestEntry = driverInputConfig.getEntryForInputType(DriveAndRestDriverInputType.INCREASE_DRIVING_TIME_TO_REACH_WEEKLY_REST_DESTINATION);
		if (increaseBeroreWeeklyRestEntry != null && increaseBeroreWeeklyRestEntry.enabled) {
			// The input's own description and the screen-specific text are joined with a single
			// newline into one paragraph body.
			addParagraph(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_prior_weekly_rest_title),
					getString(R.string.lbl_drive_and_rest_input_increase_driving_before_weekly_rest_description)
							+ "\n"
							+ getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_extended_driving_time_prior_weekly_rest_desc));

		}

		if (viewFilter.showFine) {
			addFinePragraph(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_fine_desc));
		}

		// LinkedHashMap keeps insertion order, so the rows follow the order of the put calls
		// below. Putting the same label twice would replace the value but keep its first position.
		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

		pairs.put(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_driving_start), DateUtilities.toString(analysisResult.getDailyDrivingTime().drivingPeridoStart));
		pairs.put(getString(R.string.lbl_daily_driving_drive_and_rest_details_activity_driving_time), analysisResult.getDailyDrivingTime().drivingDurationSinceLastRest.toHourAndMinuteString());
		// The inherited helper turns the boolean flag into yes/no text, while the two rows above
		// format a date and a duration.
		pairs.put(getString(R.string.lbl_drive_and_rest_details_activity_exceed_before_weekly_rest), booleanToYesNoString(analysisResult.getDailyDrivingTime().hasIncreasedDrivingTimeToReachWeeklyRestDestination));

		addValuesList(pairs);
	}

}
