/*
 * Works out how much driving falls into the current two-week period and how much rest time is left
 * once the next limit would be reached. The base class derives the period start from the last
 * activity's end, and the driving after that start is summed into one result entry. The time until
 * the next exceeding, added to the last activity's end, gives the start of a rest that runs to the
 * period's end.
 */
package de.obvitix.mobile.dtco.analysis.algorithm.drivingTime;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.AbstractDtcoAnalysisAlgorithm;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterType;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DoubleWeekDrivingTimeDtcoAnalysisResultEntry;

import java.util.Date;

public class DoubleWeekDrivingTimeDtcoAnalysisAlgorithm extends AbstractDtcoAnalysisAlgorithm {
    /**
     * One entry per instance, overwritten by each calc and handed out by setResult and
     * getResultEntry.
     */
    private DoubleWeekDrivingTimeDtcoAnalysisResultEntry weeklyDrivingTimeDtcoAnalysisResultEntry = new DoubleWeekDrivingTimeDtcoAnalysisResultEntry();

    @Override
    public void calc(IDtcoActivityList activityList, DTCOAnalysisContext context) {
        Date doubleWeekStart = getStartOfDoubleWeek(getLast(activityList.getList()).getEndTime());

        weeklyDrivingTimeDtcoAnalysisResultEntry.doubleWeekStartDate = doubleWeekStart;
        weeklyDrivingTimeDtcoAnalysisResultEntry.drivingDurationInDoubleWeek = getDrivingDurationAfterDate(activityList.getList(), doubleWeekStart);

        Date doubleWeekEnd = DateUtilities.addDays(doubleWeekStart, 14);
        // Read from the entry only after the driving total above has been stored.
        Date nextRestStart = DateUtilities.add(getLast(activityList.getList()).getEndTime(), weeklyDrivingTimeDtcoAnalysisResultEntry.getDurationUntilNextExceeding());

        // Example: the last activity ends Wednesday 10:00 with 5 hours left before exceeding, so
        // the rest starts Wednesday 15:00 and runs to the double week's end, 14 days after its
        // start.
        weeklyDrivingTimeDtcoAnalysisResultEntry.nextRestDuration = new Duration(nextRestStart, doubleWeekEnd);
    }

    @Override
    public DtcoViewFilterType getAlgoType() {
        return DtcoViewFilterType.DoubleWeeklyDriving;
    }

    @Override
    public void setResult(IDtcoAnalysisResult result) {
        result.setDoubleWeekDrivingTime(weeklyDrivingTimeDtcoAnalysisResultEntry);
    }

    @Override
    public IDtcoAnalysisResultEntry getResultEntry() {
        return weeklyDrivingTimeDtcoAnalysisResultEntry;
    }

}
