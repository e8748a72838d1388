/*
 * Event carrying a numberplate and two flags for whether driver one and driver two are present.
 * The constructor sets all three, and they stay public and mutable.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public class TruckboxD8DataOKFmsEvent implements IFmsEvent { 

	public String numberplate;
	public boolean driver1Present;
	public boolean driver2Present;
	
	public TruckboxD8DataOKFmsEvent(String numberplate, boolean driver1, boolean driver2) {
		this.numberplate = numberplate;
		driver1Present = driver1;
		driver2Present = driver2;
	}
}
