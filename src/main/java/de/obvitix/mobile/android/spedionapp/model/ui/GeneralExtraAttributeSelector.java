/*
 * Resolves a value for an XML attribute name by its prefix: "FmsData.", "Driver." and "Vehicle."
 * go to the matching data object, and "Config." goes to stored preferences when the constructor
 * flag allows it. Any other name goes to the tour attribute selector. The prefix is removed before
 * delegating, except when the tour selector is used. A source is only consulted when it is
 * non-null, so a prefixed name whose source is missing falls through to the tour selector, or
 * yields null if there is none.
 */
package de.obvitix.mobile.android.spedionapp.model.ui;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class GeneralExtraAttributeSelector implements IValueByXmlAttributeNameSelector {

    public static final String VEHICLE_ATTRIBUTE_PREFIX = "Vehicle.";
    public static final String DRIVER_ATTRIBUTE_PREFIX = "Driver.";
    public static final String FMS_ATTRIBUTE_PREFIX = "FmsData.";


    public static final String CONFIG_ATTRIBUTE_PREFIX = "Config.";

    public GeneralExtraAttributeSelector(FmsData fmsData, Driver driver, Vehicle vehicle, TourXmlAttributeSelector tourXmlAttributeSelector, boolean useAndroidConfig) {
        this.fmsData = fmsData;
        this.driver = driver;
        this.vehicle = vehicle;
        this.tourXmlAttributeSelector = tourXmlAttributeSelector;
        this.useAndroidConfig = useAndroidConfig;
    }

    private final FmsData fmsData;
    private final Driver driver;
    private final Vehicle vehicle;
    private final TourXmlAttributeSelector tourXmlAttributeSelector;
    private final boolean useAndroidConfig;

    /**
     * Looks for the prefix anywhere in the name, not only at the start, so "Tour.Vehicle.Id" also
     * counts. The "Config." prefix is not checked here, so "Config.x" gives false.
     */
    public static boolean hasExtraAttributes(String xmlAttributeName) {
        return xmlAttributeName.contains(VEHICLE_ATTRIBUTE_PREFIX)||xmlAttributeName.contains(DRIVER_ATTRIBUTE_PREFIX)||xmlAttributeName.contains(FMS_ATTRIBUTE_PREFIX);
    }

    @Override
    public Object getValueByXmlAttributeName(String xmlAttributeName, Context context) {

        // Branches are tried in the order FMS, driver, vehicle, config, tour. String.replace
        // removes every occurrence of the prefix, not only the leading one, so "Driver.Name"
        // becomes "Name". A config key that is not stored yields the empty-string default rather
        // than null.
        if (fmsData != null && xmlAttributeName.startsWith(FMS_ATTRIBUTE_PREFIX))
            return fmsData.getValueByXmlAttributeName(xmlAttributeName.replace(FMS_ATTRIBUTE_PREFIX,""),context);
        else if (driver != null && xmlAttributeName.startsWith(DRIVER_ATTRIBUTE_PREFIX))
            return driver.getValueByXmlAttributeName(xmlAttributeName.replace(DRIVER_ATTRIBUTE_PREFIX,""),context);
        else if (vehicle!= null && xmlAttributeName.startsWith(VEHICLE_ATTRIBUTE_PREFIX))
            return vehicle.getValueByXmlAttributeName(xmlAttributeName.replace(VEHICLE_ATTRIBUTE_PREFIX,""),context);
        else if (useAndroidConfig && xmlAttributeName.startsWith(CONFIG_ATTRIBUTE_PREFIX))
            return PrefsHelper.loadString(context,xmlAttributeName.replace(CONFIG_ATTRIBUTE_PREFIX,""),"");
        else if (tourXmlAttributeSelector!=null) {
            // Receives the full, unstripped name, including prefixed names whose own source was
            // null.
            return tourXmlAttributeSelector.getValueByXmlAttributeName(xmlAttributeName, context);
        }
        else
            return null;
    }
}
