/*
 * Deserialization target for the Checker element. It collects any mix of driver, trailer, trailer
 * temperature and additional check configs into one list typed by their common base, so each check
 * can be run through the same check method.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature.TrailerTemperatureCheckConfig;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Checker", strict = false)
public class CheckerList {
    /**
     * The entry element name selects the class to create. The field has no initializer, so it
     * stays null when no checker element is present.
     */
    @ElementListUnion({
            @ElementList(entry = "DriverCheckConfig", inline = true, required = false, type = DriverCheckConfig.class, name = "DriverCheckConfig"),
            @ElementList(entry = "TrailerCheckConfig", inline = true, required = false, type = TrailerCheckConfig.class, name = "TrailerCheckConfig"),
            @ElementList(entry = "TrailerTemperatureCheckConfig", inline = true, required = false, type = TrailerTemperatureCheckConfig.class, name = "TrailerTemperatureCheckConfig"),
            @ElementList(entry = "AdditionalCheckConfig", inline = true, required = false, type = AdditionalCheckConfig.class, name = "AdditionalCheckConfig"),


    })
    public List<AbstractRequestedTourValueCheckConfig> checkers;
}
