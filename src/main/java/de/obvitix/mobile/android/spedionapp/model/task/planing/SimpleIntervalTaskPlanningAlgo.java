/*
 * Plans a task every interval milliseconds and uses the shared nrOfPreviousTasks to produce
 * catch-up dates.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Calendar;
import java.util.Date;

public class SimpleIntervalTaskPlanningAlgo extends AbstractTaskPlanningAlgo {

	private static final long serialVersionUID = -3708622447253557041L;

	@Override
	public DateList calcNextTaskTime(Date lastTaskTime, Date now) {
		if (lastTaskTime == null) {
			// Neue aufgabe nur einmal
			if (getNrOfPreviousTasks() > 0) {
				// A first run is backdated by nrOfPreviousTasks intervals. For example, interval
				// 60000 with two previous tasks puts it 120000 ms before now; with zero previous
				// tasks it is now plus one interval.
				return new DateList(new Date(now.getTime() - (getNrOfPreviousTasks() * getIntervall())));
			} else {
				// Ergebnis ist jetzt + intervall
				return new DateList(new Date(now.getTime() + getIntervall()));
			}
		} else {
			DateList liste = new DateList();
			Calendar c = Calendar.getInstance();
			c.setTime(lastTaskTime);
			// Steps in milliseconds and keeps adding dates until one is not before now.
			c.add(Calendar.MILLISECOND, getIntervall());
			Date calcNextDate = c.getTime();
			liste.add(c.getTime());
			while (calcNextDate.getTime() < now.getTime()) {
				c.add(Calendar.MILLISECOND, getIntervall());
				calcNextDate = c.getTime();
				liste.add(c.getTime());
			}
			// Example: last run T, interval 1000, now T+2500. The list is T+1000, T+2000 and
			// T+3000, and nrOfPreviousTasks 1 keeps the last two.
			return liste.useOnlyLastXElements(getNrOfPreviousTasks() + 1);

		}
	}

	public SimpleIntervalTaskPlanningAlgo() {
		super();
	}

	public SimpleIntervalTaskPlanningAlgo(int interval) {
		super();
		setIntervall(interval);
	}

	public SimpleIntervalTaskPlanningAlgo(int interval, int nrOfPreviousTasks) {
		super();
		setIntervall(interval);
		setNrOfPreviousTasks(nrOfPreviousTasks);
	}

	@Override
	public String getUserDescription(ContextWrapper contextWrapper) {
		// The interval is shown as days, hours and minutes.
		return MessageFormatWithQuoteEscaping.format(contextWrapper.getString(R.string.lbl_simple_task_planing_desc), DateUtilities.durationToDayHourAndMinuteString(getIntervall()));
	}

}
