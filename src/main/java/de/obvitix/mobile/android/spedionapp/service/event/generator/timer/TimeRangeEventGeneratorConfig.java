package de.obvitix.mobile.android.spedionapp.service.event.generator.timer;

import de.obvitix.mobile.android.spedionapp.model.task.planing.WeekDay;
import de.obvitix.mobile.android.spedionapp.model.task.planing.WeeklyTaskPlanningAlgo;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TimeRangeEventGeneratorConfig", strict = false)
public class TimeRangeEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {

	@Element(name = "WeeklyTaskPlanningAlgo", required = false)
	private WeeklyTaskPlanningAlgo weeklyTaskPlanningAlgo = new WeeklyTaskPlanningAlgo();

	/**
	 * When true, isActiveAtDate reports the opposite, meaning active when outside a weekday's
	 * window. It is unboxed there, so it must not be set to null.
	 */
	@Attribute(required = false)
	private Boolean negateTimeSpan = false;

	@Override
	public IEventGenerator create(final EventEngineServiceWorker pEventEngineServiceWorker) {
		LogEx.v("TimerBasedInSpecificPeriodOfTime generator created");
		return new TimeRangeEventGenerator(this);
	}

	/**
	 * Each configured weekday gives a window that starts at the plan's time on that weekday of the
	 * checked week and lasts getTimeout() milliseconds. Both ends are inclusive. For example,
	 * 08:00 with a timeout of 3600000 covers 08:00 to 09:00. The first matching weekday returns
	 * true. With no weekdays the result is false. Negated mode gives the opposite result: true
	 * when no weekday's window includes the date, also when there are no weekdays.
	 */
	public boolean isActiveAtDate(Date checkNowForThisDate) {
		for (WeekDay w : weeklyTaskPlanningAlgo.getWeekDays()) {
			try {
				Calendar dayOfWeek = Calendar.getInstance();
				dayOfWeek.setTime(getWeeklyTaskPlanningAlgo().getTimeAsDate(checkNowForThisDate));
				dayOfWeek.set(Calendar.DAY_OF_WEEK, w.toCalendarDayOfWeek());

				final long startTime = dayOfWeek.getTimeInMillis();
				final long endTime = getTimeout() + startTime;

				if (negateTimeSpan) {
					if (checkNowForThisDate.getTime() >= startTime && checkNowForThisDate.getTime() <= endTime)
						return false;
				}
				else {
					if (checkNowForThisDate.getTime() >= startTime && checkNowForThisDate.getTime() <= endTime)
						return true;
				}

			}
			catch (ParseException e) {
				// A weekday whose time cannot be parsed is skipped, and the remaining weekdays are
				// still checked.
				LogEx.e("Parse Error of startTime", e);
			}
		}
		return negateTimeSpan;
	}

	public WeeklyTaskPlanningAlgo getWeeklyTaskPlanningAlgo() {
		return weeklyTaskPlanningAlgo;
	}

	public void setNegateTimeSpan(Boolean pNegateTimeSpan) {
		negateTimeSpan = pNegateTimeSpan;
	}

}
