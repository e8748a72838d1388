/*
 * XML configuration for the end-time check. Its optional after-end allowance in milliseconds is
 * read by the validator it builds.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;

import org.simpleframework.xml.Attribute;

public class PlaceProcessingEndTimeValidatorConfig extends AbstractPlaceStateTransitionCheckConfig {

    @Attribute(required = false)
    public Long maxDurationAfterEndInMs;

    @Override
    public IPlaceStateTransitionCheck buildCheck(Context context) {
        return new PlaceProcessingEndTimeValidator(this);
    }
}
