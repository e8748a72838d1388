/*
 * Passes the configured before-start allowance to AbstractTourBasedEventGenerator's time test and
 * turns the answer into a success, or an error result tagged START_TIME.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;

import java.text.MessageFormat;

/**
 * Checks if we are in the allowed range BEFORE the start-time to start processing a place.
 */
public class PlaceProcessingStartTimeValidator implements IPlaceStateTransitionCheck {

    private final PlaceProcessingStartTimeValidatorConfig config;

    public PlaceProcessingStartTimeValidator(PlaceProcessingStartTimeValidatorConfig config) {
        super();
        this.config = config;
    }

    @Override
    public PlaceStateTransitionCheckResult check(Place place, IPlaceStateTransitionDataLoader loader) {
        PlaceStateTransitionCheckResult res;
        // A missing maxDurationBeforeStartInMs is passed as 0 ms. Only the before-start allowance
        // is given; the after-end argument is null.
        long allowedDurationBeforeStartInMs = config.maxDurationBeforeStartInMs != null ? config.maxDurationBeforeStartInMs : 0l;
        if (AbstractTourBasedEventGenerator.isWithinTimeRestrictions(place, allowedDurationBeforeStartInMs, null)) {
            res = PlaceStateTransitionCheckResult.FromSuccess(PlaceStateTransitionCheckType.START_TIME);
        } else {
            String errorTitle = loader.getString(R.string.place_start_time_too_early_title);
            // MessageFormat fills the message pattern's {0} placeholder, if it has one, with the
            // place's begin value. For example, a pattern "Starts at {0}" would show that begin
            // value.
            String errorMessage = MessageFormat.format(loader.getString(R.string.place_start_time_too_early_message), place.getBegin());
            // The error carries the config's isStrict flag.
            res = PlaceStateTransitionCheckResult.FromError(PlaceStateTransitionCheckType.START_TIME, errorTitle, errorMessage, config.isStrict);
        }
        return res;
    }

    @Override
    public PlaceStateTransitionCheckType getType() {
        return PlaceStateTransitionCheckType.START_TIME;
    }

    @Override
    public boolean isActiveAtState(int state) {
        // Uses the base config's inclusive state range directly, unlike the location check, which
        // adds its own default range when no bounds are set.
        return config.isActiveAtState(state);
    }
}
