/*
 * Event carrying one flag, set by its constructor: whether ignition is on.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class TruckboxIgnitionEvent implements IFmsEvent {
	public boolean ignitionOn;
	
	public TruckboxIgnitionEvent(boolean ignitionOn) {
		this.ignitionOn = ignitionOn;
	}
}
