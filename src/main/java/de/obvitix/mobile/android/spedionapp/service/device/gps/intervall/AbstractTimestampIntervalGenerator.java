/*
 * Schedules alarms at times of day taken from a semicolon-separated list returned by
 * getTimerList(). The first entry later than now on today's date is chosen, otherwise the first
 * entry tomorrow. A null or empty list gives null and ends the cycle.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Calendar;
import java.util.Date;

public abstract class AbstractTimestampIntervalGenerator extends AbstractIntervalGenerator {

    @Override
    public Date getNextAlarmTime() {
        String intervalTimes = getTimerList();
        LogEx.v("TimerList:" + intervalTimes);
        return getNextDate(DateUtilities.getActDateTime(), intervalTimes);
    }

    public Date getNextDate(Date actDate, String timestamps) {
        if (timestamps == null || timestamps.equals("")) return null;

        String[] timestampArray = timestamps.split(";");
        if (timestampArray.length == 0) return null;

        // Entries are checked in list order and the first one strictly later than actDate wins.
        // The result is the earliest later time only when entries are in ascending order.
        for (String timestampString : timestampArray) {
            Date newDate = DateUtilities.toDate(DateUtilities.toDateString(actDate) + " " + timestampString);
            if (actDate.compareTo(newDate) < 0) {
                return newDate;
            }
        }

        // No entry lies later today, so the first entry is used on the next calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(actDate);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String newdate = DateUtilities.toDateString(calendar.getTime()) + " " + timestampArray[0];
        return DateUtilities.toDate(newdate);
    }

    protected abstract String getTimerList();

}
