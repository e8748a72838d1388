/*
 * Holds a snapshot of one activity's start, end and driving state, stored in the merge parts of
 * the entry it was merged into, so the original intervals stay visible after merging. getDuration
 * measures end minus start; for 09:00 to 10:00 that is 3,600,000 ms.
 */
package de.obvitix.mobile.dtco.analysis.data.activity;

import de.obvitix.mobile.base.utils.datetime.Duration;

import java.io.Serializable;
import java.util.Date;

public class DtcoActivityMergePart implements Serializable {
	private static final long serialVersionUID = 1693997142044148890L;
	private Date start;
	private Date end;
	private DrivingState drivingState;

	public DtcoActivityMergePart(Date start, Date end, DrivingState st) {
		this.start = start;
		this.end = end;
		this.drivingState = st;
	}
	
	public Duration getDuration()
	{
		return new Duration(getEnd().getTime()-getStart().getTime());
	}
	
	/**
	 * Reads the activity's current times, so it must run before that activity's end is extended.
	 */
	public DtcoActivityMergePart(IDtcoActivity act) {
		this.start = act.getStartTime();
		this.end = act.getEndTime();
		this.drivingState = act.getDrivingState();
	}

	

	public DrivingState getDrivingState() {
		return drivingState;
	}

	public Date getEnd() {
		return end;
	}

	public Date getStart() {
		return start;
	}

	public void setDrivingState(DrivingState drivingState) {
		this.drivingState = drivingState;
	}

	public void setEnd(Date end) {
		this.end = end;
	}

	public void setStart(Date start) {
		this.start = start;
	}

}
