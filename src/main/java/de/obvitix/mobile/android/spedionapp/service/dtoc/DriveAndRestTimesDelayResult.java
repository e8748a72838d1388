/*
 * Collects the delay entries found for drive and rest times, together with flags for forecast
 * limit and crew mode, stamped with the creation time. Callers add entries with addDelay and read
 * them back either summed via getTotalDelay or as the live list from getDelays.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.android.spedionapp.service.dtoc.task.DriveAndRestTimesDelayEntry;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;

import java.util.ArrayList;
import java.util.Date;

public class DriveAndRestTimesDelayResult {

	public boolean					isForecastLimitReached	= false;
	public boolean					isCrewModeActive		= false;

	private ArrayList<DriveAndRestTimesDelayEntry>	delays;
	public Date						timeStamp;
	public IDtcoActivityList								driver1ActivityListAvailableInUnitTestMode;
	public IDtcoActivityList								driver2ActivityListAvailableInUnitTestMode;

	public DriveAndRestTimesDelayResult() {

		delays = new ArrayList<DriveAndRestTimesDelayEntry>();
		timeStamp = DateUtilities.getActDateTime();
	}

	public void addDelay(DriveAndRestTimesDelayEntry delay) {

		delays.add(delay);
	}

	/**
	 * Starts from a new Duration and adds each entry's delay in list order; with no entries the
	 * fresh Duration is returned unchanged.
	 */
	public Duration getTotalDelay() {

		Duration result = new Duration();

		for (DriveAndRestTimesDelayEntry delay : delays) {
			result.addDuration(delay.delay);
		}

		return result;
	}

	public boolean hasDelays() {

		if (delays != null && delays.size() > 0) {
			return true;
		}

		return false;
	}

	@Override
	public String toString() {
		return "DriveAndRestTimesDelayResult {totalDelay=" + getTotalDelay() + ", timeStamp="
				+ timeStamp + ", isForecastLimitReached=" + isForecastLimitReached + ", delays="
				+ delays + "}";
	}

	/**
	 * Returns the internal list itself, so changes made by a caller alter later totals and
	 * hasDelays.
	 */
	public ArrayList<DriveAndRestTimesDelayEntry> getDelays() {

		return delays;
	}
}
