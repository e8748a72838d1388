/*
 * Builds four drive-and-rest summaries for the activity list: one daily, one weekly, one
 * double-week and one monthly. calc clears the shared summary, exits early when there is nothing
 * to summarise, and then fills one item per period in that order. The daily item starts at the end
 * of the last daily rest, taken from the injected rest algorithm. The other three items start at
 * the beginning of the week, double week or month that holds the end of the last activity. Every
 * item is filled by the same helper, which sums the driving, work and availability durations after
 * its start and adds the item to the summary.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.summary;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestForDrivingTimeDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryItem;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryResult;
import de.obvitix.mobile.dtco.analysis.data.result.summary.SummaryType;

import java.util.Date;
import java.util.List;

public class DriveAndRestTimeSummaryAlgorithm extends AbstractDtcoAnalysisAlgorithm {
	/**
	 * Single instance reused across runs; calc clears it before anything else, so each run starts
	 * from an empty summary.
	 */
	private DriveAndRestTimesSummaryResult summary = new DriveAndRestTimesSummaryResult();

	/**
	 * Shared rest algorithm whose result supplies the start of the daily item; it is only run here
	 * if it has not run already.
	 */
	private DailyRestForDrivingTimeDtcoAnalysisAlgorithm dailyRestForDrivingTimeDtcoAnalysisAlgorithm;

	public DriveAndRestTimeSummaryAlgorithm(DailyRestForDrivingTimeDtcoAnalysisAlgorithm algo) {
		super();
		this.dailyRestForDrivingTimeDtcoAnalysisAlgorithm = algo;
	}

	/**
	 * The rest algorithm is calculated lazily, so its result entry is valid even when this
	 * algorithm runs first.
	 */
	private void calcDailySummary(IDtcoActivityList activityList, DTCOAnalysisContext dtcoAnalysisContext) {
		if (!dailyRestForDrivingTimeDtcoAnalysisAlgorithm.isCalculationDone()) {
			dailyRestForDrivingTimeDtcoAnalysisAlgorithm.calc(activityList, dtcoAnalysisContext);
		}
		DailyRestDtcoAnalysisResultEntry dailyRestResult = (DailyRestDtcoAnalysisResultEntry) dailyRestForDrivingTimeDtcoAnalysisAlgorithm.getResultEntry();
		// A missing rest end stays null instead of being wrapped, so the fallback on the next line
		// can take over.
		Date lastRestEnd = dailyRestResult.getLastRestEndtime() != null ? new UTCDate(dailyRestResult.getLastRestEndtime()) : null;
		// Without a recorded rest end, the day starts with the first activity; e.g. activities
		// from 06:00 with no rest give a daily item starting at 06:00.
		lastRestEnd = lastRestEnd != null ? lastRestEnd : getFirst(activityList.getList()).getStartTime();

		DriveAndRestTimesSummaryItem item = new DriveAndRestTimesSummaryItem(SummaryType.Daily);
		item.setStart(lastRestEnd);
		calcDurationsAndAddToResult(activityList, item);
	}

	private void calcDoubleWeekSummary(IDtcoActivityList activityList) {
		DriveAndRestTimesSummaryItem item = new DriveAndRestTimesSummaryItem(SummaryType.DoubleWeek);
		// Anchored to the end of the last activity, so the double week is the one that holds the
		// most recent activity.
		item.setStart(AbstractDtcoAnalysisAlgorithm.getStartOfDoubleWeek(getLast(activityList.getList()).getEndTime()));
		calcDurationsAndAddToResult(activityList, item);
	}

	/**
	 * Shared by all four periods: activities are cut at the item's start via
	 * getActivitiesAfterDateWithMidnightSplitt, then summed per type.
	 */
	private void calcDurationsAndAddToResult(IDtcoActivityList activityList, DriveAndRestTimesSummaryItem item) {
		// Everything before item.getStart() is left out, so each total only covers its own period.
		List<IDtcoActivity> activities = getActivitiesAfterDateWithMidnightSplitt(activityList.getList(), item.getStart());

		item.setDrivingTime(AbstractDtcoAnalysisAlgorithm.getTotalDurationOfType(activities, ActivityType.Driving));
		item.setWorkingTime(AbstractDtcoAnalysisAlgorithm.getTotalDurationOfType(activities, ActivityType.Work));
		item.setAvailableTime(AbstractDtcoAnalysisAlgorithm.getTotalDurationOfType(activities, ActivityType.Availablility));

		// Items are added in the order calc calls the helpers: daily, week, double week, month.
		summary.addItem(item);
	}

	private void calcMonthlySummary(IDtcoActivityList activityList) {
		DriveAndRestTimesSummaryItem item = new DriveAndRestTimesSummaryItem(SummaryType.Month);
		item.setStart(DateUtilities.toStartOfMonth(AbstractDtcoAnalysisAlgorithm.getLast(activityList.getList()).getEndTime()));
		calcDurationsAndAddToResult(activityList, item);
	}

	private void calcWeeklySummary(IDtcoActivityList activityList) {
		DriveAndRestTimesSummaryItem item = new DriveAndRestTimesSummaryItem(SummaryType.Week);
		item.setStart(DateUtilities.toStartOfWeek(AbstractDtcoAnalysisAlgorithm.getLast(activityList.getList()).getEndTime()));
		calcDurationsAndAddToResult(activityList, item);
	}

	@Override
	public void calc(IDtcoActivityList activityList, DTCOAnalysisContext dtcoAnalysisContext) {
		// Clearing happens before the input check, so null or empty input leaves an empty summary
		// rather than the last run's items.
		summary.clear();

		// Guards the getFirst/getLast calls in the helpers, which need at least one activity.
		if ((activityList == null) || (activityList.getList() == null) || (activityList.getList().size() <= 0)) {
			return;
		}

		calcDailySummary(activityList, dtcoAnalysisContext);

		calcWeeklySummary(activityList);

		calcDoubleWeekSummary(activityList);

		calcMonthlySummary(activityList);
	}

	@Override
	public DtcoViewFilterType getAlgoType() {
		return DtcoViewFilterType.Summary;
	}

	@Override
	public void setResult(IDtcoAnalysisResult analysisResult) {
		analysisResult.setSummary(summary);
	}

	@Override
	public IDtcoAnalysisResultEntry getResultEntry() {
		// This algorithm publishes only through setResult; it has no single result entry for other
		// algorithms to read.
		return null;
	}
}
