/*
 * Holds the settings that the planning algorithms share: a time-of-day string, an interval, and
 * how many earlier run times to keep. Subclasses implement the two-argument calcNextTaskTime. The
 * force variant here ignores its flag and delegates to that method. The helpers place a calendar
 * on its day at the configured time: they zero hour, minute and second, then copy those fields
 * from the parsed time.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Abstract class for planning algo with valid util methods
 *
 */
@Root(strict = false)
public abstract class AbstractTaskPlanningAlgo implements ITaskPlanningAlgo {
    /**
     * Limit the runtime of some algo and send the user a excpetion
     */
    protected static final int LOOP_MAX = 10000;
    private static final long serialVersionUID = -3037471335144634076L;
    /**
     * Time of day as a string, 12:00:00 by default. It is parsed on every getTimeAsDate call, so a
     * bad value shows up there as a ParseException.
     */
    @Attribute(required = false)
    private String time = "12:00:00";
    @Attribute(required = false)
    private int intervall = 1;

    @Attribute(required = false)
    private int nrOfPreviousTasks = 1;

    /*
     * (non-Javadoc)
     *
     * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#calcNextTaskTime(java.util.Date,
     * java.util.Date, boolean)
     */
    @Override
    public DateList calcNextTaskTime(Date lastTaskTime, Date now, boolean force) {
        return calcNextTaskTime(lastTaskTime, now);
    }

    public int getIntervall() {
        // Values below 1 read as 1; for example, a stored 0 or -5 gives 1. The unit depends on the
        // subclass: days, months or milliseconds.
        return Math.max(1, this.intervall);
    }

    /**
     * @return Maximum of above task
     */
    public int getNrOfPreviousTasks() {
        // Negative values read as 0. Callers keep this many earlier dates plus the next one.
        return Math.max(0, this.nrOfPreviousTasks);
    }

    public Date getTimeAsDate() throws ParseException {
        return getTimeAsDate(new Date());
    }

    /**
     * Reads the fields through the deprecated Date getters, which use the default time zone.
     * Neither this helper nor setTimeToZero touches milliseconds.
     */
    protected void setTimeOnly(Calendar c, Date date) {
        c.set(Calendar.HOUR_OF_DAY, date.getHours());
        c.set(Calendar.MINUTE, date.getMinutes());
        c.set(Calendar.SECOND, date.getSeconds());
    }

    protected void setTimeToZero(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
    }

    /**
     * Ermittelt die Zeit aus dem Datum
     */
    public Date getTimeAsDate(Date date) throws ParseException {
        // Datum fuer diese Uhrzeit
        return DateUtilities.toDateWithDateAndTimeString(date, this.time);
    }

    /**
     * @return the time
     */
    public String getTime() {
        return this.time;
    }

    public void setIntervall(int intervall) {
        this.intervall = intervall;
    }

    public void setNrOfPreviousTasks(int nrOfPreviousTasks) {
        this.nrOfPreviousTasks = nrOfPreviousTasks;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
