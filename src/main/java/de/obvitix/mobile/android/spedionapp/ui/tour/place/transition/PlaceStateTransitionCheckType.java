/*
 * Kinds of check that a PlaceStateTransitionCheckResult reports in its checkType field.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

public enum PlaceStateTransitionCheckType {
	LOCATION,
	TOTAL_RESULT,

	START_TIME,
	END_TIME,
}
