/*
 * Resolves tour XML attribute names to values, using the driver and vehicle stored in preferences.
 * The constructor loads both once and builds a GeneralExtraAttributeSelector with its last flag
 * set to true. Every lookup is then delegated to it, so values reflect the driver and vehicle as
 * saved at construction time. It differs from DriverVehicleAttributeSelector only in that flag.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;

public class AutomaticChoiceAttributeSelector  implements IValueByXmlAttributeNameSelector {

    private final GeneralExtraAttributeSelector generalExtraAttributeSelector;


    public AutomaticChoiceAttributeSelector(final Context c, final TourXmlAttributeSelector tourXmlAttributeSelector){
        final Vehicle v = Vehicle.loadFromPreference(c);
        final Driver d = Driver.loadFromPreference(c);

        generalExtraAttributeSelector = new GeneralExtraAttributeSelector(null, d, v, tourXmlAttributeSelector, true);

    }

    @Override
    public Object getValueByXmlAttributeName(String attributeName, Context androidContext) {
        return generalExtraAttributeSelector.getValueByXmlAttributeName(attributeName, androidContext);
    }
}
