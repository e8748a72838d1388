/*
 * Plans a task at a fixed time of day every interval days. With no previous run it returns one
 * date: today or tomorrow at the configured time. Otherwise it steps forward from the day of the
 * last run and returns the missed dates plus the next future one, trimmed to nrOfPreviousTasks +
 * 1. Any exception, such as a bad time string, is logged and null is returned.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import java.util.Calendar;
import java.util.Date;

import org.simpleframework.xml.Root;

/**
 * Einfacher Algo fuer taegliche Tasks
 *
 *
 */

@Root(strict = false)
public class DailyTaskPlanningAlgo extends AbstractTaskPlanningAlgo {
	private static final long serialVersionUID = 812733833580667746L;

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#calcNextTaskTime(java.util.Date, java.util.Date)
	 */
	@Override
	public DateList calcNextTaskTime(Date lastTaskTime, Date now) {
		try {
			if (lastTaskTime == null) {
				// Task wurde noch nie ausgefuehrt erzeuge das Datum an dem er ausgefuehrt wird
				Calendar calc = Calendar.getInstance();
				calc.setTime(now);
				setTimeToZero(calc);
				setTimeOnly(calc, getTimeAsDate());
				// Wenn das Datum fuer heute schon abgelaufen ausfuehren am naechsten tag
				if (calc.getTime().getTime() < now.getTime()) {
					// For example, a time of 12:00 with now at 14:00 gives tomorrow at 12:00, and
					// with now at 09:00 gives today at 12:00. The interval is not applied to a
					// first run.
					calc.add(Calendar.DATE, 1);
				}
				return new DateList(calc.getTime());
			} else {
				DateList liste = new DateList();
				Calendar c = Calendar.getInstance();
				c.setTime(lastTaskTime);

				// Auf tagesanfang setzen
				setTimeToZero(c);
				// Uhrzeit setzen
				setTimeOnly(c, getTimeAsDate());

				// Heute einbuchen naechste anpassen
				c.add(Calendar.DATE, getIntervall());
				Date calcNextDate = c.getTime();
				// The first step is always added, even when it already lies in the future.
				liste.add(c.getTime());
				// Solange.. aussenrum!
				while (calcNextDate.getTime() < now.getTime()) {
					c.add(Calendar.DATE, getIntervall());
					calcNextDate = c.getTime();
					liste.add(c.getTime());
				}
				// Example: last run on day 1 at 12:00, interval 2, now on day 8 at 09:00. The list
				// is days 3, 5, 7 and 9, and with nrOfPreviousTasks 1 only days 7 and 9 remain.
				return liste.useOnlyLastXElements(getNrOfPreviousTasks() + 1);
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
		return null;
	}

	public DailyTaskPlanningAlgo() {
		super();
	}

	public DailyTaskPlanningAlgo(String time, int interval) {
		super();
		setTime(time);
		setIntervall(interval);
	}

	public DailyTaskPlanningAlgo(String time, int interval, int nrOfPreviousTasks) {
		super();
		setTime(time);
		setIntervall(interval);
		setNrOfPreviousTasks(nrOfPreviousTasks);
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#getUserDescription(android.content.ContextWrapper)
	 */
	@Override
	public String getUserDescription(ContextWrapper contextWrapper) {
		// An interval of 1 uses the shorter text with only the time; any other interval also
		// passes the day count.
		if (getIntervall() == 1) {
			return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_daily_task_planing_desc_normal_intervall), getTime());
		}
		return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_daily_task_planing_desc_extended_intervall), getIntervall(), getTime());
	}
}
