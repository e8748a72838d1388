/*
 * Callback set accepted by INavigationInfoPublisher.register. Its four methods correspond to the
 * publisher's destination-not-found, navigation-stopped, error and speed-limit-change
 * notifications.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;

public interface INavigationListener
{

    void onDestinationNotFound(INavigationDestinationWithNotFoundReason destinationWithNotFoundReason);

    void onNaviStopped();

    void onError(NavigationError error);

    void onSpeedLimitChange(SpeedLimit speedLimit);

}
