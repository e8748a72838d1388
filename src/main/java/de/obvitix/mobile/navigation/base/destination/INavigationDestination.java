/*
 * Minimal contract shared by the address-based and the file-based destinations handed to the
 * navigation.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * A place to navigate to: a description and a position in degrees, each of which may be null.
 */
public interface INavigationDestination {

    String getDestinationDescription();

    Double getLatitude();

    Double getLongitude();
}
