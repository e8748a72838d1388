/*
 * Builds a fake driver activity list for demo use: a fixed run of entries starting a Duration(5.0)
 * before today's midnight, which addNewCurrentActivity then extends toward the present. The
 * fill-up logic reads getLast() after each append, so it relies on every new entry landing at the
 * end of the list.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.analysis.data.activity.AbstractActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.TestDtcoActivityList;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

import java.util.Date;

public class DTCODemoDataCreator {

	private static void addNewCurrentActivity(TestDtcoActivityList list) {
		Date now = new Date();
		Duration difference = new Duration(list.getLast().getEndTime(), now);
		Duration durationOf2Hour = new Duration(0, 2, 0);

		// Loops while the gap from the last entry's end to now is larger than durationOf2Hour;
		// each pass appends at least one entry, and the gap is then recomputed from the new last
		// entry.
		while (difference.isLargerThan(durationOf2Hour)) {
			Duration durationOf4h30m = new Duration(4, 30, 0);
			// Large gaps are filled in big steps: a rest after driving, otherwise two driving
			// entries.
			if (difference.isLargerThan(durationOf4h30m)) {
				if (list.getLast().getActivityType() == ActivityType.Driving) {
					list.add("R,+45m");
				} else {
					list.add("D,+4h");
					list.add("D,+30m");
				}
			} else if (list.getLast().getActivityType() == ActivityType.Driving) {
				// For smaller gaps after driving, a gap under 45m is closed by a break ending
				// exactly at now, which ends the loop; otherwise a rest is added.
				Duration durationOf45m = new Duration(0, 45, 0);
				if (difference.isSmallerThan(durationOf45m)) {
					list.add(new DtcoActivity(ActivityType.BreakRest, DrivingState.Single, CardSlot.Driver, list
							.getLast().getEndTime(), now, CardState.Inserted));
				} else {
					list.add("R,+45m");
				}
			} else {
				// After a non-driving entry, driving up to now closes the gap in one step.
				list.add(new DtcoActivity(ActivityType.Driving, DrivingState.Single, CardSlot.Driver, list.getLast()
						.getEndTime(), now, CardState.Inserted));

			}
			difference = new Duration(list.getLast().getEndTime(), now);
		}
	}

	public static AbstractActivityList createDemoActivityList() {
		final TestDtcoActivityList list = new TestDtcoActivityList();

		list.addWithStartDate("R", getBeginningOfTestActivities(), "+48h", false, CardSlot.Driver, CardState.Inserted);
		list.getLast().setCountryCode("DE");
		list.add("R,+6h");
		list.add("R,+10m");
		list.add("D,+9h");
		list.add("R,+15h");
		list.add("D,+9h");
		list.add("R,+15h");
		list.add("W,+10m");
		list.add("A,+25m");
		list.add("D,+9h");
		list.add("R,+15h");
		addNewCurrentActivity(list);

		return list;
	}

	private static Date getBeginningOfTestActivities() {
		return DateUtilities.sub(DateUtilities.toDateAtMidnight(new Date()), new Duration(5.0));
	}

}
