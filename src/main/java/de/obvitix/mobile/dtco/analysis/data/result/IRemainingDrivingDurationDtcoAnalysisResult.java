package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.base.utils.datetime.Duration;

/**
 * result interface of a dtco remaining driving duration algorithm run<br>
 * <code>
 * each {@link IDtcoAnalysisResult} is able to hold data for this algorithm type:<br>
 * - {@link DailyDrivingTimeDtcoAnalysisResultEntry}<br>
 * - {@link WeeklyDrivingTimeDtcoAnalysisResultEntry}<br>
 * - {@link DoubleWeekDrivingTimeDtcoAnalysisResultEntry}<br>
 * </code> which are special extended types of {@link IRemainingDrivingDurationDtcoAnalysisResult}
 * 
 * @see IDtcoAnalysisResult
 */
public interface IRemainingDrivingDurationDtcoAnalysisResult extends IDtcoAnalysisResultEntry {

    /**
     * @return the max allowed driving duration
     */
    Duration getMaxAllowedDrivingDuration();

    /**
     * @return the {@link Duration} of remaining driving time
     */
    Duration getRemainingDrivingDuration();
}
