/*
 * Configures a timer event generator. The task planning algorithm plans the next alarm from the
 * last event time and the current time, and a random jitter shifts it. create binds the generator
 * to the worker's shared alarm scheduler.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.timer;

import de.obvitix.mobile.android.spedionapp.model.task.planing.DateList;
import de.obvitix.mobile.android.spedionapp.model.task.planing.TaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;
import java.util.Random;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimerBasedEventGeneratorConfig", strict = false)
public class TimerBasedEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {
	/**
	 * Upper bound for the jitter in milliseconds, since it is added to Date.getTime. Zero or less
	 * disables jitter.
	 */
	@Element(name = "Jitter", required = false)
	Integer maxJitter = 40000;

	private Integer calculatedJitter = null;

	@Element(name = "TaskPlanningAlgo")
	private TaskPlanningAlgo taskPlanningAlgo = new TaskPlanningAlgo();

	/**
	 * Draws the jitter once, from 0 to maxJitter - 1, and caches it, so all later alarms of this
	 * instance share one offset. With a draw of 12345, each alarm comes 12.345 s after the planned
	 * time.
	 */
	private int calculateJitter() {
		if (calculatedJitter == null) {
			if (maxJitter <= 0)
				calculatedJitter = 0;
			else {
				Random rand = new Random();
				calculatedJitter = rand.nextInt(maxJitter);
			}
		}

		return calculatedJitter;
	}

	@Override
	public IEventGenerator create(final EventEngineServiceWorker pEventEngineServiceWorker) {
		LogEx.v("TimerBased generator created");
		return new TimerBasedGenerator(this, pEventEngineServiceWorker.getContext(), pEventEngineServiceWorker.getTimerBasedAlarmScheduler());
	}

	Date getNextAlarmTime(final Date pLastEventTime) {
		final Date nextAlarmTime = getNextAlarmTimeWithoutJitter(pLastEventTime);

		if (nextAlarmTime != null) {
			nextAlarmTime.setTime(nextAlarmTime.getTime() + calculateJitter());
		}

		return nextAlarmTime;
	}

	Date getNextAlarmTimeWithoutJitter(final Date pLastEventTime) {
		if (taskPlanningAlgo != null && taskPlanningAlgo.getTaskPlaningAlgo() != null) {
			// Takes the first date of the planned list, or gives null when there is no algorithm
			// or no result.
			DateList result = taskPlanningAlgo.getTaskPlaningAlgo().calcNextTaskTime(pLastEventTime, new Date());
			if (result != null)
				return result.getFirst();
			else
				return null;
		}
		else
			return null;
	}
}
