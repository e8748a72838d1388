/*
 * Base for XML-configured place state transition checks. Subclasses build the check, and the
 * optional state bounds decide when it applies.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class AbstractPlaceStateTransitionCheckConfig {

    @Attribute(required = false)
    public Integer startState;

    @Attribute(required = false)
    public Integer endState;

    @Attribute(required = false)
    public boolean isStrict = false;

    public abstract IPlaceStateTransitionCheck buildCheck(Context context);

    /**
     * Both bounds are inclusive and a null bound is open. With 70 and 90, states 70 through 90
     * pass, and 69 or 91 fail.
     */
    public boolean isActiveAtState(int state) {

        if (startState != null) {
            if (state < startState) {
                return false;
            }
        }

        if (endState != null) {
            if (state > endState) {
                return false;
            }
        }

        return true;
    }
}
