package de.obvitix.mobile.navigation.base;

import de.obvitix.mobile.navigation.base.destination.ETAInfo;
import de.obvitix.mobile.navigation.base.destination.GeocoodingResult;
import de.obvitix.mobile.navigation.base.destination.NavigationError;
import de.obvitix.mobile.navigation.base.destination.ParcelableNavigationDestination;
import de.obvitix.mobile.navigation.base.destination.PlannedRouteInfo;
import de.obvitix.mobile.navigation.base.destination.SpeedLimit;
import de.obvitix.mobile.navigation.base.mapupdate.MapUpdateInfo;
import de.obvitix.mobile.navigation.base.spedionnavigation.ObvitixNavigationEvent;

/**
 * Implemented by the app and registered with INavigationWrapper; the wrapper reports the
 * navigation's events through it and reads the app's settings.
 */
interface INavigationWrapperCallback {

	int getCustomerId();

	int getVehicleId();

	String getPref(String key);

	void destinationReached(in ParcelableNavigationDestination destination);

	void destinationNotFound(in ParcelableNavigationDestination destination);

	void destinationGeocoded(in GeocoodingResult result);

	void naviStopped();

	void naviNotInstalled();

	void navigationErrorHappened(in NavigationError error);

	void onMapUpdateInfo(in MapUpdateInfo mapUpdateInfo);

	void etaUpdate(in ETAInfo etaInfo);

	void plannedRouteUpdate(in PlannedRouteInfo plannedRouteInfo);

	void sendObvitixNavigationEvent(in ObvitixNavigationEvent obvitixNavigationEvent);

	void currentSpeedLimit(in SpeedLimit speedLimit);
}
