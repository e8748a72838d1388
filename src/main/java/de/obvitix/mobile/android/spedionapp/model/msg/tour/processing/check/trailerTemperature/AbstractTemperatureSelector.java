/*
 * Picks one reading out of a trailer's temperature data by a configured name or Id, for the
 * trailer temperature check. Each subclass builds its candidate list from a TrailerTemperatureInfo
 * and passes it to the shared lookup. The lookup returns a TemperatureValue, which pairs the
 * reading with the label that getName shows in warnings.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.trailerTemperature;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public abstract class AbstractTemperatureSelector {

    @Attribute(required = false)
    public Integer Id;

    @Attribute(required = false)
    public String name;

    public AbstractTemperatureSelector() {
    }

    public abstract TemperatureValue getTemperature(TrailerTemperatureInfo trailerTemperatureInfo);

    /**
     * A set name is tried first, then the Id, so a failed name lookup still falls back to the Id.
     * For example, name "Front" with Id 2, and no entry named "Front", gives entry 2. Returns null
     * when neither is set or neither matches.
     */
    protected TemperatureValue getTemperature(ArrayList<TemperatureValue> list) {

        if (name != null) {

            TemperatureValue v = CollectionHelper.firstOrDefault(list, p -> name.equals(p.name));

            if (v != null)
                return v;
        }

        if (Id != null) {

            TemperatureValue v = CollectionHelper.firstOrDefault(list, p -> Id.equals(p.id));

            if (v != null)
                return v;
        }

        return null;
    }

    protected class TemperatureValue {

        int id;
        String name;
        Double value;
        int typeStringResID;

        public TemperatureValue(int id, int typeStringResID, String name, Double value) {
            this.id = id;
            this.name = name;
            this.value = value;
            this.typeStringResID = typeStringResID;
        }

        public TemperatureValue(int id, int typeStringResID, Double value) {
            this.id = id;
            this.value = value;
            this.typeStringResID = typeStringResID;
        }

        public String getName(ContextWrapper wrapper) {

            if (name != null) {
                return name;
            } else {
                return wrapper.getString(typeStringResID) + " " + id;
            }
        }
    }
}
