/*
 * Stands in for a real navigation link that does nothing. Every request to show navigation or to
 * route somewhere is answered by sending NavigationNotAllowed to the publisher's error listeners.
 * Start, stop and command calls are empty, and version and log-file queries return fixed empty
 * values. The only state is the publisher passed to the constructor, which all four refusing
 * methods use, so it must not be null if any of them is called.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;
import de.obvitix.mobile.navigation.base.destination.NavigationError;

public class DummyNavigationConnection implements INavigationConnection
{
    /**
     * This is the single place refusals are reported. Nothing is thrown, so callers learn of the
     * refusal only through listener callbacks.
     */
    private final INavigationInfoPublisher navigationInfoPublisher;

    public DummyNavigationConnection(INavigationInfoPublisher navigationInfoPublisher)
    {
        this.navigationInfoPublisher = navigationInfoPublisher;
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection#routeTo(de.obvitix.mobile.navigation.base.destination.
     * INavigationDestination)
     */
    @Override
    public void routeTo(INavigationDestination destination)
    {
        // Destinations are ignored entirely. NavigationErrorDialogChooser has a dedicated
        // NavigationNotAllowed case, which shows the info-titled not-allowed dialog.
        this.navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotAllowed);
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection#show()
     */
    @Override
    public void show()
    {
        // Showing navigation is refused the same way as routing, so no caller path through this
        // class ever opens navigation.
        this.navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotAllowed);
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection#routeTo(de.obvitix.mobile.navigation.base.destination.
     * INavigationDestinationWithAdress)
     */
    @Override
    public void routeTo(INavigationDestinationWithAdress destination)
    {
        // This overload is picked by the argument's static type. The behaviour is identical to the
        // other routeTo methods, so the choice of overload makes no difference here.
        this.navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotAllowed);
    }

    /*
     * (non-Javadoc)
     * @see
     * de.obvitix.mobile.android.spedionapp.util.navigation.INavigationConnection#routeTo(de.obvitix.mobile.navigation.base.destination.FileBasedNavigationDestination)
     */
    @Override
    public void routeTo(FileBasedNavigationDestination destination)
    {
        this.navigationInfoPublisher.notifyErrorListeners(NavigationError.NavigationNotAllowed);
    }

    /**
     * There is nothing to connect, so start and stop have no effect and may be called in any order
     * or repeatedly.
     */
    @Override
    public void startConnection()
    {
    }

    @Override
    public void stopConnection()
    {
    }

    @Override
    public String getVersion()
    {
        // Returns an empty string rather than null, so version displays and string concatenation
        // need no null check.
        return "";
    }

    @Override
    public String requestLogFileUri(String logFilename)
    {
        // Returns null for every filename, so callers must cope with having no log file URI.
        return null;
    }

    /**
     * Commands are dropped silently. Unlike routeTo and show, no error is reported here.
     */
    @Override
    public void runNavigationCommand(String cmd)
    {
    }
}
