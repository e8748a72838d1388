/*
 * Passes the configured after-end allowance to AbstractTourBasedEventGenerator's time test and
 * turns the answer into a success, or an error result tagged END_TIME.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;

import java.text.MessageFormat;

/**
 * Checks if we are in the allowed range AFTER the end-time to start processing a place.
 */
public class PlaceProcessingEndTimeValidator implements IPlaceStateTransitionCheck {

    private final PlaceProcessingEndTimeValidatorConfig config;

    public PlaceProcessingEndTimeValidator(PlaceProcessingEndTimeValidatorConfig config) {
        super();
        this.config = config;
    }

    @Override
    public PlaceStateTransitionCheckResult check(Place place, IPlaceStateTransitionDataLoader loader) {
        PlaceStateTransitionCheckResult res;
        // A missing maxDurationAfterEndInMs is passed as 0 ms. Only the after-end allowance is
        // given; the before-start argument is null.
        long allowedDurationAfterEndInMs = config.maxDurationAfterEndInMs != null ? config.maxDurationAfterEndInMs : 0l;
        if (AbstractTourBasedEventGenerator.isWithinTimeRestrictions(place, null, allowedDurationAfterEndInMs)) {
            res = PlaceStateTransitionCheckResult.FromSuccess(PlaceStateTransitionCheckType.END_TIME);
        } else {
            String errorTitle = loader.getString(R.string.place_start_time_too_late_title);
            // MessageFormat fills the message pattern's {0} placeholder, if it has one, with the
            // place's begin value.
            String errorMessage = MessageFormat.format(loader.getString(R.string.place_start_time_too_late_message), place.getBegin());
            // The error carries the config's isStrict flag.
            res = PlaceStateTransitionCheckResult.FromError(PlaceStateTransitionCheckType.END_TIME, errorTitle, errorMessage, config.isStrict);
        }
        return res;
    }

    @Override
    public PlaceStateTransitionCheckType getType() {
        return PlaceStateTransitionCheckType.END_TIME;
    }

    @Override
    public boolean isActiveAtState(int state) {
        return config.isActiveAtState(state);
    }
}
