/*
 * Pairs an analysis algorithm name with a delay and a planned time, all mapped as XML elements.
 * The constructor passes the planned time through setPlannedTime, so it is stored as a copy of the
 * given Date.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc.task;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmName;

import java.util.Date;

import org.simpleframework.xml.Element;

/**
 * Entry defined a time-related delay for a given analysis algorithm.
 */
public class DriveAndRestTimesDelayEntry {

	@Element
	public DTCOAnalysisAlgorithmName algoName;

	@Element
	public Duration delay;

	@Element
	private Date plannedTime;

	public DriveAndRestTimesDelayEntry(DTCOAnalysisAlgorithmName algoName, Duration delay, Date plannedTime) {
		super();
		this.algoName = algoName;
		this.delay = new Duration(delay);
		setPlannedTime(plannedTime);
	}

	public void setPlannedTime(Date plannedTime) {
		// Copying by the millisecond value means later changes to the caller's Date do not alter
		// this entry; a null argument throws NullPointerException.
		this.plannedTime = new Date(plannedTime.getTime());
	}

	@Override
	public String toString() {
		return "DriveAndRestTimesDelayEntry (Algo: " + algoName + "; Delay: " + delay + "; Starttime: "
				+ DateUtilities.toString(plannedTime) + ")";

	};

	public Date getPlannedTime() {
		// Returns the stored instance itself, so changes to it change the entry.
		return plannedTime;
	}
}
