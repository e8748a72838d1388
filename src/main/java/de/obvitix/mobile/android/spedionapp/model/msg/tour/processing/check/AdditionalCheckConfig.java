/*
 * Compares one tour additional value with one live value, both looked up by configured attribute
 * names. The tour value comes from TourXmlAttributeSelector for the checked place, and the actual
 * value comes from GeneralExtraAttributeSelector over FMS data, driver and vehicle. A mismatch
 * yields a warning built from the translated dialog text.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.ui.GeneralExtraAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AdditionalCheckConfig extends AbstractRequestedTourValueCheckConfig {


    @Attribute(name = "tourAdditional", required = true)
    public String tourAdditionalName;

    @Attribute(name = "actualValue", required = true)
    public String actualValueName;

    /**
     * False by default, which suppresses the warning when the actual value is null; true lets a
     * null actual value count as a mismatch.
     */
    @Attribute(name = "doNotWarnOnNullValues", required = false)
    public boolean doNotWarnOnNullValues = false;

    @Override
    public TourRequestedValuesCheckResult check(TourValueCheckContext context) {
        TourXmlAttributeSelector tourXmlAttributeSelector = new TourXmlAttributeSelector(context.placeToCheck, context.tour);
        Object obj = tourXmlAttributeSelector.getValueByXmlAttributeName(tourAdditionalName, ExtendedObvitixApplication.getAppContextWrapper());
        if(obj == null){ // The tour has no value for comparision
            return new TourRequestedValuesCheckResult();
        }
        // The tour value becomes a String and is compared with String.equals, so an actual value
        // of another type, such as a number, never counts as equal even if it prints the same.
        String tourAdditional = String.valueOf(obj);

        GeneralExtraAttributeSelector fmsExtraAttributeSelector = new GeneralExtraAttributeSelector(context.fmsData, context.driver, context.vehicle, null, false);
        Object actualValueObject = fmsExtraAttributeSelector.getValueByXmlAttributeName(actualValueName, new ContextWrapper(ExtendedObvitixApplication.getAppContext()));

        if(tourAdditional.equals(actualValueObject))
            return new TourRequestedValuesCheckResult();

        if(!doNotWarnOnNullValues) {
            if(actualValueObject == null)
                return new TourRequestedValuesCheckResult();
        }

        // Placeholder 0 receives the tour value and placeholder 1 the actual value, e.g. "{0}
        // expected, {1} found".
        String errorMessage = MessageFormatWithQuoteEscaping.format(
                context.translator.translate(getDialogText()), tourAdditional, actualValueObject);

        return new TourRequestedValuesCheckResult(true, errorMessage, warningLevel == RequestedTourValueWarningLevel.STRICT);
    }
}
