/*
 * Totals the allowed work in the week that holds the most recent activity and derives a rest span
 * from that total. calc anchors the week to the end of the last activity, cuts the activities at
 * the week start, and sums those that match the weekly work templates. It then projects a rest end
 * from the last activity's end plus the entry's duration until the next exceeding. It stores the
 * span from that point to the end of the week.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.worktime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOActivityTemplateComparator;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WeeklyWorkTimeDtcoAnalysisResultEntry;

import java.util.Date;
import java.util.List;

/**
 * Weekly Work Time Algorithm.
 * <p/>
 * Sums up the allowed work activities since the start of the current week.
 */
public class WeeklyWorkTimeDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm {

	/**
	 * Reused across runs; every field is overwritten by calc and the same object is returned to
	 * callers.
	 */
	private final WeeklyWorkTimeDtcoAnalysisResultEntry workTimeDtcoAnalysisResultEntry = new WeeklyWorkTimeDtcoAnalysisResultEntry();

	private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;

	public WeeklyWorkTimeDtcoAnalysisAlgorithm(DTCOAnalysisAlgorithmSettingsWithTemplates settings) {
		this.settings = settings;
	}

	@Override
	public void calc(IDtcoActivityList activityList, DTCOAnalysisContext dtcoAnalysisContext) {
		// The week is chosen from the last activity's end, not from the current time.
		final Date start = DateUtilities.toStartOfWeek(getLast(activityList.getList()).getEndTime());
		this.workTimeDtcoAnalysisResultEntry.startOfWeek = start;

		final List<IDtcoActivity> activities = getActivitiesAfterDateWithMidnightSplitt(activityList.getList(), start);
		final DTCOActivityTemplateComparator allowedWorkActivitiesComperator = DTCOActivityTemplateComparator
				.getInstanceFromTemplates(settings.getWeeklyWorktimeAlgoAllowedActivities().getAllowedActivities());
		// The list's last activity is passed so the comparator can tell which activity is the last
		// one.
		this.workTimeDtcoAnalysisResultEntry.workTimeInThisWeek = getTotalDuration(filterAvailableAndCodriverOut(getActivitiesOfType(activities, allowedWorkActivitiesComperator, activityList.getLast())));
		
		// The week ends seven days after its start; e.g. a week starting Monday 00:00 ends the
		// following Monday 00:00.
		final Date endOfWeek = DateUtilities.addDays(start, 7);
		// Read only after workTimeInThisWeek is stored, so the entry sees this run's total.
		final Date endOfNextRest = DateUtilities.add(getLast(activityList.getList()).getEndTime(), workTimeDtcoAnalysisResultEntry.getDurationUntilNextExceeding());
		// Span from the projected rest end to the week end; e.g. a last end of Wednesday 12:00
		// plus 20h gives Thursday 08:00, leaving 112h until the following Monday 00:00.
		this.workTimeDtcoAnalysisResultEntry.nextRestDuration =  new Duration(endOfNextRest, endOfWeek);
	}

	@Override
	public DtcoViewFilterType getAlgoType() {
		return DtcoViewFilterType.WeeklyWork;
	}

	@Override
	public void setResult(IDtcoAnalysisResult analysisResult) {
		analysisResult.setWeeklyWorkTime(workTimeDtcoAnalysisResultEntry);
	}

	@Override
	public IDtcoAnalysisResultEntry getResultEntry() {
		return workTimeDtcoAnalysisResultEntry;
	}

}
