/*
 * Fills the driving pause details screen from the current analysis result. It adds a rest row, a
 * bar and an alarm widget for the driving pause, then a description made of the general and
 * multi-manning texts. A fine paragraph follows only when the DrivingPause view filter allows it.
 * The screen ends with a list stating whether the pause was split and how much has been driven
 * since it.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest.details;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.ui.driveAndRest.AbstractDriveAndRestDetailsActivity;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilter;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;

import java.util.LinkedHashMap;

public class DrivingPauseDriveAndRestDetailsActivity extends AbstractDriveAndRestDetailsActivity {

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_title);
	}

	@Override
	protected void insertData() {
		IDtcoAnalysisResult analysisResult = getDtcoAnalysisResult();

		clearList();

		addRest(analysisResult.getDrivingPause(),
				getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_title), null,
				getRestIcon(),
				analysisResult.getConnectionState());

		// The bar measures time until the next pause is due against the maximum allowed driving
		// duration. Its end labels are the zero-hours string and the formatted maximum.
		addBar(1,
				analysisResult.getDrivingPause().getDurationUntilNextRest(),
				analysisResult.getDrivingPause().getMaxAllowedDrivingDuration(),
				getString(R.string.lbl_drive_and_rest_time_progress_zero_hours),
				analysisResult.getDrivingPause().getMaxAllowedDrivingDuration().toHourAndMinuteString());

		addAlarmWidget(analysisResult.getDrivingPause(), getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_title));

		// The two descriptions are joined with two newlines, which leaves a blank line so the
		// multi-manning text forms its own paragraph.
		addDescriptionPragraph(getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_desc)
				+ "\n\n"
				+ getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_desc_multi_manning));

		DtcoViewFilter viewFilter = getDtcoViewFilter(DtcoViewFilterType.DrivingPause);
		if (viewFilter.showFine) {
			addFinePragraph(getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_fine_desc));
		}

		LinkedHashMap<String, String> pairs = new LinkedHashMap<String, String>();

		// The split flag picks the yes or no label. Both branches use the same key, so exactly one
		// split row is added.
		if (analysisResult.getDrivingPause().wasSplitedPause) {
			pairs.put(getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_is_rest_splitted), getString(R.string.lbl_yes));
		} else {
			pairs.put(getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_is_rest_splitted), getString(R.string.lbl_no));
		}

		// Driving time since the pause goes in after the split row, and the LinkedHashMap keeps
		// that order in the list.
		pairs.put(getString(R.string.lbl_driving_pause_drive_and_rest_details_activity_driving_time_since_last_rest), analysisResult.getDrivingPause().drivingDurationSincePause.toHourAndMinuteString());

		addValuesList(pairs);
	}

}
