/*
 * Holds one reduced weekly rest period to be compensated, serialised as XML attributes through
 * Simple XML. The constructors set the start and end and compute the duration once. The expiration
 * getters derive their dates from those two times. getNextExpirationAfterDate chooses between the
 * earliest and the latest expiration for a given reference time.
 */
package de.obvitix.mobile.dtco.model;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;

import java.io.Serializable;
import java.util.Date;

import org.simpleframework.xml.Attribute;

public class ReducedWeeklyRestToCompensate implements Serializable
{

	private static final long serialVersionUID = -8249733226171459451L;
	
	@Attribute
	private final Date start;
	@Attribute
	private final Date end;
	@Attribute
	private final Duration duration;
	
	
	/**
	 * Two instances are equal when start, end and earliest expiration match to the millisecond. A
	 * null in any of these on the other object, or an object of another type, gives false.
	 */
	public boolean equals(Object obj) 
	{
		if (obj instanceof ReducedWeeklyRestToCompensate) {
			ReducedWeeklyRestToCompensate rwrToCompensate = (ReducedWeeklyRestToCompensate)obj;
			if ( rwrToCompensate.getStartTime() != null && rwrToCompensate.getStartTime().getTime() == this.getStartTime().getTime() 
				&& rwrToCompensate.getEndTime() != null && rwrToCompensate.getEndTime().getTime() == this.getEndTime().getTime() 
				&& rwrToCompensate.getEarliestExpiration() != null && rwrToCompensate.getEarliestExpiration().getTime() == this.getEarliestExpiration().getTime()) {
					return true;
				}
		}
		return false;
	}

	/**
	 * Takes only the activity's start and end times; the activity itself is not kept.
	 */
	public ReducedWeeklyRestToCompensate(IDtcoActivity iDtcoActivity) {
		this(iDtcoActivity.getStartTime(), iDtcoActivity.getEndTime());
	}
	
	/**
	 * Adds 28 days to the start and passes the result to DateUtilities.toStartOfWeek.
	 */
	public Date getEarliestExpiration() {
		return DateUtilities.toStartOfWeek(DateUtilities.addDays(start, 28));
	}
	
	/**
	 * Same rule as the earliest expiration, but counted from the end time.
	 */
	public Date getLatestExpiration() {
		return DateUtilities.toStartOfWeek(DateUtilities.addDays(end, 28));
	}
	
	/**
	 * A non-null reference before the earliest expiration yields the earliest one. A null
	 * reference, or any reference on or after it, yields the latest one, even when the reference
	 * is already past it.
	 */
	public Date getNextExpirationAfterDate(Date referencePoint) 
	{
		if (referencePoint != null && referencePoint.before(getEarliestExpiration())) {
			return getEarliestExpiration();
		} else {
		  return getLatestExpiration();
		}	
	}

	public ReducedWeeklyRestToCompensate(Date start, Date end) 
	{
		this.start = start;
		this.end = end;
		// The fields are final, so the duration computed here always matches start and end.
		this.duration = new Duration(start, end);
	}

	public Duration getDuration() {
		return duration;
	}

	public Date getEndTime() {
		return end;
	}

	public Date getStartTime() {
		return start;
	}	

}
