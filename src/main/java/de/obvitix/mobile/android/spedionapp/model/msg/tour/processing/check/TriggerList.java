/*
 * Deserialization target for the Trigger element, collecting place state and tour state triggers
 * into one list typed by their common base class.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check;

import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues.AbstractRequestedTourValueTrigger;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues.PlaceStateTrigger;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues.TourStateTrigger;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(name = "Trigger", strict = false)
public class TriggerList {
    /**
     * The entry element name selects the trigger class. The list starts empty rather than null.
     */
    @ElementListUnion({
            @ElementList(entry = "PlaceStateTrigger", inline = true, required = false, type = PlaceStateTrigger.class),
            @ElementList(entry = "TourStateTrigger", inline = true, required = false, type = TourStateTrigger.class),
    })
    public List<AbstractRequestedTourValueTrigger> Trigger = new ArrayList<>();
}
