/*
 * Holds a weekly driving-time result persisted as XML attributes through Simple XML. The remaining
 * driving duration is derived from the weekly maximum and the driving done so far in the week, and
 * it is reported as the duration until the next exceeding. The next rest duration and the week
 * start are only stored and returned.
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
public class WeeklyDrivingTimeDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
        implements IRemainingDrivingDurationDtcoAnalysisResult {

    private static final long serialVersionUID = -4953758241561958313L;

    @Attribute
    public Duration drivingDurationInWeek;

    @Attribute
    public boolean hasIncreasedDrivingTimeToReachWeeklyRestDestination;

    /**
     * Not annotated, so it is never written to XML. An entry read back from XML holds the
     * initializer's constant, and any other value assigned in code is lost in that round trip.
     */
    public Duration maxAllowedDrivingDuration = DtcoActitityConstants.MaxAllowedWeeklyDrivingTime;

    @Attribute
    public Duration nextRestDuration;

    @Attribute
    public Date weekStartDate;

    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.WeeklyDrivingTime;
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
    @Attribute(required = false)
    public Duration getRemainingDrivingDuration() {
        // Reads the field and not the constant, so a maximum assigned to the field changes this
        // result.
        return new Duration(getMaxAllowedDrivingDuration(), drivingDurationInWeek);
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {
        return maxAllowedDrivingDuration;
    }

    @Override
    public Duration getNextRestDuration() {
        return this.nextRestDuration;
    }

    /**
     * No-op setter paired with the annotated getter for Simple XML, so a remaining duration read
     * from XML is dropped.
     */
    @Attribute(required = false)
    public void setRemainingDrivingDuration(Duration d) {
    }
}
