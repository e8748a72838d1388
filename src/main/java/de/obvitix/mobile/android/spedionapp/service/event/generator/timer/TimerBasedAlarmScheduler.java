/*
 * Merges the next times of all timer listeners into one alarm and notifies the listeners due at
 * it. getNextAlarmTime fires any overdue listener at once, keeps the earliest jittered time, and
 * groups each listener whose unjittered time is at or before that time. process notifies that
 * group, so it reflects the most recent getNextAlarmTime call.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.timer;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.alarm.EventEngineAlarmReceiverService;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.AbstractIntervalGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimerBasedAlarmScheduler extends AbstractIntervalGenerator {
	public interface ITimerBasedAlarmListener {
		void onAlarmHappened();

		Date getNextAlarmTime();

		Date getNextAlarmTimeWithoutJitter();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	protected Class<?> getGenaratorClass() {
		return EventEngineAlarmReceiverService.class;
	}

	@Override
	protected int getAlarmID() {
		return EventEngineAlarmTimer;
	}

	private List<ITimerBasedAlarmListener> listeners = new ArrayList<TimerBasedAlarmScheduler.ITimerBasedAlarmListener>();

	/**
	 * Listeners due at the alarm computed last; it is rebuilt from scratch on each
	 * getNextAlarmTime call and read by process.
	 */
	private List<ITimerBasedAlarmListener> listenersForCurrentAlarm = new ArrayList<TimerBasedAlarmScheduler.ITimerBasedAlarmListener>();

	public void addListener(final ITimerBasedAlarmListener pNextListener) {
		listeners.add(pNextListener);
		reset();
	}

	/**
	 * Notifies all listeners whose alarm is due at the current alarm time
	 */
	@Override
	protected void process() {
		LogEx.v("Alarm happened. Notify " + listenersForCurrentAlarm.size() + " listeners");
		for (ITimerBasedAlarmListener nextListener : listenersForCurrentAlarm) {
			nextListener.onAlarmHappened();
		}
	}

	@Override
	public Date getNextAlarmTime() {
		listenersForCurrentAlarm.clear();
		Date soonesAlarmTime = null;
		final Date now = new Date();

		for (ITimerBasedAlarmListener nextListener : listeners) {
			Date nextAlarmTime = nextListener.getNextAlarmTime();
			if (nextAlarmTime != null) {
				// An overdue time is handled at once: the listener fires now and is asked again,
				// and the new answer may be null.
				if (nextAlarmTime.compareTo(now) < 0) {
					nextListener.onAlarmHappened();
					nextAlarmTime = nextListener.getNextAlarmTime();
				}

				if (soonesAlarmTime == null || (nextAlarmTime != null && soonesAlarmTime.compareTo(nextAlarmTime) > 0)) {
					soonesAlarmTime = nextAlarmTime;
				}

			}
		}

		if (soonesAlarmTime != null) {
			// Find listeners which occurs at the same time
			for (ITimerBasedAlarmListener nextListener : listeners) {
				final Date nextAlarmTimeWithoutJitter = nextListener.getNextAlarmTimeWithoutJitter();
				if (nextAlarmTimeWithoutJitter != null) {
					// Unjittered times are compared, so every listener whose planned time is at or
					// before the chosen alarm joins it. Example: A is planned at 10:00:00 with 30
					// s jitter and B at 10:00:10 with 5 s jitter. The soonest alarm is then
					// 10:00:15 from B, and both planned times are at or before it, so A and B fire
					// together.
					if (soonesAlarmTime.getTime() >= nextAlarmTimeWithoutJitter.getTime()) {
						listenersForCurrentAlarm.add(nextListener);
					}
				}
			}

			LogEx.v("Set next alarm to " + DateUtilities.toGermanString(soonesAlarmTime));
		}
		else {
			LogEx.v("No Next alarm available");
		}
		return soonesAlarmTime;
	}

	public void removeListener(final ITimerBasedAlarmListener pNextListener) {
		listeners.remove(pNextListener);
		reset();
	}

}
