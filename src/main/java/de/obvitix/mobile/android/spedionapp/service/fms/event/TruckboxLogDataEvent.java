/*
 * Event wrapping one log string, stored unchanged by the constructor in truckboxLog.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class TruckboxLogDataEvent implements IFmsEvent {

	public String truckboxLog;
	
	public TruckboxLogDataEvent(String truckboxLogFile) {
		truckboxLog =  truckboxLogFile;
	}
}
