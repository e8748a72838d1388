/*
 * Holds the complete outcome of one DTCO analysis run as a serializable record: driver data, card
 * slot, connection state, download date, current state and summary, plus one optional entry per
 * rest, driving-time and work-time result. Setters fill the fields, and getters read them back
 * either one at a time or through three grouped lists that are rebuilt from the fields on every
 * call. The summary methods scan one group for the entry with the smallest remaining duration.
 * getNextExceeding scans all groups for the entry that will be exceeded first, which lets the
 * aggregate itself answer as an IDtcoAnalysisResultEntry. Simple XML annotations map the fields to
 * XML, and toXml turns the object into a string.
 */
package de.obvitix.mobile.dtco.analysis.data.result;

import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestState;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DailyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DoubleWeekDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.WeeklyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DailyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DrivingPauseDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.WeeklyRestDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.summary.DriveAndRestTimesSummaryResult;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.DailyWorkTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WeeklyWorkTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.WorkingPauseDtcoAnalysisResultEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Every field is marked required = false, so Simple XML leaves an absent attribute or element null
 * when reading and omits null fields when writing. Because of this, any mix of entries may be set,
 * including none at all.
 */
@Root
public class DtcoAnalysisResult implements IDtcoAnalysisResult {

    /**
     * Fixed value for Java serialization, which the interface demands through Serializable;
     * changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -7741344354033757568L;

    /**
     * Scalar values like this one are written as attributes on the root element, while the result
     * entries further down become child elements.
     */
    @Attribute(required = false)
    private CardSlot cardSlot;

    @Attribute(required = false)
    private DTCOConnectionState connectionState;

    /**
     * Member of the driving group, together with the weekly and double-week driving entries, in
     * that order.
     */
    @Element(required = false)
    private DailyDrivingTimeDtcoAnalysisResultEntry dailyDrivingTimeDtcoAnalysisResultEntry;

    /**
     * Filled only by setDailyRestForDrivingTime; no getter here returns it and none of the grouped
     * lists include it, so it leaves the object only as a child element in toXml output.
     */
    @Element(required = false)
    private DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisForDrivingTimeResultEntry;

    /**
     * The daily rest entry that getDailyRest returns and that joins the rest group between driving
     * pause and weekly rest.
     */
    @Element(required = false)
    private DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisResultEntry;

    @Element(required = false)
    private DailyWorkTimeDtcoAnalysisResultEntry dailyWorkTimeDtcoAnalysisResultEntry;

    @Element(required = false)
    private DoubleWeekDrivingTimeDtcoAnalysisResultEntry doubleWeekDrivingTimeDtcoAnalysisResultEntry;

    @Attribute(required = false)
    private Date downloadDate;

    @Attribute(required = false)
    private String driverCardNumber;

    /**
     * First and last name are joined by getDriverName; each is also readable on its own.
     */
    @Attribute(required = false)
    private String driverFirstName;

    @Attribute(required = false)
    private String driverLastName;

    @Element(required = false)
    private DrivingPauseDtcoAnalysisResultEntry drivingPauseDtcoAnalysisResultEntry;

    /**
     * Set by setLastActivity and read back by getLastActivity; no calculation in this class uses
     * it.
     */
    @Element(required = false)
    private IDtcoActivity lastActivity;

    @Attribute(required = false)
    private DriveAndRestState state;

    /**
     * Kept next to the entries, but no method here derives it from them or updates it when they
     * change.
     */
    @Element(required = false)
    private DriveAndRestTimesSummaryResult summary;

    @Element(required = false)
    private WeeklyDrivingTimeDtcoAnalysisResultEntry weeklyDrivingTimeDtcoAnalysisResultEntry;

    @Element(required = false)
    private WeeklyRestDtcoAnalysisResultEntry weeklyRestDtcoAnalysisResultEntry;

    @Element(required = false)
    private WeeklyWorkTimeDtcoAnalysisResultEntry weeklyWorkTimeDtcoAnalysisResultEntry;

