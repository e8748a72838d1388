/*
 * Filter values that the place state filter dialog attaches to its two items: all places, or only
 * open ones.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.routeOverview;

public enum TourRouteOverviewMapsPlaceStateFilterOptions {
	ALL, ONLY_OPEN_PLACES
}
