/*
 * Schedules alarms a fixed span after the current time: getTimerIntervall() milliseconds are added
 * to now, and an interval of zero returns null, which stops the alarm cycle.
 */
package de.obvitix.mobile.android.spedionapp.service.device.gps.intervall;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public abstract class AbstractTimespanIntervalGenerator extends AbstractIntervalGenerator {
    @Override
    public Date getNextAlarmTime() {
        return getNextDate(DateUtilities.getActDateTime(), getTimerIntervall());
    }

    public Date getNextDate(Date actDate, int timespanLength) {
        if (timespanLength == 0) return null;

        return new Date(actDate.getTime() + timespanLength);
    }

    protected abstract int getTimerIntervall();

}
