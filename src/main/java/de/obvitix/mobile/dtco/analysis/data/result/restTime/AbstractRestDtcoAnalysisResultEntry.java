/*
 * Base for rest-related results, sharing the calculation time, the minimum next rest and the rest
 * duration, all as optional XML attributes. Subclasses measure elapsed and remaining times against
 * the calculation time, so it must be set before their time getters run. The next rest duration
 * returned here is the stored minimum, and the daily rest entry overrides it with its own choice.
 */
package de.obvitix.mobile.dtco.analysis.data.result.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.data.result.AbstractDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.INextRestDurationDtcoAnalysisResult;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root
public abstract class AbstractRestDtcoAnalysisResultEntry extends AbstractDtcoAnalysisResultEntry
        implements
        INextRestDurationDtcoAnalysisResult {

    private static final long serialVersionUID = 7886102250052776899L;

    /**
     * Reference instant that the daily and weekly rest entries subtract from dates such as the
     * last rest end or the next rest start.
     */
    @Attribute(required = false)
    private Date calculationTime;

    /**
     * Dauer der Pause, die nach dem aktuellen Zeitpunkt jetzt mindestens genommen
     * werden muss, um grundsätzliche MaxDurations wie DriveAction Duration und
     * DriveTimes nicht zu überschreiten.
     *
     */
    @Attribute(required = false)
    public Duration minDurationOfNextRest;

    @Attribute(required = false)
    public Duration restDuration;


    public Date getCalculationTime() {
        return this.calculationTime;
    }

    @Override
    public Duration getNextRestDuration() {
        return this.minDurationOfNextRest;
    }

    @Override
    public Duration getRestDuration() {
        return this.restDuration;
    }

    public void setCalculationTime(Date calculationTime) {
        this.calculationTime = calculationTime;
    }

    @Override
    public void setRestDuration(Duration restDuration) {
        this.restDuration = restDuration;
    }
}
