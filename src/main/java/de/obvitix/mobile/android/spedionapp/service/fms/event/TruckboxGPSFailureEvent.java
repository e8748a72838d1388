/*
 * Marker event whose public msg stays null unless a caller assigns it.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class TruckboxGPSFailureEvent implements IFmsEvent { 
	public String msg;
}
