/*
 * Builds the weekly rest details screen from the analysis result. After clearing the list,
 * insertData appends the rest summary, a progress bar and an alarm widget. If the result holds
 * reduced weekly rests still to compensate, it adds a numbered list of them. It then adds the
 * description, the abroad paragraph, the fine paragraph when the WeeklyRest filter allows it, and
 * finally a table. That table holds the last and next rest times, the driving time since the last
 * rest, and the countries used for the rule.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.model.ReducedWeeklyRestToCompensate;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

public class WeeklyRestDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();
		clearList();

		addRest(analysisResult.getWeeklyRest(), getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_title), null,
				getRestIcon(), analysisResult.getConnectionState());

		// The bar runs from zero to the maximum allowed driving duration and is filled according
		// to the time left until the next weekly rest.
		addBar(1,
				analysisResult.getWeeklyRest().getDurationUntilNextRest(),
				analysisResult.getWeeklyRest().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getWeeklyRest().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		addAlarmWidget(analysisResult.getWeeklyRest(),
				getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_title));

		Date currentDate = new Date();
		currentDate.setTime(1427576501000L);
		ArrayList<ReducedWeeklyRestToCompensate> uncompensatedReducedWeeklyRests = analysisResult.getWeeklyRest().getDetectedReducedWeeklyRestsToCompensate();
		// The whole compensation section is skipped when the list is null or empty, so no empty
		// heading appears.
		if (uncompensatedReducedWeeklyRests != null &&
				!uncompensatedReducedWeeklyRests.isEmpty()) {
			String title = getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_rests_to_compensate_title);
			LinkedHashMap<String, String> restsList = new LinkedHashMap<String, String>(uncompensatedReducedWeeklyRests.size());

			for (int i = 0; i < uncompensatedReducedWeeklyRests.size(); i++) {
				ReducedWeeklyRestToCompensate reducedRest = uncompensatedReducedWeeklyRests.get(i);

				// This duration is built from the regular weekly rest minimum and the length of
				// the reduced rest. It fills the fourth slot of the item text.
				Duration missingReducedRestTime = new Duration(
						new Duration(DtcoActitityConstants.MinRegularWeekRestDuration),
						reducedRest.getDuration());
				// The pattern receives five values in this order: rest start, rest end, rest
				// length, missing time, and the next expiry after the download date. Only the
				// expiry is formatted as UTC; the other times use the short day-time format.
				String htmlItem = MessageFormatWithQuoteEscaping.format(
						getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_rests_to_compensate_text),
						DateUtilities.toShortDayTimeString(reducedRest.getStartTime()),
						DateUtilities.toShortDayTimeString(reducedRest.getEndTime()),
						reducedRest.getDuration().toHourAndMinuteString(),
						missingReducedRestTime.toHourAndMinuteString(),
						DateUtilities.toUTCShortDayTimeString(reducedRest.getNextExpirationAfterDate(analysisResult.getDownloadDate())));
				// Each key is prefixed with its 1-based position, for example "1. " and "2. ".
				// Without the prefix, all entries would share the same label and the map would
				// keep only the last one.
				restsList.put((i + 1) + ". " + getString(R.string.activity_rest), htmlItem);
			}
			addList(title, restsList, true);
		}

		addDescriptionPragraph(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_desc));
		// The abroad text has the app name substituted through the branding helper before it is
		// shown.
		addParagraph(getString(R.string.lbl_weekly_rest_drive_and_rest_details_abroad_title),
				CompanyBrandingHelper.replaceAppName(this, getString(R.string.lbl_weekly_rest_drive_and_rest_details_abroad_desc)));

		if (getDtcoViewFilter(DtcoViewFilterType.WeeklyRest).showFine) {
			addFinePragraph(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_fine_desc));
		}

		LinkedHashMap<String, String> valuesMap = new LinkedHashMap<String, String>();
		valuesMap.put(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_next_rest_start_time),
				DateUtilities.toString(analysisResult.getWeeklyRest().NextRestStartDate));
		valuesMap.put(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_last_rest_end),
				DateUtilities.toString(analysisResult.getWeeklyRest().LastRestEndDate));
		// This is the maximum minus the time left until the next rest. For example, a maximum of
		// 10:00 with 3:30 left gives 6:30 driven since the last rest.
		Duration drivingDurationSinceLastRest = new Duration(analysisResult.getWeeklyRest().getMaxAllowedDrivingDuration().getDuration()
				- analysisResult.getWeeklyRest().getDurationUntilNextRest().getDuration());
		valuesMap.put(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_duration_since_last_rest),
				drivingDurationSinceLastRest.toHHmmString());

		valuesMap.put(getString(R.string.lbl_weekly_rest_drive_and_rest_details_activity_duration_of_last_rest), analysisResult.getWeeklyRest().getDurationOfLastWeeklyRest().toHHmmString());
		String nextRestShortAndAbroadPossible = booleanToYesNoString(analysisResult.getWeeklyRest().isNextRestShortAndAbroadPossible);
		valuesMap.put(getString(R.string.lbl_weekly_rest_drive_and_rest_details_next_short_rest_only_abroad), nextRestShortAndAbroadPossible);

		valuesMap.put(getString(R.string.driver_residence_country), analysisResult.getWeeklyRest().usedDriverResidenceCountry);
		valuesMap.put(getString(R.string.operations_centre_country), analysisResult.getWeeklyRest().usedOperationsCentreCountry);
		// The current country row appears only when a current country was used. It is shown as the
		// country, " - ", and the time it was recorded.
		if (analysisResult.getWeeklyRest().usedCurrentCountry != null) {
			String currentCountry = analysisResult.getWeeklyRest().usedCurrentCountry +
					" - " + DateUtilities.toString(analysisResult.getWeeklyRest().usedCurrentCountryTimestamp);
			valuesMap.put(getString(R.string.current_country), currentCountry);
		}
		addValuesList(valuesMap);
	}
}
