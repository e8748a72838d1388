/*
 * Plans a task at an explicit list of dates read from XML. The list is sorted in place on every
 * calcNextTaskTime call. A first run gets the earliest date after now. A later run gets every date
 * after the last run, up to and including the first future one, trimmed to nrOfPreviousTasks + 1.
 */
package de.obvitix.mobile.android.spedionapp.model.task.planing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Planungsalgo fuer eine bestimmte liste an tagen
 *
 *
 */
@Root(strict = false)
public class FixTaskPlanningAlgo extends AbstractTaskPlanningAlgo {
	private static final long serialVersionUID = -4420238460443970075L;

	@ElementList(name = "Days", entry = "Date")
	private ArrayList<Date> fixDates = new ArrayList<Date>();

	@Override
	public DateList calcNextTaskTime(Date lastTaskTime, Date now) {
		// Erstelle nach Datum Sortierte liste
		Collections.sort(fixDates);

		if (lastTaskTime == null) {
			// Naechster Termin nach jetzt
			for (Date fixDate : fixDates) {
				// The date must be strictly later than now. If no date qualifies, the loop ends
				// and null is returned.
				if (fixDate.getTime() > now.getTime()) {
					return new DateList(fixDate);
				}
			}
		} else {
			DateList liste = new DateList();
			for (Date fixDate : fixDates) {
				if (fixDate.getTime() > lastTaskTime.getTime()) {
					liste.add(fixDate);
				}
				// Stops after the first date past now, so the list holds at most one future date.
				// If every date has passed, the list can be empty rather than null.
				if (fixDate.getTime() > now.getTime()) {
					break;
				}

			}
			// Example: dates d1 to d4, last run between d1 and d2, now between d3 and d4. The list
			// is d2, d3 and d4, and nrOfPreviousTasks 1 keeps d3 and d4.
			return liste.useOnlyLastXElements(getNrOfPreviousTasks() + 1);
		}
		return null;

	}

	public FixTaskPlanningAlgo() {
		super();
	}

	public FixTaskPlanningAlgo(int nrOfPreviousTasks, ArrayList<Date> fixTaskTimes) {
		super();
		setNrOfPreviousTasks(nrOfPreviousTasks);
		setFixDates(fixTaskTimes);
	}

	/**
	 * @return the fixDates
	 */
	public ArrayList<Date> getFixDates() {
		return this.fixDates;
	}

	/**
	 * @param fixDates
	 *            the fixDates to set
	 */
	public void setFixDates(ArrayList<Date> fixDates) {
		this.fixDates = fixDates;
	}

	/* (non-Javadoc)
	 * @see de.obvitix.mobile.android.spedionapp.model.task.planing.ITaskPlanningAlgo#getUserDescription(android.content.ContextWrapper)
	 */
	@Override
	public String getUserDescription(ContextWrapper contextWrapper) {
		StringBuilder sb = new StringBuilder(contextWrapper.getString(R.string.lbl_fix_time_task_planing_desc_title));
		// The first entry follows the title directly, and later entries are separated by newlines,
		// in the list's stored order.
		for (int i = 0; i < fixDates.size(); i++) {
			sb.append(" - ");
			sb.append(DateUtilities.toString(fixDates.get(i), "dd.MM.yyyy HH:mm"));
			if (i < fixDates.size() - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
