/*
 * Fires a momentary event each time the shared alarm scheduler reaches this generator's planned
 * time. The generator registers itself with the scheduler in its constructor. Both next-time
 * queries pass the last event time to the config, so each alarm is planned from the previous one;
 * before the first alarm that time is null.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.timer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class TimerBasedGenerator extends AbstractEventGenerator<TimerBasedEventGeneratorConfig>
        implements TimerBasedAlarmScheduler.ITimerBasedAlarmListener {
    private final TimerBasedAlarmScheduler timerBasedAlarmScheduler;

    private Date lastEventTime = null;

    public TimerBasedGenerator(final TimerBasedEventGeneratorConfig pConfig, final ContextWrapper pContext,
                               final TimerBasedAlarmScheduler pTimerBasedAlarmScheduler) {
        super(pConfig);
        pTimerBasedAlarmScheduler.addListener(this);
        timerBasedAlarmScheduler = pTimerBasedAlarmScheduler;
    }

    @Override
    public Date getNextAlarmTime() {
        Date nextAlarmTime = getConfig().getNextAlarmTime(lastEventTime);

        writeLogIfEnabled("Set next alarm: " + DateUtilities.toGermanString(nextAlarmTime));

        return nextAlarmTime;
    }

    @Override
    public Date getNextAlarmTimeWithoutJitter() {
        return getConfig().getNextAlarmTimeWithoutJitter(lastEventTime);
    }

    @Override
    public void onAlarmHappened() {
        writeLogIfEnabled("Alarm happened");
        // The event starts and finishes in the same call. The time is recorded between the two, so
        // the next query plans from this alarm.
        onEvent();
        lastEventTime = new Date();
        onEventFinished();
    }

    public Date getLastEventTime() {
        return lastEventTime;
    }
}
