package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import java.io.Serializable;

/**
 * abstraction of results of one analysis algorithm run<br>
 * <code>
 * - {@link INextRestDurationDtcoAnalysisResult}: results of the rest algorithm<br>
 * - {@link IRemainingDrivingDurationDtcoAnalysisResult}: results of the remaining driving durations algorithm<br>
 * - {@link IRemainingWorktimeDtcoAnalysisResult}: results of the remaining worktime algorithm<br>
 * </code>
 * A {@link IDtcoAnalysisResult} can contain all of this {@link IDtcoAnalysisResultEntry}
 * 
 * @see IDtcoAnalysisResult
 */
public interface IDtcoAnalysisResultEntry extends Serializable {

    /**
     * @return the used algorithm
     */
    DTCOAnalysisAlgorithmName getAlgoName();

    /**
     * @return the {@link Duration} to the next worktime or driving time exceeding
     */
    Duration getDurationUntilNextExceeding();

    /**
     * @return the max allowed duration of the result (depends on the algorithm)
     */
    Duration getMaxAllowedDuration();

    /**
     * @return the {@link Duration} of the next rest
     */
    Duration getNextRestDuration();

}
