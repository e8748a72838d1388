/*
 * Holds the result for breaks from continuous driving. It computes the time left before a break is
 * due from the continuous-driving maximum and the driving since the last pause. The time until the
 * next exceeding and the maximum allowed duration both map to these driving values. The next rest
 * duration is inherited, so it is the stored minimum from the base class.
 */
package de.obvitix.mobile.dtco.analysis.data.result.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public class DrivingPauseDtcoAnalysisResultEntry extends AbstractRestDtcoAnalysisResultEntry {


    private static final long serialVersionUID = 6764830801063031130L;

    @Attribute
    public Duration drivingDurationSincePause;

    @Attribute
    public Date pauseEndTime;

    @Attribute
    public boolean wasSplitedPause;


    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.DrivingPause;
    }

    @Override
    public Duration getDurationUntilNextExceeding() {

        return getDurationUntilNextRest();
    }

    @Override
    @Attribute(required = false)
    public Duration getDurationUntilNextRest() {
        // Two-argument Duration built from the continuous-driving limit and the driving since the
        // pause, and it needs drivingDurationSincePause to be set.
        return new Duration(DtcoActitityConstants.MaxAllowedContinousDrivingDuration, drivingDurationSincePause);
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {
        return DtcoActitityConstants.MaxAllowedContinousDrivingDuration;
    }

    @Override
    public Duration getMaxAllowedDuration() {
        return getMaxAllowedDrivingDuration();
    }

    @Override
    public Duration getAlreadyUsedDuration() {
        // Returns the stored instance itself, so changing the returned object alters this entry.
        return this.drivingDurationSincePause;
    }

    /**
     * No-op setter paired with the annotated getter, so the value read from XML is dropped.
     */
    @Attribute(required = false)
    public void setDurationUntilNextRest(Duration d) {
    }

}
