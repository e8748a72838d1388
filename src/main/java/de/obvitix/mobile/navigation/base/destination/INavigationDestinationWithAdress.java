/*
 * Adds the postal address fields and two identifying hashes to a plain destination, so
 * destinations can be matched by their content rather than by instance.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * A destination that also carries a postal address. The MD5 values identify the destination
 * (see DestinationHashTool); the one without coordinates matches a destination before and after
 * geocoding.
 */
public interface INavigationDestinationWithAdress extends INavigationDestination {

    String getNation();

    String getCity();

    String getZIP();

    String getStreet();

    String getHouseNr();

    String getMD5();

    String getMD5WithoutLatLong();
}