    /**
     * Readable through getWorkingPause and written to XML, but not part of the work-time group
     * built by getRemainingWorktimeAnalysisResults.
     */
    @Element(required = false)
    private WorkingPauseDtcoAnalysisResultEntry workingPauseDtcoAnalysisResultEntry;

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry
     * #getAlgoName()
     */
    @Override
    public DTCOAnalysisAlgorithmName getAlgoName() {
        // The aggregate reports All because it combines the entries of several algorithms instead
        // of standing for a single one.
        return DTCOAnalysisAlgorithmName.All;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getAllAnalysisResults()
     */
    @Override
    public List<IDtcoAnalysisResultEntry> getAllAnalysisResults() {
        // A new list is built on each call, so callers may change it without touching the fields.
        // The order rest, driving, work matters: in getNextExceeding a full tie keeps the earlier
        // entry.
        final List<IDtcoAnalysisResultEntry> result = new ArrayList<IDtcoAnalysisResultEntry>();
        result.addAll(getNextRestDurationAnalysisResults());
        result.addAll(getRemainingDrivingDurationAnalysisResults());
        result.addAll(getRemainingWorktimeAnalysisResults());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getDriverName
     * ()
     */
    @Override
    public String getDriverName() {
        // Joined with one space, and a null part shows up as the text null under Java string
        // concatenation, so a first name with a null last name gives that first name followed by "
        // null".
        return driverFirstName + " " + driverLastName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry
     * #getDurationUntilNextExceeding()
     */
    @Override
    public Duration getDurationUntilNextExceeding() {
        // Delegates to the entry chosen by getNextExceeding. With no entries set the list is
        // empty, the choice is null, and so is the returned duration.
        final IDtcoAnalysisResultEntry e = getNextExceeding(getAllAnalysisResults());
        if (null != e) {
            return e.getDurationUntilNextExceeding();
        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getNextExceeding()
     */
    @Override
    public IDtcoAnalysisResultEntry getNextExceeding() {
        return getNextExceeding(getAllAnalysisResults());
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry
     * #getNextRestDuration()
     */
    @Override
    public Duration getNextRestDuration() {
        // Each call rebuilds and rescans the full list, so both calls return the same entry as
        // long as no setter runs in between; null when no entry is set.
        if (null != getNextExceeding()) {
            return getNextExceeding().getNextRestDuration();
        } else {
            return null;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getNextRestDurationAnalysisResults()
     */
    @Override
    public List<INextRestDurationDtcoAnalysisResult> getNextRestDurationAnalysisResults() {
        final List<INextRestDurationDtcoAnalysisResult> result = new ArrayList<INextRestDurationDtcoAnalysisResult>();
        // Only non-null entries are added, in driving pause, daily rest, weekly rest order; an
        // empty list means no rest entry was set.
        if (null != getDrivingPause()) {
            result.add(getDrivingPause());
        }
        if (null != getDailyRest()) {
            result.add(getDailyRest());
        }
        if (null != getWeeklyRest()) {
            result.add(getWeeklyRest());
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getNextRestDurationDtcoSummary()
     */
    @Override
    public INextRestDurationDtcoAnalysisResult getNextRestDurationDtcoSummary() {
        INextRestDurationDtcoAnalysisResult result = null;
        for (final INextRestDurationDtcoAnalysisResult se : getNextRestDurationAnalysisResults()) {
            // Keeps the entry with the strictly smallest duration until the next rest, and an
            // equal later one does not replace it. For example, durations 120, 120 and 300 return
            // the driving pause. Each entry must return a non-null getDurationUntilNextRest, or
            // the comparison throws NullPointerException.
            if ((null == result)
                    || (se.getDurationUntilNextRest().getDuration() < result.getDurationUntilNextRest().getDuration())) {
                result = se;
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getRemainingDrivingDurationAnalysisResults()
     */
    @Override
    public List<IRemainingDrivingDurationDtcoAnalysisResult> getRemainingDrivingDurationAnalysisResults() {
        final List<IRemainingDrivingDurationDtcoAnalysisResult> result = new ArrayList<IRemainingDrivingDurationDtcoAnalysisResult>();
        // Reads the fields directly instead of the getters, in daily, weekly, double-week order;
        // absent entries are skipped.
        if (null != dailyDrivingTimeDtcoAnalysisResultEntry) {
            result.add(dailyDrivingTimeDtcoAnalysisResultEntry);
        }
        if (null != weeklyDrivingTimeDtcoAnalysisResultEntry) {
            result.add(weeklyDrivingTimeDtcoAnalysisResultEntry);
        }
        if (null != doubleWeekDrivingTimeDtcoAnalysisResultEntry) {
            result.add(doubleWeekDrivingTimeDtcoAnalysisResultEntry);
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getRemainingDrivingDurationDtcoSummary()
     */
    @Override
    public IRemainingDrivingDurationDtcoAnalysisResult getRemainingDrivingDurationDtcoSummary() {
        IRemainingDrivingDurationDtcoAnalysisResult result = null;
        for (final IRemainingDrivingDurationDtcoAnalysisResult se : getRemainingDrivingDurationAnalysisResults()) {
            // Same selection as the rest summary, applied to remaining driving duration. For
            // example, daily 90, weekly 40 and double week 40 return weekly, because the later tie
            // does not replace it. Null when no driving entry is set.
            if ((null == result)
                    || (se.getRemainingDrivingDuration().getDuration() < result.getRemainingDrivingDuration()
                            .getDuration())) {
                result = se;
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getRemainingWorktimeAnalysisResults()
     */
    @Override
    public List<IRemainingWorktimeDtcoAnalysisResult> getRemainingWorktimeAnalysisResults() {
        final List<IRemainingWorktimeDtcoAnalysisResult> result = new ArrayList<IRemainingWorktimeDtcoAnalysisResult>();
        // Weekly work time goes before daily here, the reverse of the order in the other groups,
        // which decides ties both in the work summary and in getNextExceeding.
        if (null != getWeeklyWorkTime()) {
            result.add(getWeeklyWorkTime());
        }
        if (null != getDailyWorkTime()) {
            result.add(getDailyWorkTime());
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getRemainingWorktimeDtcoSummary()
     */
    @Override
    public IRemainingWorktimeDtcoAnalysisResult getRemainingWorktimeDtcoSummary() {
        IRemainingWorktimeDtcoAnalysisResult result = null;
        for (final IRemainingWorktimeDtcoAnalysisResult se : getRemainingWorktimeAnalysisResults()) {
            // Picks the smallest remaining work time, with the first entry winning ties; null when
            // neither work entry is set.
            if ((null == result)
                    || (se.getRemainingWorkTime().getDuration() < result.getRemainingWorkTime().getDuration())) {
                result = se;
            }
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult
     * #toXml()
     */
    @Override
    public String toXml() {
        // Serialization failures do not propagate. The caller instead gets a text made of the
        // fixed prefix followed directly by the exception message, so receiving a String alone
        // does not show that serialization worked.
        try {
            return SimpleXMLSerializer.serializeToString(this);
        } catch (final Exception ex) {
            return "Exception at Serialisation" + ex.getMessage();
        }
    }

    /**
     * @param results
     *            a list {@link IDtcoAnalysisResultEntry}
     * @return the next {@link IDtcoAnalysisResultEntry} from the list
     */
    public static IDtcoAnalysisResultEntry getNextExceeding(List<IDtcoAnalysisResultEntry> results) {
        // Finds the entry that is exceeded soonest: the smallest getDurationUntilNextExceeding
        // wins. Among equal values, a later entry replaces the current one only if its next rest
        // duration is strictly longer. Example: A (60, rest 45), B (30, rest 15), C (30, rest 30):
        // A is taken first, B beats it with 30, and C ties B with a longer rest, so C is returned.
        IDtcoAnalysisResultEntry result = null;
        for (final IDtcoAnalysisResultEntry se : results) {
            if (null == result) {
                result = se;
            } else if (se.getDurationUntilNextExceeding().getDuration() > result.getDurationUntilNextExceeding()
                    .getDuration()) {
                // The newcomer is exceeded later, so the current choice stays.
                continue;
            } else if ((se.getDurationUntilNextExceeding().getDuration() == result.getDurationUntilNextExceeding()
                    .getDuration())
                    && (se.getNextRestDuration().getDuration() <= result.getNextRestDuration().getDuration())) {
                // Equal time to exceeding and a rest no longer than the current one: keep the
                // current choice, so the earlier entry wins a full tie.
                continue;
            } else {
                // Reached when the newcomer is exceeded sooner, or ties and has a strictly longer
                // next rest.
                result = se;
            }
        }

        // Null for an empty list. Every entry that reaches a comparison must return non-null
        // durations from the getters used there, or a NullPointerException is thrown.
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult
     * #getCardSlot()
     */
    @Override
    public CardSlot getCardSlot() {
        return cardSlot;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getConnectionState
     * ()
     */
    @Override
    public DTCOConnectionState getConnectionState() {
        return connectionState;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDailyDrivingTime()
     */
    @Override
    public DailyDrivingTimeDtcoAnalysisResultEntry getDailyDrivingTime() {
        // Returns the stored entry itself, not a copy, so changes made through it affect this
        // result and its summaries.
        return dailyDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getDailyRest
     * ()
     */
    @Override
    public DailyRestDtcoAnalysisResultEntry getDailyRest() {
        return dailyRestDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getDailyWorkTime
     * ()
     */
    @Override
    public DailyWorkTimeDtcoAnalysisResultEntry getDailyWorkTime() {
        return dailyWorkTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult
     * #getDoubleWeekDrivingTime()
     */
    @Override
    public DoubleWeekDrivingTimeDtcoAnalysisResultEntry getDoubleWeekDrivingTime() {
        return doubleWeekDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDownloadDate()
     */
    @Override
    public Date getDownloadDate() {
        // Returns the same Date instance that was set, so changing it changes this result and its
        // XML output.
        return downloadDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDriverCardNumber()
     */
    @Override
    public String getDriverCardNumber() {
        return driverCardNumber;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDriverFirstName()
     */
    @Override
    public String getDriverFirstName() {
        return driverFirstName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDriverLastName()
     */
    @Override
    public String getDriverLastName() {
        return driverLastName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getDrivingPause()
     */
    @Override
    public DrivingPauseDtcoAnalysisResultEntry getDrivingPause() {
        return drivingPauseDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult
     * #getLastActivity()
     */
    @Override
    public IDtcoActivity getLastActivity() {
        return lastActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry
     * #getMaxAllowedDuration()
     */
    @Override
    public Duration getMaxAllowedDuration() {
        // The aggregate has no single limit of its own, so callers get null and must ask the
        // individual entries for their limits.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getState()
     */
    @Override
    public DriveAndRestState getState() {
        return state;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * getSummary()
     */
    @Override
    public DriveAndRestTimesSummaryResult getSummary() {
        return summary;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getWeeklyDrivingTime
     * ()
     */
    @Override
    public WeeklyDrivingTimeDtcoAnalysisResultEntry getWeeklyDrivingTime() {
        return weeklyDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getWeeklyRest
     * ()
     */
    @Override
    public WeeklyRestDtcoAnalysisResultEntry getWeeklyRest() {
        return weeklyRestDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getWeeklyWorkTime
     * ()
     */
    @Override
    public WeeklyWorkTimeDtcoAnalysisResultEntry getWeeklyWorkTime() {
        return weeklyWorkTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#getWorkingPause
     * ()
     */
    @Override
    public WorkingPauseDtcoAnalysisResultEntry getWorkingPause() {
        return workingPauseDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * setCardSlot(de.obvitix.mobile.dtco.analysis.data.activity.CardSlot)
     */
    @Override
    public void setCardSlot(CardSlot cardSlot) {
        this.cardSlot = cardSlot;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setConncetionState
     * (de.obvitix.mobile.dtco.analysis.DTCOConnectionState)
     */
    @Override
    public void setConncetionState(DTCOConnectionState conncetionState) {
        // Stores the value in connectionState, the field that getConnectionState reads and that is
        // written as an attribute.
        connectionState = conncetionState;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * setDailyDrivingTime
     * (de.obvitix.mobile.dtco.analysis.data.result.drivingTime
     * .DailyDrivingTimeDtcoAnalysisResultEntry)
     */
    @Override
    public void setDailyDrivingTime(DailyDrivingTimeDtcoAnalysisResultEntry dailyDrivingTimeDtcoAnalysisResultEntry) {
        // Setting an entry to null removes it from the grouped lists, summaries and
        // getNextExceeding on their next call, because these are rebuilt from the fields each
        // time.
        this.dailyDrivingTimeDtcoAnalysisResultEntry = dailyDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * setDailyRest(de.obvitix.mobile.dtco.analysis.data.result.restTime
     * .DailyRestDtcoAnalysisResultEntry)
     */
    @Override
    public void setDailyRest(DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisResultEntry) {
        this.dailyRestDtcoAnalysisResultEntry = dailyRestDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDailyRestForDrivingTime
     * (de.obvitix.mobile.dtco.analysis.data.result.restTime.
     * DailyRestDtcoAnalysisResultEntry)
     */
    @Override
    public void setDailyRestForDrivingTime(DailyRestDtcoAnalysisResultEntry dailyRestDtcoAnalysisForDrivingTimeResultEntry) {
        // Only stores the entry for serialization; see the field note above for how it differs
        // from setDailyRest.
        this.dailyRestDtcoAnalysisForDrivingTimeResultEntry = dailyRestDtcoAnalysisForDrivingTimeResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDailyWorkTime
     * (de.obvitix.mobile.dtco.analysis.data.result.workTime.
     * DailyWorkTimeDtcoAnalysisResultEntry)
     */
    @Override
    public void setDailyWorkTime(DailyWorkTimeDtcoAnalysisResultEntry dailyWorkTimeDtcoAnalysisResultEntry) {
        this.dailyWorkTimeDtcoAnalysisResultEntry = dailyWorkTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#
     * setDoubleWeekDrivingTime
     * (de.obvitix.mobile.dtco.analysis.data.result.drivingTime
     * .DoubleWeekDrivingTimeDtcoAnalysisResultEntry)
     */
    @Override
    public void setDoubleWeekDrivingTime(DoubleWeekDrivingTimeDtcoAnalysisResultEntry doubleWeekDrivingTimeDtcoAnalysisResultEntry) {
        this.doubleWeekDrivingTimeDtcoAnalysisResultEntry = doubleWeekDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDownloadDate
     * (java.util.Date)
     */
    @Override
    public void setDownloadDate(Date downloadDate) {
        this.downloadDate = downloadDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDriverCardNumber
     * (java.lang.String)
     */
    @Override
    public void setDriverCardNumber(String driverCardNumber) {
        this.driverCardNumber = driverCardNumber;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDriverFirstName
     * (java.lang.String)
     */
    @Override
    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDriverLastName
     * (java.lang.String)
     */
    @Override
    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setDrivingPause
     * (de.obvitix.mobile.dtco.analysis.data.result.restTime
     * .DrivingPauseDtcoAnalysisResultEntry)
     */
    @Override
    public void setDrivingPause(DrivingPauseDtcoAnalysisResultEntry drivingPauseDtcoAnalysisResultEntry) {
        this.drivingPauseDtcoAnalysisResultEntry = drivingPauseDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setLastActivity
     * (de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity)
     */
    @Override
    public void setLastActivity(IDtcoActivity lastActivity) {
        this.lastActivity = lastActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setState(de.
     * obvitix.mobile.dtco.analysis.DriveAndRestState)
     */
    @Override
    public void setState(DriveAndRestState state) {
        this.state = state;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setSummary
     * (de.obvitix.mobile.dtco.analysis.data.result.summary.
     * DriveAndRestTimesSummaryResult)
     */
    @Override
    public void setSummary(DriveAndRestTimesSummaryResult summary) {
        // Stored as given; this class never recomputes it from the entries.
        this.summary = summary;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setWeeklyDrivingTime
     * (de.obvitix.mobile.dtco.analysis.data.result.drivingTime.
     * WeeklyDrivingTimeDtcoAnalysisResultEntry)
     */
    @Override
    public void setWeeklyDrivingTime(WeeklyDrivingTimeDtcoAnalysisResultEntry weeklyDrivingTimeDtcoAnalysisResultEntry) {
        this.weeklyDrivingTimeDtcoAnalysisResultEntry = weeklyDrivingTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setWeeklyRest
     * (de.obvitix.mobile.dtco.analysis.data.result.restTime.
     * WeeklyRestDtcoAnalysisResultEntry)
     */
    @Override
    public void setWeeklyRest(WeeklyRestDtcoAnalysisResultEntry weeklyRestDtcoAnalysisResultEntry) {
        this.weeklyRestDtcoAnalysisResultEntry = weeklyRestDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setWeeklyWorkTime
     * (de.obvitix.mobile.dtco.analysis.data.result.workTime.
     * WeeklyWorkTimeDtcoAnalysisResultEntry)
     */
    @Override
    public void setWeeklyWorkTime(WeeklyWorkTimeDtcoAnalysisResultEntry weeklyWorkTimeDtcoAnalysisResultEntry) {
        this.weeklyWorkTimeDtcoAnalysisResultEntry = weeklyWorkTimeDtcoAnalysisResultEntry;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult#setWorkingPause
     * (de.obvitix.mobile.dtco.analysis.data.result.workTime.
     * WorkingPauseDtcoAnalysisResultEntry)
     */
    @Override
    public void setWorkingPause(WorkingPauseDtcoAnalysisResultEntry workingPauseDtcoAnalysisResultEntry) {
        this.workingPauseDtcoAnalysisResultEntry = workingPauseDtcoAnalysisResultEntry;
    }

}
