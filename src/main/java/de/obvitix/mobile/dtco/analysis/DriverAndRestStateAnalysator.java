/*
 * Maps a remaining duration to a state by checking the thresholds from the highest down; a null
 * duration or null thresholds give UNDEFINED.
 */
package de.obvitix.mobile.dtco.analysis;

import de.obvitix.mobile.base.utils.datetime.Duration;

public class DriverAndRestStateAnalysator 
{

	private DriveAndRestStateThresholds thresholds;
	
	public DriverAndRestStateAnalysator(DriveAndRestStateThresholds thresholds)
	{
		this.thresholds = thresholds;
	}
	
	public DriveAndRestState getState(Duration duration)
	{
		if( duration == null || thresholds == null )
			return DriveAndRestState.UNDEFINED;
		
		// The comparison is strictly greater: with the defaults, 30 minutes is not above one hour
		// but is above zero, so WARNING; exactly zero gives CRITIAL.
		if( duration.getDuration() > thresholds.warning.getDuration() )
			return DriveAndRestState.OK;

		if( duration.getDuration() > thresholds.critical.getDuration() )
			return DriveAndRestState.WARNING;

		if( duration.getDuration() > thresholds.disaster.getDuration() )
			return DriveAndRestState.CRITIAL;
		
		return DriveAndRestState.DISASTER;
	}
}
