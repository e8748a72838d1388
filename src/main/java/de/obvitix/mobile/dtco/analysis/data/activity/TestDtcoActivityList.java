/*
 * Builds activity lists for unit tests from short text: entries are separated by semicolons, and
 * each one gives a type letter, an optional start time and a signed duration such as +1h or +12m.
 * An entry without a start time begins where the last entry in the list ends, so entries chain in
 * order. Every entry built from text uses the driver slot, an inserted card and the single driving
 * state. Malformed input raises a NullPointerException with a message.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;

import java.util.ArrayList;
import java.util.Date;

/**
 * Test klasse for unit tests
 * <p>
 * Durations: 
 * <p>
 * "+1h" "+12m"
 * 
 */
public class TestDtcoActivityList extends AbstractActivityList {
	private static final long serialVersionUID = 2878947126215058757L;

	/**
	 * The list is always null at this point, so a fresh empty list is set.
	 */
	public TestDtcoActivityList() {
		if (getList() == null)
			setList(new ArrayList<IDtcoActivity>());
	}

	/**
	 * Berechnet End Datum 
	 */
	private Date calculateEndTime(Date startTime, String duration) {
		// Duration text is '+', then a number, then 'm' or 'h'. The number may be fractional; for
		// example, '+1.5h' adds 5,400,000 ms and '+12m' adds 720,000 ms.
		if ((duration == null) || (duration.equals("")))
			throw new NullPointerException("duration not defined");
		if (!duration.startsWith("+"))
			throw new NullPointerException("duration not corret defined");

		Date endTime = new Date(startTime.getTime());
		double factor;
		factor = new Double(duration.substring(1, duration.length() - 1));

		if (duration.endsWith("m")) {
			endTime = DateUtilities.add(endTime, (long) (factor * 60.0 * 1000.0));
		} else if (duration.endsWith("h")) {
			endTime = DateUtilities.add(endTime, (long) (factor * 60.0 * 60.0 * 1000.0));
		} else {
			throw new NullPointerException("Duration " + duration + " not correct defined");
		}

		return endTime;
	}

	/**
	 * Maps R, D, W and A to rest, driving, work and availability; any other string is rejected.
	 */
	private ActivityType getActivtyType(String type) {
		if (type.equals("R")) {
			return ActivityType.BreakRest;
		}
		if (type.equals("D")) {
			return ActivityType.Driving;
		}
		if (type.equals("W")) {
			return ActivityType.Work;
		}
		if (type.equals("A")) {
			return ActivityType.Availablility;
		}
		throw new NullPointerException("ActivityType String " + type + " not defined");

	}

	/**
	 * Fügt ein entry zur Liste hinzu
	 * 
	 * <p>
	 * Beispiel: "D,+1h"
	 */
	public void add(String line) {
		/*
		 * Modell "Act" "StartTime" "Duration"
		 */
		String[] tokens = line.split(",");
		// Two tokens mean type and duration; three tokens add a start time between them.
		if (tokens.length == 2) {
			add(tokens[0], null, tokens[1], false, CardSlot.Driver, CardState.Inserted);
		} else if (tokens.length == 3) {
			add(tokens[0], tokens[1], tokens[2], false, CardSlot.Driver, CardState.Inserted);
		} else {
			throw new NullPointerException("nr of tokens not correct");
		}

	}

	/**
	 * Fügt einen String mit Aktivitäten hinzu
	 * <p>
	 * Beispiel: "D,+1h;D,+1h;R,+20m"
	 * <p>
	 * "Act" ("StartTime") "Duration" ;
	 */
	public void addList(String lines) {
		String[] tokens = lines.split(";");
		for (String t : tokens) {
			add(t);
		}

	}

	/**
	 * Fügt ein entry zur Liste hinzu
	 * <p>
	 * FixedStartTime
	 */
	public void addWithStartDate(String type, Date startTime, String duration, boolean crewDriver, CardSlot slot,
			CardState state) {
		Date endTime = calculateEndTime(startTime, duration);
		IDtcoActivity act;
		// crewDriver selects the Crew driving state, and otherwise Single is used.
		if (crewDriver) {
			act = new DtcoActivity(getActivtyType(type), DrivingState.Crew, slot, startTime, endTime, state);
		} else {
			act = new DtcoActivity(getActivtyType(type), DrivingState.Single, slot, startTime, endTime, state);
		}

		getList().add(act);
	}

	/**
	 * Uses AbstractActivityList.clone, so the copy holds cloned entries; it returns null only if
	 * cloning fails.
	 */
	public IDtcoActivityList getClone() {
		try {
			return (TestDtcoActivityList) this.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	/**
	 * The first entry in the text needs a start time, because the list is empty and an entry
	 * without a start reads the last element.
	 */
	public TestDtcoActivityList(String lines) {
		setList(new ArrayList<IDtcoActivity>());
		this.addList(lines);
	}

	/**
	 * Fügt ein entry zur Liste hinzu
	 */
	public void add(String type, String startText, String duration, boolean crewDriver, CardSlot slot, CardState status) {
		// take from last Act
		if (startText == null) {
			// Chains onto the previous entry's end, so the list must already hold at least one
			// element.
			Date startTime = this.getList().get(this.getList().size() - 1).getEndTime();

			this.addWithStartDate(type, startTime, duration, crewDriver, slot, status);
		} else {
			// The start text is parsed by DateUtilities.toUTCDate.
			Date startTime = DateUtilities.toUTCDate(startText);
			this.addWithStartDate(type, startTime, duration, crewDriver, slot, status);
		}

	}

}
