package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.time;

/**
 * Mid falls back to the begin time when begin or end is missing.
 */
public enum PlaceArrivalTimeMark 
{
	/** Set the time mark to the begin time of the place. */
	Begin,
		
	/** Set the time mark to the end time of the place. */
	End,
	
	/**Set the time mark to the center time between begin and end time of the place. **/
	Mid;
}
