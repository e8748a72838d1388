/*
 * Supplies the current location as an ILocation with a country code and a timestamp.
 */
package de.obvitix.mobile.dtco.model.location;

public interface ILocationService 
{
	
	public ILocation getCurrentLocation();

}
