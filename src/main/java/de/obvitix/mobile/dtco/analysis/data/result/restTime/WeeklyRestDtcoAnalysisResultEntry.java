/*
 * Holds a weekly rest result: the ends of the last rests, the expected start of the next one, the
 * reduced weekly rests detected for compensation, per-week rest details and the countries used.
 * The time until the next rest is the gap from the calculation time to the expected start. The
 * already used time is the fixed maximum between two weekly rests minus that gap. Both element
 * lists and the two last-rest dates are required by Simple XML.
 */
package de.obvitix.mobile.dtco.analysis.data.result.restTime;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.DtcoActitityConstants;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.algorithm.restTime.WeekRestActivityInfo;
import de.obvitix.mobile.dtco.model.ReducedWeeklyRestToCompensate;

import java.util.ArrayList;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class WeeklyRestDtcoAnalysisResultEntry extends AbstractRestDtcoAnalysisResultEntry {

    private static final long serialVersionUID = -3221859421611519680L;

    @Attribute
    public Date LastNormalRestEndDate;

    /**
     * Enddatum der Letzten abgeschlossenen Wochenruhezeit
     */
    @Attribute
    public Date LastRestEndDate;

    /**
     * Startdatum der nächsten (erwarteten) Wochenruhezeit. Null, wenn noch keine
     * Fahraktivität nach dem Ende der letzten Weeklyrest stattgefunden hat.
     */
    @Attribute(required = false)
    public Date NextRestStartDate;

    /**
     * Wurde vom Fahrer mitgeteilt, dass kommende Ruhezeit kurz und im Ausland ist?
     * Wurde vom Fahrer mitgeteilt, dass bei nächster Erfassung einer Ruhezeit der
     * Fahrer mitteilen will, ob diese kurz und im Ausland war?
     */
    @Attribute(name = "isNextRestShortAndAbroadPossible")
    public boolean isNextRestShortAndAbroadPossible;

    /**
     * Entspricht der Dauer der letzten Wochenruhezeit, welche aber abgeschlossen
     * sein muss.
     *
     */
    private Duration durationOfLastWeeklyRest;

    /**
     * Required element list, so it must be present when the entry is read from XML. The setter
     * stores the list it is given, without a copy.
     */
    @ElementList
    private ArrayList<ReducedWeeklyRestToCompensate> detectedReducedWeeklyRestsToCompensate;
    /**
     * Country values are recorded with the result, each as an optional XML attribute.
     */
    @Attribute(required = false)
    public String usedOperationsCentreCountry;
    @Attribute(required = false)
    public String usedDriverResidenceCountry;

    /**
     * Required element list like the compensation list, so it must be present when reading from
     * XML.
     */
    @ElementList
    public ArrayList<WeekRestActivityInfo> weekRestAcitivityInfo;
    @Attribute(required = false)
    public String usedCurrentCountry;
    @Attribute(required = false)
    public Date usedCurrentCountryTimestamp;


    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        return DTCOAnalysisAlgorithmName.WeeklyRest;
    }

    @Override
    public Duration getAlreadyUsedDuration() {
        // For example, if the maximum between two weekly rests were 144h and the next rest starts
        // in 20h, the result is 124h. With no next start date, the result depends on the default
        // Duration.
        return new Duration(
                this.getMaxAllowedDrivingDuration().getDuration() - this.getDurationUntilNextRest().getDuration());
    }

    @Override
    public Duration getDurationUntilNextExceeding() {
        return getDurationUntilNextRest();
    }

    @Override
    @Attribute(required = false)
    public Duration getDurationUntilNextRest() {
        // When the start date is null, a default-constructed Duration is returned and the
        // calculation time is not read. Otherwise the result is in milliseconds and becomes
        // negative once the expected start has passed.
        if (NextRestStartDate != null) {
            return new Duration(NextRestStartDate.getTime() - getCalculationTime().getTime());
        }
        return new Duration();
    }

    @Override
    public Duration getMaxAllowedDrivingDuration() {
        return new Duration(DtcoActitityConstants.MaxDurationBetweenTwoWeeklyRests);
    }

    @Override
    public Duration getMaxAllowedDuration() {
        return getMaxAllowedDrivingDuration();
    }

    public ArrayList<ReducedWeeklyRestToCompensate> getDetectedReducedWeeklyRestsToCompensate() {
        return this.detectedReducedWeeklyRestsToCompensate;
    }

    public Duration getDurationOfLastWeeklyRest() {
        return this.durationOfLastWeeklyRest;
    }

    public void setDetectedReducedWeeklyRestsToCompensate(
            ArrayList<ReducedWeeklyRestToCompensate> detectedReducedWeeklyRests) {
        this.detectedReducedWeeklyRestsToCompensate = detectedReducedWeeklyRests;
    }

    public void setDurationOfLastWeeklyRest(Duration durationOfLastWeeklyRest) {
        this.durationOfLastWeeklyRest = durationOfLastWeeklyRest;
    }

    /**
     * No-op setter paired with the annotated getter for Simple XML, so a value read from XML is
     * dropped and recomputed.
     */
    @Attribute(required = false)
    public void setDurationUntilNextRest(Duration d) {
    }

}
