/*
 * A location reduced to a country code and the time it was recorded.
 */
package de.obvitix.mobile.dtco.model.location;

import java.util.Date;

public interface ILocation {
	
	public String getCountryCode();
	
	public Date getTimeStamp();
	
}
