/*
 * Address destination that also accepts the coordinates found by geocoding that address.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.geocoding;

import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

public interface INavigationDestinationWithAdressGeocodable extends INavigationDestinationWithAdress
{
	public void setLatitudeGeocoded(double lat);
	public void setLongitudeGeocoded(double lon);
}
