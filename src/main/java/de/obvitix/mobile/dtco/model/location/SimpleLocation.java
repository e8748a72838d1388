/*
 * Immutable ILocation holding a country code and a timestamp.
 */
package de.obvitix.mobile.dtco.model.location;

import java.util.Date;

public class SimpleLocation implements ILocation 
{
	private final String countryCode;
	private final Date timestamp;
	
	/**
	 * Stamps the location with the system time at the moment of construction.
	 */
	public SimpleLocation(String countryCode) {
		this.countryCode = countryCode;
		this.timestamp = new Date();
	}
	
	public SimpleLocation(String countryCode, Date timestamp) {
		this.countryCode = countryCode;
		this.timestamp = timestamp;		
	}

	@Override
	public String getCountryCode() {
		return this.countryCode;
	}

	@Override
	public Date getTimeStamp() {
		return this.timestamp;
	}

}
