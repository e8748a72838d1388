/*
 * Contract for a place state-change check that reports its type and the states at which it
 * applies.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

public interface IPlaceStateTransitionCheck {

    PlaceStateTransitionCheckResult check(Place place, IPlaceStateTransitionDataLoader loader);

    PlaceStateTransitionCheckType getType();

    boolean isActiveAtState(int state);

}
