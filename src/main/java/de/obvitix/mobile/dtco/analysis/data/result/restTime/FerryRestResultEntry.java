/*
 * Plain holder of a ferry rest's pause length, total interruption time and interruption count.
 * These are written as optional attributes of an element nested in the daily rest result. The
 * daily rest entry only checks whether an instance is present when it chooses the next rest
 * length.
 */
package de.obvitix.mobile.dtco.analysis.data.result.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class FerryRestResultEntry implements Serializable {

    /**
     * Summe der Dauer der Unterbrechungen in der Pause
     */
    @Attribute(required = false)
    private Duration durationOfInterruption;

    /**
     * Dauer der Pause.
     */
    @Attribute(required = false)
    private Duration durationOfPause;

    /**
     * Anzahl der Unterbrechungen in der Pause
     */
    @Attribute(required = false)
    private int interruptionCount;

    /**
     * The durations return null when their attributes were absent from XML, and interruptionCount
     * stays 0.
     */
    public Duration getDurationOfInterruption() {
        return this.durationOfInterruption;
    }

    public Duration getDurationOfPause() {
        return this.durationOfPause;
    }

    public int getInterruptionCount() {
        return this.interruptionCount;
    }

    public void setDurationOfInterruption(Duration durationOfInterruption) {
        this.durationOfInterruption = durationOfInterruption;
    }

    public void setDurationOfPause(Duration durationOfPause) {
        this.durationOfPause = durationOfPause;
    }

    public void setInterruptionCount(int interruptionCount) {
        this.interruptionCount = interruptionCount;
    }

}
