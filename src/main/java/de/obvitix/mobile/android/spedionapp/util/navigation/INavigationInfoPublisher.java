/*
 * Acts as the exchange point between a navigation connection and the rest of the app. Connections
 * push ETA, speed limit, destination-reached, not-found, geocoding, route, map-update,
 * navigation-event and error data in. Objects added through register receive the subset that
 * INavigationListener has callbacks for. ETA data also has set and getCurrent pairs, so it can be
 * read on demand as well as pushed.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation;

import de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes.ETAWithDriveAndRestTimesInfo;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithNotFoundReason;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;

public interface INavigationInfoPublisher
{
    /**
     * Only INavigationListener instances can be registered. The instance passed to unRegister must
     * be the one that was registered.
     */
    void register(INavigationListener listener);

    void unRegister(INavigationListener listener);

    void setETAInfo(ETAInfo etaInfo);

    void setETAWithDriveAndRestTimesInfo(ETAWithDriveAndRestTimesInfo info);

    ETAInfo getCurrentETAInfo();

    ETAWithDriveAndRestTimesInfo getCurrentETAWithDriveAndRestTimesInfo();

    /**
     * This is one of the four notify methods with a matching INavigationListener callback, here
     * onSpeedLimitChange.
     */
    void notifySpeedLimitChangeListeners(SpeedLimit speedLimit);

    /**
     * INavigationListener has no callback for a reached destination, nor for geocoding, planned
     * routes, map updates or navigation events.
     */
    void notifyListenersDestinationReached(INavigationDestinationWithAdress destination);

    void notifyListenersNaviStopped();

    void notifyListenersDestinationNotFound(INavigationDestinationWithNotFoundReason destinationWithNotFoundReason);

    void onDestinationGeocoded(GeocoodingResult geocodingResult);

    void onObvitixNavigationEvent(final ObvitixNavigationEvent obvitixNavigationEvent);

    /**
     * DummyNavigationConnection sends NavigationNotAllowed through here for every routing or show
     * request. Listeners receive errors through onError.
     */
    void notifyErrorListeners(NavigationError navigationError);

    void plannedRouteUpdate(PlannedRouteInfo plannedRouteInfo);

    void onMapUpdateInfo(MapUpdateInfo mapUpdateInfo);

}
