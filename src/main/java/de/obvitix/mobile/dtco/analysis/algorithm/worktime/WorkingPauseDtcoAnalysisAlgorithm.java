/*
 * Tracks work and pause time since the last daily rest ended, to show whether a working pause has
 * been taken. calc makes sure the daily rest algorithm has run and takes the day start from its
 * result, or from the first activity when no rest is recorded. It then walks the activities in
 * order, keeping running totals of pause and work time. Pause time only counts once work has
 * started. It also passes a copy of the list, merged by the pause templates, to the inherited
 * current-rest calculation. The three totals are written into one result object that both getters
 * return.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.worktime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.AbstractRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.data.activity.CustomizableDtcoActivityMergeAlgo;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WorkingPauseDtcoAnalysisResultEntry;

import java.util.Date;
import java.util.List;

/**
 * currently calculates
 * - current daily work time without pause
 * - current continous work without pause (more than continous driving time than)
 * <p/>
 * from this two one can determine if work pause is alreay exceeded
 */
public class WorkingPauseDtcoAnalysisAlgorithm extends AbstractRestDtcoAnalysisAlgorithm {

	/**
	 * Reused across runs; calc overwrites its three durations on each run.
	 */
	WorkingPauseDtcoAnalysisResultEntry result = new WorkingPauseDtcoAnalysisResultEntry();

	private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;
	private final DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm;

	public WorkingPauseDtcoAnalysisAlgorithm(DTCOAnalysisAlgorithmSettingsWithTemplates settings, final DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm) {
		this.settings = settings;
		this.dailyRestDtcoAnalysisAlgorithm = dailyRestDtcoAnalysisAlgorithm;
	}

	/**
	 * Built from the settings on every call, so each check uses the current pause templates.
	 */
	private DTCOActivityTemplateComparator getPauseComparator() {
		return DTCOActivityTemplateComparator.getInstanceFromTemplates(settings.getDailyWorktimePauseActivities().getAllowedActivities());
	}

	private DTCOActivityTemplateComparator getWorkComparator() {
		return DTCOActivityTemplateComparator.getInstanceFromTemplates(settings.getDailyWorktimeAlgoAllowedWorkActivities().getAllowedActivities());
	}

	/**
	 * A matching pause only counts if it is at least MinSingleWorkingPauseDuration long; a shorter
	 * one is handled as a non-pause by calc.
	 */
	private boolean isPause(IDtcoActivity anActivity, IDtcoActivity lastActivity) {
		final boolean isLastActivity = anActivity.equals(lastActivity);
		if (getPauseComparator().isMatchingActivity(anActivity, isLastActivity)) {
			if (anActivity.getDuration().isSmallerThan(DtcoActitityConstants.MinSingleWorkingPauseDuration)) {
				return false;// too short pause
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * The last activity is compared by equals, so the comparator can handle the last, possibly
	 * ongoing, activity separately.
	 */
	private boolean isWork(IDtcoActivity anActivity, IDtcoActivity lastActivity) {
		final boolean isLastActivity = anActivity.equals(lastActivity);
		return getWorkComparator().isMatchingActivity(anActivity, isLastActivity);
	}

	@Override
	public void calc(IDtcoActivityList activityList, DTCOAnalysisContext dtcoAnalysisContext) {
		if (!dailyRestDtcoAnalysisAlgorithm.isCalculationDone()) {
			dailyRestDtcoAnalysisAlgorithm.calc(activityList, dtcoAnalysisContext);
		}

		// Works on a clone so that merging pause activities does not change the caller's list,
		// which the loop below still reads unmerged.
		final IDtcoActivityList mergedActivties = activityList.getClone();
		mergedActivties.merge(new CustomizableDtcoActivityMergeAlgo(getPauseComparator()));

		final DailyRestDtcoAnalysisResultEntry dailyRestDurations = (DailyRestDtcoAnalysisResultEntry) dailyRestDtcoAnalysisAlgorithm.getResultEntry();
		final UTCDate lastRestEndtime = dailyRestDurations.getLastRestEndtime() != null ? new UTCDate(dailyRestDurations.getLastRestEndtime()) : null;

		// Without a recorded rest end, the day starts at the first activity.
		final Date lastDailyRestEndedTime = lastRestEndtime != null ? lastRestEndtime : getFirst(activityList.getList()).getStartTime();

		final List<IDtcoActivity> activityes = getActivitiesAfterDate(activityList.getList(), lastDailyRestEndedTime);

		Duration pauseDurationSinceWorkingStart = new Duration();
		Duration pauseDurationSinceLastWork = new Duration();
		Duration workingDurationSincePause = new Duration();
		Duration workingDurationSinceWorkingStart = new Duration();
		// Pauses before the first work activity are ignored, so idle time at the start of the day
		// does not count as a pause.
		Boolean workingStarted = false;

		for (int i = 0; i < activityes.size(); i++) {
			final IDtcoActivity anActivity = activityes.get(i);
			if (isPause(anActivity, activityList.getLast())) {

				if (workingStarted) {
					// A qualifying pause after work adds to both pause totals and restarts the
					// work-since-pause count; e.g. 3h work, a 45m pause, then 2h work (if 45m
					// meets the minimum) end with 45m pause, 2h since pause and 5h total.
					pauseDurationSinceWorkingStart.addDuration(anActivity.getDuration());
					pauseDurationSinceLastWork.addDuration(anActivity.getDuration());
					workingDurationSincePause = new Duration();
				}

			} else {
				// not a pause
				pauseDurationSinceLastWork = new Duration();

				// An activity that is neither a pause nor work adds nothing and does not restart
				// workingDurationSincePause.
				if (isWork(anActivity, activityList.getLast())) {
					workingStarted = true;
					workingDurationSincePause.addDuration(anActivity.getDuration());
					workingDurationSinceWorkingStart.addDuration(anActivity.getDuration());
				}
			}

		}

		// Hands the merged list and the same pause comparator to the inherited current-rest
		// calculation; the merged list is used only here.
		insertCurrentRestDuration(mergedActivties.getList(), getPauseComparator());

		result.setPauseDurationSinceWorkingStart(pauseDurationSinceWorkingStart);
		result.setWorkingDurationSincePause(workingDurationSincePause);
		result.setWorkingDurationSinceWorkingStart(workingDurationSinceWorkingStart);
	}

	@Override
	public DtcoViewFilterType getAlgoType() {
		return DtcoViewFilterType.WorkingPause;
	}

	@Override
	public void setResult(IDtcoAnalysisResult analysisResult) {
		analysisResult.setWorkingPause(result);
	}

	@Override
	public INextRestDurationDtcoAnalysisResult getDtcoAnalysisResult() {
		return result;
	}

	@Override
	public IDtcoAnalysisResultEntry getResultEntry() {
		return result;
	}
}
