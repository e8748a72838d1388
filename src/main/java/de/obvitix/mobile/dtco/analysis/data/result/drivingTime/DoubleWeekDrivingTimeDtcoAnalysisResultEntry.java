/*
 * Holds a double-week driving-time result for XML storage through Simple XML. Its limit comes from
 * a fixed constant and is not stored. The remaining driving duration is built from that constant
 * and the stored double-week driving total, and it also serves as the duration until the next
 * exceeding. The next rest duration is only stored and returned, whereas the daily entry uses a
 * constant.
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
public class DoubleWeekDrivingTimeDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
        implements
        IRemainingDrivingDurationDtcoAnalysisResult {


    private static final long serialVersionUID = -2618193083927707063L;

    @Attribute
    public Date doubleWeekStartDate;

    /**
     * Required attribute with no default, and the remaining-duration getter reads it directly.
     */
    @Attribute
    public Duration drivingDurationInDoubleWeek;

    @Attribute
    public Duration nextRestDuration;

    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.DoubleWeekDrivingTime;
    }

    @Override
    public Duration getDurationUntilNextExceeding() {
        return getRemainingDrivingDuration();
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {
        return DtcoActitityConstants.MaxAllowedDoubleWeekDrivingTime;
    }

    @Override
    public Duration getMaxAllowedDuration() {
        return getMaxAllowedDrivingDuration();
    }

    @Override
    @Attribute(required = false)
    public Duration getRemainingDrivingDuration() {
        // Passes the limit and the used total to the two-argument Duration constructor, which
        // yields the remaining span.
        return new Duration(getMaxAllowedDrivingDuration(), drivingDurationInDoubleWeek);
    }

    @Override
    public Duration getNextRestDuration() {
        return this.nextRestDuration;
    }

    /**
     * No-op setter paired with the annotated getter for Simple XML, so the computed value is
     * written but ignored when read back.
     */
    @Attribute(required = false)
    public void setRemainingDrivingDuration(Duration d) {
    }
}
