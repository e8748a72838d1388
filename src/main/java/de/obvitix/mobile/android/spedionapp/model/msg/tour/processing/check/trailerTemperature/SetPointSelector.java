/*
 * Selects one of the trailer's four set points, numbered 1 to 4 in order, for the temperature
 * check.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;

import java.util.ArrayList;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SetPointSelector extends AbstractTemperatureSelector {


    public SetPointSelector() {

    }

    @Override
    public TemperatureValue getTemperature(TrailerTemperatureInfo trailerTemperatureInfo) {

        ArrayList<TemperatureValue> list = new ArrayList<>();

        // These entries are built without a name, so a configured name never matches here and only
        // the Id picks a set point. Id 5, or no Id, gives null.
        list.add(new TemperatureValue(1, R.string.set_point, trailerTemperatureInfo.SetPoint1));
        list.add(new TemperatureValue(2, R.string.set_point, trailerTemperatureInfo.SetPoint2));
        list.add(new TemperatureValue(3, R.string.set_point, trailerTemperatureInfo.SetPoint3));
        list.add(new TemperatureValue(4, R.string.set_point, trailerTemperatureInfo.SetPoint4));

        return getTemperature(list);
    }
}
