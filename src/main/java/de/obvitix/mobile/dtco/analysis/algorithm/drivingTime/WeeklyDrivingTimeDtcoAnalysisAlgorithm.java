/*
 * Computes the driving in the calendar week of the last activity's end and the rest time left once
 * the weekly limit would be reached. Driving after the week start is summed into one result entry.
 * When the daily rest algorithm, run here if not yet done, reports a last rest end, the base class
 * may replace the weekly limit with an increased one for reaching a weekly rest destination. The
 * time until the next exceeding, added to the last activity's end, then gives a rest start, and
 * the rest runs to the week's end seven days after its start.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.drivingTime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.UTCDate;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.IncreasedDrivingTimeToReachWeeklyRestDestinationResult;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.WeeklyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;

import java.util.Date;

public class WeeklyDrivingTimeDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm {
    /**
     * Created with the instance and reused, so each calc overwrites its week start, driving total
     * and rest duration.
     */
    private final WeeklyDrivingTimeDtcoAnalysisResultEntry weeklyDrivingTimeDtcoAnalysisResultEntry = new WeeklyDrivingTimeDtcoAnalysisResultEntry();

    /**
     * Only passed to the base-class calculation of the increased limit.
     */
    private final DTCOAnalysisAlgorithmSettingsWithTemplates settings;

    /**
     * Used only for its last rest end; it is passed in from outside, so it is calculated here only
     * if its done flag is unset.
     */
    private final DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm;

    public WeeklyDrivingTimeDtcoAnalysisAlgorithm(DailyRestDtcoAnalysisAlgorithm dailyRestDtcoAnalysisAlgorithm,
                                                  DTCOAnalysisAlgorithmSettingsWithTemplates settings,
                                                  IDriveAndRestDriverInputRepository driverInputRepository) {
        super(driverInputRepository);
        this.settings = settings;
        this.dailyRestDtcoAnalysisAlgorithm = dailyRestDtcoAnalysisAlgorithm;
    }

    @Override
    public void calc(IDtcoActivityList activityList, DTCOAnalysisContext context) {
        // The week is fixed by the end of the last recorded activity, not by the current time.
        Date weekStart = DateUtilities.toStartOfWeek(getLast(activityList.getList()).getEndTime());

        weeklyDrivingTimeDtcoAnalysisResultEntry.weekStartDate = weekStart;
        weeklyDrivingTimeDtcoAnalysisResultEntry.drivingDurationInWeek = getDrivingDurationAfterDate(activityList.getList(), weekStart);

        Date weekEnd = DateUtilities.addDays(weekStart, 7);
        if (!dailyRestDtcoAnalysisAlgorithm.isCalculationDone()) {
            System.out.print("DailyRestDtcoAnalysisAlgorithm Calculations not done -> recalc once");
            dailyRestDtcoAnalysisAlgorithm.calc(activityList, context);
        }
        // getResultEntry returns the general entry type, so the cast is needed to read the last
        // rest end.
        DailyRestDtcoAnalysisResultEntry dailyRestnResult = (DailyRestDtcoAnalysisResultEntry) dailyRestDtcoAnalysisAlgorithm.getResultEntry();

        UTCDate lastRestEndTime = dailyRestnResult.getLastRestEndtime() != null ? new UTCDate(dailyRestnResult.getLastRestEndtime()) : null;

        // Without any daily rest end, the increased-limit check is skipped and the maximum stays
        // as the entry already holds it.
        if (lastRestEndTime != null) {
            IncreasedDrivingTimeToReachWeeklyRestDestinationResult increasedTime = calcMaxAllowedDrivingDurationWithIncreasedTimeToReachWeeklyRestDestination(
                    DtcoActitityConstants.MaxAllowedWeeklyDrivingTime, weeklyDrivingTimeDtcoAnalysisResultEntry.weekStartDate, lastRestEndTime, activityList,
                    context, settings);
            // A result without the increased allowance carries the weekly default.
            if (increasedTime != null) {
                weeklyDrivingTimeDtcoAnalysisResultEntry.maxAllowedDrivingDuration = increasedTime.maxAllowedTotalDrivingDuration;
                weeklyDrivingTimeDtcoAnalysisResultEntry.hasIncreasedDrivingTimeToReachWeeklyRestDestination =
                        increasedTime.hasIncreasedDrivingTimeToReachWeeklyRestDestination;
            }
        }

        // Evaluated after the maximum may have been replaced above. Example: 6 hours left after a
        // last activity ending Tuesday 18:00 puts the rest start at Wednesday 00:00.
        Date nextRestStart = DateUtilities.add(getLast(activityList.getList()).getEndTime(), weeklyDrivingTimeDtcoAnalysisResultEntry.getDurationUntilNextExceeding());

        // The rest runs from that start to the end of the week, seven days after the week start.
        weeklyDrivingTimeDtcoAnalysisResultEntry.nextRestDuration = new Duration(nextRestStart, weekEnd);
    }

    @Override
    public DtcoViewFilterType getAlgoType() {
        return DtcoViewFilterType.WeeklyDriving;
    }

    @Override
    public void setResult(IDtcoAnalysisResult result) {
        result.setWeeklyDrivingTime(weeklyDrivingTimeDtcoAnalysisResultEntry);
    }

    @Override
    public IDtcoAnalysisResultEntry getResultEntry() {
        return weeklyDrivingTimeDtcoAnalysisResultEntry;
    }
}
