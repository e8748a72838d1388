/*
 * Holds a daily rest result and derives how long driving may go on before the next daily rest must
 * start, using the last rest end and the calculation time. The length of the next rest is chosen
 * from ferry, multi-driver, reduced-rest and split-rest state. That rest shortens the maximum
 * driving span, which is the maximum gap between two daily rests minus the next rest. Recorded
 * daily rests accumulate in a list, and an optional ferry entry is stored as a nested XML element.
 */
package de.obvitix.mobile.dtco.analysis.data.result.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.DailyRestActivityInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class DailyRestDtcoAnalysisResultEntry extends AbstractRestDtcoAnalysisResultEntry {

    private static final long serialVersionUID = -3513845364492051386L;

    /**
     * Only its presence matters here: when non-null, the next rest is the ferry duration, ahead of
     * every other case.
     */
    @Element(required = false)
    private FerryRestResultEntry ferryRestResultEntry;

    /**
     * Endzeitpunkt des letzten Daily Rests
     */
    @Attribute(required = false)
    private Date lastRestEndtime;

    /**
     * Für Active Multidriver Mode.
     */
    @Attribute(required = false)
    private boolean isMultipleDriverModeActive = false;

    /**
     * Für SplitRests. Flag, ob die erste Part des SplitRests schon geleistet
     * wurde.
     */
    @Attribute(required = false)
    private boolean isFirstPartOfSplitAlreadyDone = false;

    /**
     * Anzahl der noch verfügbaren, verkürzten DailyRests (zwischen den
     * Wochenruhezeiten)
     */
    @Attribute(required = false)
    public int nrOfRemainingReducedResttimes;

    /**
     * Starts empty and grows through addDailyRest. getDailyRests hands out this same list, so
     * changes made by callers show up here.
     */
    @ElementList(required = false)
    private ArrayList<DailyRestActivityInfo> dailyRests = new ArrayList<DailyRestActivityInfo>();


    public void addDailyRest(DailyRestActivityInfo dailyRest) {
        this.dailyRests.add(dailyRest);
    }

    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.DailyRest;
    }

    @Override
    public Duration getAlreadyUsedDuration() {
        // Milliseconds from the last rest end to the calculation time. Both dates must be set, or
        // this throws NullPointerException.
        return new Duration(getCalculationTime().getTime() - this.lastRestEndtime.getTime());
    }

    @Override
    public Duration getDurationUntilNextExceeding() {

        return getDurationUntilNextRest();
    }

    @Override
    @Attribute(required = false)
    public Duration getDurationUntilNextRest() {

        // Gives the latest start of the next rest minus now. For example, a last rest ending at
        // 06:00 with a 13h maximum driving span gives 19:00, so at 17:00 the result is 2h.
        Duration result = new Duration(this.lastRestEndtime.getTime() + getMaxAllowedDrivingDuration().getDuration()
                - getCalculationTime().getTime());

        // A negative value with a recorded rest is offset by that rest's length and capped at
        // zero. For example, -2h with a 3h rest gives 0, and with a 1h rest gives -1h.
        if (result.getDuration() < 0 && getRestDuration() != null && getRestDuration().getDuration() > 0) {
            // setze auf Pausenende als 0, wenn der dailyrest bereits einmal geleistet wurde
            // und noch keine Fahrt stattgefunden hat.
            long timeForStartWithoutExcess = Math.min(0, result.getDuration() + getRestDuration().getDuration());
            return new Duration(timeForStartWithoutExcess);
        }

        return result;
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {

        Duration maxDurationBetweenTwoDailyRests;

        // The span between two daily rests is taken from a different constant when multi-driver
        // mode is on.
        if (isMultipleDriverModeActive()) {
            maxDurationBetweenTwoDailyRests = DtcoActitityConstants.MaxDurationBetweenTwoDailyRestsInMultiDriverMode;
        } else {
            maxDurationBetweenTwoDailyRests = DtcoActitityConstants.MaxDurationBetweenTwoDailyRests;
        }

        // Subtracting the required next rest leaves the latest point up to which driving may
        // continue while the rest still ends within the span.
        return new Duration(maxDurationBetweenTwoDailyRests.getDuration() - getNextRestDuration().getDuration());
    }

    @Override
    public Duration getMaxAllowedDuration() {
        return getMaxAllowedDrivingDuration();
    }

    @Override
    public Duration getNextRestDuration() {
        // The order sets the priority: ferry, then multi-driver, then a remaining reduced rest,
        // then the second split part. So while reduced rests remain, the split flag is ignored.
        if (this.ferryRestResultEntry != null) {
            return DtcoActitityConstants.DailyRestFerryDuration;
        } else if (isMultipleDriverModeActive()) {
            return DtcoActitityConstants.DailyRestNormalDurationMultiDriverMode;
        } else if (this.nrOfRemainingReducedResttimes > 0) {
            return DtcoActitityConstants.DailyRestReducedDuration;
        } else if (isFirstPartOfSplitAlreadyDone()) {
            return DtcoActitityConstants.DailyRestSplitedDurationPart2;
        } else {
            return DtcoActitityConstants.DailyRestNormalDuration;
        }
    }

    public List<DailyRestActivityInfo> getDailyRests() {
        return this.dailyRests;
    }

    public FerryRestResultEntry getFerryRestResultEntry() {
        return this.ferryRestResultEntry;
    }

    public Date getLastRestEndtime() {
        return this.lastRestEndtime;
    }

    public int getNrOfRemainingReducedRest() {
        return this.nrOfRemainingReducedResttimes;
    }

    public boolean isFirstPartOfSplitAlreadyDone() {
        return this.isFirstPartOfSplitAlreadyDone;
    }

    public boolean isMultipleDriverModeActive() {
        return this.isMultipleDriverModeActive;
    }

    /**
     * No-op setter paired with the annotated getter for Simple XML, so a value read from XML is
     * dropped and recomputed.
     */
    @Attribute(required = false)
    public void setDurationUntilNextRest(Duration d) {
    }

    public void setFerryRestResultEntry(FerryRestResultEntry ferryRestResultEntry) {
        this.ferryRestResultEntry = ferryRestResultEntry;
    }

    public void setFirstPartOfSplitAlreadyDone(boolean isFirstPartOfSplitAlreadyDone) {
        this.isFirstPartOfSplitAlreadyDone = isFirstPartOfSplitAlreadyDone;
    }

    public void setLastRestEndtime(Date lastRestEndtime) {
        this.lastRestEndtime = lastRestEndtime;
    }

    public void setMultipleDriverModeActive(boolean isMultipleDriverModeActive) {
        this.isMultipleDriverModeActive = isMultipleDriverModeActive;
    }
}
