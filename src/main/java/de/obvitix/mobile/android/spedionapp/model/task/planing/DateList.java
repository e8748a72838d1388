package de.obvitix.mobile.android.spedionapp.model.task.planing;

import java.util.ArrayList;
import java.util.Date;

/**
 * The algorithms append in ascending order, so the last element is the next due date and earlier
 * ones are missed runs.
 */
public class DateList extends ArrayList<Date> {

	private static final long serialVersionUID = -7311816459225836601L;

	/**
	 * Liefert das erste datum
	 */
	public Date getFirst() {
		// Null when the list is empty.
		Date d = null;
		if (size() > 0) {
			d = get(0);
		}
		return d;
	}

	/**
	 * Loescht alle elemente und behaelt nur max nummer zurueck
	 *
	 * @param max
	 *            Maximum an zurueckzugebenden elementen
	 */
	public DateList useOnlyLastXElements(int max) {

		// Removes from the front and changes this list in place. max must not be negative.
		int size = size();
		if (size > max) {
			// Clear elements beyond max
			int rest = size - max;
			for (int i = 0; i < rest; i++) {
				remove(0);
			}
		}
		return this;
	}

	public DateList() {
		super();
	}

	public DateList(Date d) {
		super();
		add(d);
	}

}
