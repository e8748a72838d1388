/*
 * Sums the day's work since the last daily rest ended and works out how much work is allowed for
 * that day. calc first makes sure the rest and driving algorithms it depends on have run. It takes
 * the start of the day from the rest result, or from the first activity when no rest is recorded.
 * It then totals the activities that match the configured work templates into the shared result
 * entry. When the driving result shows extended driving to reach a weekly rest destination, the
 * allowed work is raised to cover that extended driving.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.worktime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.drivingTime.DailyDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.DailyWorkTimeDtcoAnalysisResultEntry;

import java.util.List;

/**
 * Daily Work Time Algorithm.
 * <p/>
 * Sums up the allowed work activities since the end of the last daily rest.
 */
public class DailyWorkTimeDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm {

	/**
	 * Reused across runs; calc overwrites its fields each time and setResult/getResultEntry hand
	 * out this same object.
	 */
	private final DailyWorkTimeDtcoAnalysisResultEntry dailyWorkTimeDtcoAnalysisResultEntry = new DailyWorkTimeDtcoAnalysisResultEntry();

	private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;

	private final DailyDrivingTimeDtcoAnalysisAlgorithm dailyDrivingTimeDtcoAnalysisAlgorithm;

	private final DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithmForDrivingAlgos;

	/**
	 * The parameter named workAlgo is the daily driving-time algorithm; its result drives the
	 * allowance extension in calc.
	 */
	public DailyWorkTimeDtcoAnalysisAlgorithm(DTCOAnalysisAlgorithmSettingsWithTemplates settings, DailyRestDtcoAnalysisAlgorithm restAlgo, DailyDrivingTimeDtcoAnalysisAlgorithm workAlgo) {
		this.settings = settings;
		this.dailyDrivingTimeDtcoAnalysisAlgorithm = workAlgo;
		this.dailyWorkTimeDtcoAnalysisResultEntry.maxAllowedWorkTime = settings.getMaxDailyWorktime();
		this.dailyRestDtcoAnalysisAlgorithmForDrivingAlgos = restAlgo;
	}

	@Override
	public void calc(IDtcoActivityList activityList, DTCOAnalysisContext dtcoAnalysisContext) {
		// Both dependencies are calculated lazily, so their result entries are ready regardless of
		// the order the algorithms are run.
		if (!dailyRestDtcoAnalysisAlgorithmForDrivingAlgos.isCalculationDone()) {
			dailyRestDtcoAnalysisAlgorithmForDrivingAlgos.calc(activityList, dtcoAnalysisContext);
		}
		if (!dailyDrivingTimeDtcoAnalysisAlgorithm.isCalculationDone()) {
			dailyDrivingTimeDtcoAnalysisAlgorithm.calc(activityList, dtcoAnalysisContext);
		}

		// Reset to the configured limit on every run, because the extension below raises it;
		// without this reset, an earlier extended value would carry over.
		this.dailyWorkTimeDtcoAnalysisResultEntry.maxAllowedWorkTime = settings.getMaxDailyWorktime();

		final DailyRestDtcoAnalysisResultEntry dailyRestDurations = (DailyRestDtcoAnalysisResultEntry) dailyRestDtcoAnalysisAlgorithmForDrivingAlgos.getResultEntry();
		final UTCDate lastRestEndtime = dailyRestDurations.getLastRestEndtime() != null ? new UTCDate(dailyRestDurations.getLastRestEndtime()) : null;
		final List<IDtcoActivity> activities;
		// The day starts at the end of the last daily rest, or at the first activity when no rest
		// has been found yet.
		if (lastRestEndtime != null) {
			activities = getActivitiesAfterDate(activityList.getList(), lastRestEndtime);
			dailyWorkTimeDtcoAnalysisResultEntry.startOfDay = lastRestEndtime;
		} else if (getFirst(activityList.getList()) == null) {
			// No activities at all: nothing counts as work on this day.
			dailyWorkTimeDtcoAnalysisResultEntry.startOfDay = null;
			dailyWorkTimeDtcoAnalysisResultEntry.workTimeOnThisDay = new Duration();
			return;
		} else {
			// Without a recorded rest, the whole list from the first activity's start counts as
			// the current day.
			activities = getActivitiesAfterDate(activityList.getList(), getFirst(activityList.getList()).getStartTime());
			dailyWorkTimeDtcoAnalysisResultEntry.startOfDay = getFirst(activityList.getList()).getStartTime();
		}

		final DTCOActivityTemplateComparator allowedWorkActivitiesComperator = DTCOActivityTemplateComparator
				.getInstanceFromTemplates(settings.getDailyWorktimeAlgoAllowedWorkActivities().getAllowedActivities());

		// Only template-matching activities count; the list's last activity is passed so the
		// comparator can tell which activity is the last one. The result then goes through
		// filterAvailableAndCodriverOut before summing.
		dailyWorkTimeDtcoAnalysisResultEntry.workTimeOnThisDay = getTotalDuration(filterAvailableAndCodriverOut(getActivitiesOfType(activities, allowedWorkActivitiesComperator, activityList.getLast())));

		// The extension applies only when the extended driving flag is set and the driving
		// allowance exceeds the normal work limit.
		if (dailyDrivingTimeDtcoAnalysisAlgorithm.getResultEntry().hasIncreasedDrivingTimeToReachWeeklyRestDestination && dailyWorkTimeDtcoAnalysisResultEntry.maxAllowedWorkTime
				.isSmallerThan(dailyDrivingTimeDtcoAnalysisAlgorithm.getResultEntry().maxAllowedDrivingDurationSinceLastRest)) {
			// allow the extended driving time plus the work done besides driving
			final Duration workTimeWithoutLastDrive = dailyWorkTimeDtcoAnalysisResultEntry.workTimeOnThisDay
					.subtractDurationToNewInstance(dailyDrivingTimeDtcoAnalysisAlgorithm.getResultEntry().drivingDurationSinceLastRest);

			// Clamped at zero when recorded driving exceeds counted work; e.g. 5h work and 6h
			// driving give 0, so the limit becomes exactly the driving allowance.
			final Duration workTimeWithoutLastDriveButNotNegative = workTimeWithoutLastDrive.getDuration() < 0 ? new Duration() : workTimeWithoutLastDrive;
			// New limit is the work besides driving plus the driving allowance; e.g. 9h work, 7h
			// driving and a 10h allowance give 2h + 10h = 12h.
			dailyWorkTimeDtcoAnalysisResultEntry.maxAllowedWorkTime = workTimeWithoutLastDriveButNotNegative
					.addDurationToNewInstance(dailyDrivingTimeDtcoAnalysisAlgorithm.getResultEntry().maxAllowedDrivingDurationSinceLastRest);
		}
	}

	@Override
	public DtcoViewFilterType getAlgoType() {
		return DtcoViewFilterType.DailyWork;
	}

	@Override
	public void setResult(IDtcoAnalysisResult analysisResult) {
		analysisResult.setDailyWorkTime(dailyWorkTimeDtcoAnalysisResultEntry);
	}

	@Override
	public IDtcoAnalysisResultEntry getResultEntry() {
		return dailyWorkTimeDtcoAnalysisResultEntry;
	}

}
