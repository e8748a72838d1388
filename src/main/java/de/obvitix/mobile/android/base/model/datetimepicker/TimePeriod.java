/*
 * Holds a start and an end Calendar and defines equality on whole minutes, so periods read back
 * from the pickers compare equal to the ones that were set. hashCode uses the same minute values,
 * so it stays consistent with equals.
 */
package de.obvitix.mobile.android.base.model.datetimepicker;

import java.util.Calendar;

/**
 * A span from start to end. Two periods are equal when their start and end are the same instants,
 * to the minute (the pickers show no seconds).
 */
public class TimePeriod {

    private final Calendar start;
    private final Calendar end;

    public TimePeriod(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
    }

    public Calendar getStart() {
        return start;
    }

    public Calendar getEnd() {
        return end;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimePeriod)) {
            return false;
        }
        TimePeriod other = (TimePeriod) o;
        // Seconds and milliseconds vanish in the division, so a start at 10:00:00 and one at
        // 10:00:59 on the same day count as equal.
        return toMinutes(start) == toMinutes(other.start) && toMinutes(end) == toMinutes(other.end);
    }

    @Override
    public int hashCode() {
        // An overflowing product only wraps and never throws, and equal periods still hash alike.
        return Long.hashCode(toMinutes(start) * 31 + toMinutes(end));
    }

    private static long toMinutes(Calendar calendar) {
        // A missing calendar maps to Long.MIN_VALUE, which no real time reaches after the
        // division, so two nulls compare equal and null differs from every instant.
        return calendar == null ? Long.MIN_VALUE : calendar.getTimeInMillis() / 60000;
    }
}
