/*
 * The events that can activate an automatic place processing entry.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic;

public enum  AutomaticPlaceProcessingTriggerPoint {
    UserPlaceStateChange,
    EventEnginePlaceStateChange;
}
