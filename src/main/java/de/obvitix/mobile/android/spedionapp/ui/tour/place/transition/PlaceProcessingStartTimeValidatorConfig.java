/*
 * XML configuration for the start-time check. Its optional allowance in milliseconds before a
 * place's start is read by the validator it builds.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;

import org.simpleframework.xml.Attribute;

public class PlaceProcessingStartTimeValidatorConfig extends AbstractPlaceStateTransitionCheckConfig {

    @Attribute(required = false)
    public Long maxDurationBeforeStartInMs;

    @Override
    public IPlaceStateTransitionCheck buildCheck(Context context) {
        return new PlaceProcessingStartTimeValidator(this);
    }
}
