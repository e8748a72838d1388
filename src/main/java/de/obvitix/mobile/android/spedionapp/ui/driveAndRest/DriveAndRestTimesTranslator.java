/*
 * Maps an analysis algorithm name to the string resource id of its details-screen title, covering
 * nine names. Any other value, including null, yields 0, which Android never uses as a valid
 * resource id.
 */
package de.obvitix.mobile.android.spedionapp.ui.driveAndRest;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

public class DriveAndRestTimesTranslator {

	/**
	 * Each test uses ==, so a null name fails every comparison and reaches the final return.
	 */
	public static int getAlgoName(final DTCOAnalysisAlgorithmName name) {
		if (name == DTCOAnalysisAlgorithmName.DailyDrivingTime) {
			return R.string.lbl_daily_driving_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.WeeklyDrivingTime) {
			return R.string.lbl_weekly_driving_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.DoubleWeekDrivingTime) {
			return R.string.lbl_double_week_driving_drive_and_rest_retails_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.DrivingPause) {
			return R.string.lbl_driving_pause_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.DailyRest) {
			return R.string.lbl_daily_rest_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.WeeklyRest) {
			return R.string.lbl_weekly_rest_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.DailyWorkTime) {
			return R.string.lbl_daily_work_time_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.WeeklyWorkTime) {
			return R.string.lbl_weekly_work_time_drive_and_rest_details_activity_title;
		}
		if (name == DTCOAnalysisAlgorithmName.WorkingPause) {
			return R.string.lbl_working_pause_drive_and_rest_details_activity_title;
		}
		// Callers must check for 0 before calling getString, which throws
		// Resources.NotFoundException for that id.
		return 0;
	}

}
