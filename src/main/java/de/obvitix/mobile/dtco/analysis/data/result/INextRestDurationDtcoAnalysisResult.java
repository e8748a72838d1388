package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.base.utils.datetime.Duration;

/**
 * result interface of a dtco next rest duration algorithm run<br>
 * <code>
 * each {@link IDtcoAnalysisResult} is able to hold data for this algorithm type:<br>
 * - {@link DailyRestDtcoAnalysisResultEntry}<br>
 * - {@link WeeklyRestDtcoAnalysisResultEntry}<br>
 * - {@link DrivingPauseDtcoAnalysisResultEntry}<br>
 * </code> which are special extended types of {@link INextRestDurationDtcoAnalysisResult}
 * 
 * @see IDtcoAnalysisResult
 */
public interface INextRestDurationDtcoAnalysisResult extends IDtcoAnalysisResultEntry {

    /**
     * @return the already used {@link Duration}
     */
    Duration getAlreadyUsedDuration();

    /**
     * @return the {@link Duration} until the next rest
     */
    Duration getDurationUntilNextRest();

    /**
     * @return the maximum allowed driving time
     */
    Duration getMaxAllowedDrivingDuration();

    /**
     * @return the {@link Duration} of the next rest
     */
    @Override
    Duration getNextRestDuration();

    /**
     * @return the {@link Duration} of a the rest
     */
    public Duration getRestDuration();

    /**
     * set the {@link Duration} of the rest
     */
    public void setRestDuration(Duration restDuration);
}
