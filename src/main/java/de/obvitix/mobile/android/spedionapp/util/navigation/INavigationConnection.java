/*
 * Describes a connection to a navigation component. It has a lifecycle through startConnection and
 * stopConnection, requests to show navigation or route to one of three destination kinds, and
 * access to the version, a log file URI and raw commands.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

public interface INavigationConnection
{
    public void startConnection();

    public void stopConnection();

    /**
     * Startet die Navigation.
     */
    public void show();

    /**
     * Startet die Navigation und sagt ihr, sie soll direkt zum Zielort navigieren.
     */
    public void routeTo(INavigationDestination destination);

    /**
     * Overloads are resolved by the static type at compile time. A destination declared as
     * INavigationDestination always goes to the first routeTo, whatever its runtime class.
     */
    public void routeTo(INavigationDestinationWithAdress destination);

    public void routeTo(FileBasedNavigationDestination destination);

    public String getVersion();

    /**
     * This may return null; DummyNavigationConnection does so for every filename.
     */
    public String requestLogFileUri(String logFilename);

    public void runNavigationCommand(String cmd);
}
