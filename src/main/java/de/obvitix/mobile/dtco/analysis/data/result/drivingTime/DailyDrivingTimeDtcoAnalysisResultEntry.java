/*
 * Holds one daily driving-time analysis result, persisted as XML attributes through Simple XML.
 * The remaining driving time is derived from the stored maximum and the driving done since the
 * last rest. The generic interface getters route into the driving-specific ones: the time until
 * the next exceeding is the remaining driving duration, and the maximum allowed duration is the
 * stored maximum since the last rest. The next required rest is always the daily minimum rest
 * constant. Extended driving sessions are tracked as a used count, which is checked against a
 * per-week allowance constant.
 */
package de.obvitix.mobile.dtco.analysis.data.result.drivingTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.data.result.AbstractDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.IRemainingDrivingDurationDtcoAnalysisResult;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class DailyDrivingTimeDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
        implements IRemainingDrivingDurationDtcoAnalysisResult {

    private static final long serialVersionUID = 3882252450891760502L;

    @Attribute
    public Date drivingPeridoEnd;

    @Attribute
    public Date drivingPeridoStart;

    @Attribute
    public boolean hasIncreasedDrivingTimeToReachWeeklyRestDestination;

    /**
     * Starts as a default Duration, so the remaining-time subtraction has an object to read even
     * before the analysis fills this field.
     */
    @Attribute
    public Duration drivingDurationSinceLastRest = new Duration();

    /**
     * Has no default, so it must be set before getRemainingDrivingDuration runs, or that call
     * throws NullPointerException.
     */
    @Attribute
    public Duration maxAllowedDrivingDurationSinceLastRest;

    @Attribute
    public int nrOfUsedExtendedDrivingDurations;


    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.DailyDrivingTime;
    }

    @Override
    public Duration getDurationUntilNextExceeding() {
        return getRemainingDrivingDuration();
    }

    @Override
    public Duration getMaxAllowedDuration() {
        return getMaxAllowedDrivingDuration();
    }

    @Override
    public Duration getNextRestDuration() {
        return DtcoActitityConstants.MinRestTimePerDay;
    }

    /**
     * Raw difference of the two durations. For example, a 9h maximum with 7h driven gives 2h, and
     * once driving passes the maximum the result turns negative.
     */
    @Override
    @Attribute(required = false)
    public Duration getRemainingDrivingDuration() {
        return new Duration(this.maxAllowedDrivingDurationSinceLastRest.getDuration() - this.drivingDurationSinceLastRest.getDuration());
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {
        return this.maxAllowedDrivingDurationSinceLastRest;
    }

    /**
     * Goes below zero if the used count exceeds the weekly allowance constant.
     */
    public int getRemainingExtendedDrivingDurations() {
        return DtcoActitityConstants.NrOfAllowedExtendedDrivingDurationsPerWeek - this.nrOfUsedExtendedDrivingDurations;
    }

    public boolean isExtendedDrivingSessionAllowed() {
        return this.nrOfUsedExtendedDrivingDurations < DtcoActitityConstants.NrOfAllowedExtendedDrivingDurationsPerWeek;
    }

    /**
     * Does nothing, but Simple XML needs it paired with the annotated getter, so a remaining
     * duration read from XML is dropped and recomputed from the stored fields.
     */
    @Attribute(required = false)
    public void setRemainingDrivingDuration(Duration d) {
    }
}
