/*
 * Base for XML-configured checks that compare a tour's requested value with an actual value.
 * Subclasses implement check and share the warning level and dialog text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class AbstractRequestedTourValueCheckConfig {
    public enum RequestedTourValueWarningLevel{
        WARN,
        STRICT
    }

    /**
     * WARN when the attribute is absent; results are marked strict only for STRICT.
     */
    @Attribute(name = "warningLevel", required = false)
    public RequestedTourValueWarningLevel warningLevel = RequestedTourValueWarningLevel.WARN;

    @Attribute(name = "dialogText", required = false)
    private String dialogText;

    public abstract TourRequestedValuesCheckResult check(final TourValueCheckContext context);

    public String getDialogText() {
        if(dialogText == null)
            return "";
        return dialogText;
    }
}
