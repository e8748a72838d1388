/*
 * Lets a failed lookup be reported together with the address that failed and the reason for it.
 */
package de.obvitix.mobile.navigation.base.destination;

/**
 * A destination that the navigation could not find, with the reason it gave.
 */
public interface INavigationDestinationWithNotFoundReason extends INavigationDestinationWithAdress {

    DestinationNotFoundType getDestinationNotFoundReason();
}
