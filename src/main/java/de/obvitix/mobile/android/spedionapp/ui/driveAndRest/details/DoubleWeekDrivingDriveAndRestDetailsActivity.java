/*
 * Fills the two-week driving details screen from the current analysis result's double-week driving
 * time. insertData clears the list and adds a summary row and a bar comparing remaining and
 * maximum allowed driving in the double week. It then adds a description that quotes that maximum,
 * a fine paragraph when the DoubleWeeklyDriving view filter allows it, and a list with the double
 * week's start date and the driving time accumulated in it.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class DoubleWeekDrivingDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();

		clearList();
		
		DtcoViewFilter viewFilter = getDtcoViewFilter(DtcoViewFilterType.DoubleWeeklyDriving);

		// With showUsedTimes off, the used label and its value are passed as null. The remaining
		// driving duration is passed twice: once formatted, and once as the raw duration in the
		// last argument.
		addElementToList(getDrivingIcon(), getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_title),
				viewFilter.showUsedTimes ? getString(R.string.lbl_drive_and_rest_time_used_driving_time) : null,
				viewFilter.showUsedTimes ? analysisResult.getDoubleWeekDrivingTime().drivingDurationInDoubleWeek.toHourAndMinuteString() : null,
				getString(R.string.lbl_drive_and_rest_time_remaining_driving_time),
				analysisResult.getDoubleWeekDrivingTime().getRemainingDrivingDuration().toHourAndMinuteString(),
				getString(R.string.lbl_drive_and_rest_time_driving_max_time),
				analysisResult.getDoubleWeekDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString(),
				null,
				analysisResult.getDoubleWeekDrivingTime().getRemainingDrivingDuration());

		addBar(1,
				analysisResult.getDoubleWeekDrivingTime().getRemainingDrivingDuration(),
				analysisResult.getDoubleWeekDrivingTime().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getDoubleWeekDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		// The maximum allowed duration used as the bar's end label is also the template's only
		// argument, so both show the same formatted string.
		addDescriptionPragraph(MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_desc),
				analysisResult.getDoubleWeekDrivingTime().getMaxAllowedDrivingDuration().toHourAndMinuteString()));

		if (viewFilter.showFine) {
			addFinePragraph(getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_fine_desc));
		}

		// Because the map is a LinkedHashMap, rows keep the order of the put calls: start of
		// double week first, then driving time.
		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

		pairs.put(getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_start_of_double_week), DateUtilities.toString(analysisResult.getDoubleWeekDrivingTime().doubleWeekStartDate));

		pairs.put(getString(R.string.lbl_double_week_driving_drive_and_rest_retails_activity_diving_time), analysisResult.getDoubleWeekDrivingTime().drivingDurationInDoubleWeek.toHourAndMinuteString());

		addValuesList(pairs);
	}

}
