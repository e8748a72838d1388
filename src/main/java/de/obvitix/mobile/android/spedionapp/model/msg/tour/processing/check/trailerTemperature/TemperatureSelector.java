/*
 * Selects one of the trailer's four measured temperatures, numbered 1 to 4 in order, for the
 * temperature check.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class TemperatureSelector extends AbstractTemperatureSelector {

    public TemperatureSelector() {
    }

    @Override
    public TemperatureValue getTemperature(TrailerTemperatureInfo trailerTemperatureInfo) {

        ArrayList<TemperatureValue> list = new ArrayList<>();

        // Each entry carries its custom name, so a configured name matches that custom name before
        // the Id is tried. An entry with no custom name is labelled in warnings by the temperature
        // resource text followed by its number.
        list.add(new TemperatureValue(1, R.string.temperature, trailerTemperatureInfo.Temp1CustomName, trailerTemperatureInfo.Temp1));
        list.add(new TemperatureValue(2, R.string.temperature, trailerTemperatureInfo.Temp2CustomName, trailerTemperatureInfo.Temp2));
        list.add(new TemperatureValue(3, R.string.temperature, trailerTemperatureInfo.Temp3CustomName, trailerTemperatureInfo.Temp3));
        list.add(new TemperatureValue(4, R.string.temperature, trailerTemperatureInfo.Temp4CustomName, trailerTemperatureInfo.Temp4));

        return getTemperature(list);
    }

}
