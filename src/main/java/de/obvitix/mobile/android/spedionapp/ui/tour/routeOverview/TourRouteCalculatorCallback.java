/*
 * Receives the outcome of a route calculation: onComplete with the response on success, onError
 * with a message text on failure.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

import de.obvitix.mobile.android.spedionapp.model.route.CalculateRouteResponse;

public interface TourRouteCalculatorCallback {
	void onComplete(CalculateRouteResponse response);

	void onError(String message);
}
