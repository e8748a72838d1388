package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.base.utils.datetime.Duration;

/**
 * result interface of a dtco remaining worktime algorithm run<br>
 * <code>
 * each {@link IDtcoAnalysisResult} is able to hold data for this algorithm type:<br>
 * - {@link DailyWorkTimeDtcoAnalysisResultEntry}<br>
 * - {@link WeeklyWorkTimeDtcoAnalysisResultEntry}<br>
 * </code> which are special extended types of {@link IRemainingWorktimeDtcoAnalysisResult}
 * 
 * @see IDtcoAnalysisResult
 */
public interface IRemainingWorktimeDtcoAnalysisResult extends IDtcoAnalysisResultEntry {

    /**
     * @return the max allowed worktime duration
     */
    Duration getMaxAllowedWorkTime();

    /**
     * @return the {@link Duration} of remaining worktime
     */
    Duration getRemainingWorkTime();

}
