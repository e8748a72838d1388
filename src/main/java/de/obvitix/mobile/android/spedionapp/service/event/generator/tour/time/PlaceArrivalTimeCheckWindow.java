/*
 * One configured window for the place arrival check. It holds a distance radius in km, a buffer
 * subtracted from the planned arrival time, and an optional minimum remaining duration that is
 * subtracted after the buffer.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.time;

import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;

import java.util.Date;

import org.simpleframework.xml.Attribute;

public class PlaceArrivalTimeCheckWindow 
{
	@Attribute(required=false)
	private Duration minRemainingDuration;

	@Attribute
	private Duration placeArrivalTimeBuffer;	
	
	@Attribute
	private double radius;
	
	public Date getArrivalTimeWithBuffer(Date arrivalTime){return DateUtilities.sub(arrivalTime, getPlaceArrivalTimeBuffer());}
	/**
	 * Expects the unbuffered planned time, as the callers pass it, and subtracts both durations.
	 * For example, 12:00 with a 30-minute buffer and 15 minutes of minimum remaining time gives
	 * 11:15.
	 */
	public Date getLastedWindowArrivalTime(Date planedDateWithBuffer){return DateUtilities.sub(getArrivalTimeWithBuffer(planedDateWithBuffer), getMinRemainingDuration());}
	public Duration getMinRemainingDuration(){return minRemainingDuration;}
	public Duration getPlaceArrivalTimeBuffer(){return placeArrivalTimeBuffer;}
	public double getRadius() {return radius;}
	
	public void setMinRemainingDuration(Duration minRemainingDuration){this.minRemainingDuration = minRemainingDuration;}
	public void setPlaceArrivalTimeBuffer(Duration placeArrivalTimeBuffer){this.placeArrivalTimeBuffer = placeArrivalTimeBuffer;}
	public void setRadius(double radius){this.radius = radius;}
}
