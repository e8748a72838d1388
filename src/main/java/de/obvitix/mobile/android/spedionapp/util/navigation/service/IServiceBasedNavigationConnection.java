/*
 * Groups navigation connections that work through a bound wrapper service.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.service;

import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection;

public interface IServiceBasedNavigationConnection extends INavigationConnection
{
}
