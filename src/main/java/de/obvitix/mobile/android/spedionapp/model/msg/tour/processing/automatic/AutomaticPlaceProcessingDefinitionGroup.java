/*
 * A named group of automatic processing entries, found through AutomaticPlaceProcessingDefinition
 * by name and then run for one trigger point.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

public class AutomaticPlaceProcessingDefinitionGroup {
    /**
     * A required attribute, and the key that getGroupForName compares against.
     */
    @Attribute()
    private String name;

    @ElementList(entry = "AutomaticPlaceProcessingDefinitionEntry", inline = true, required = false, type = AutomaticPlaceProcessingDefinitionEntry.class)
    public ArrayList<AutomaticPlaceProcessingDefinitionEntry> automaticPlaceProcessingDefinitionEntries;

    /**
     * Runs every entry that is active for the given trigger, in list order, on the same place and
     * tour. It does nothing when the group has no entries.
     */
    public void run(Place actualPlace,TourMessage tourMessage, ContextWrapper contextWrapper, AutomaticPlaceProcessingTriggerPoint triggerPoint){
        if (this.automaticPlaceProcessingDefinitionEntries!=null) {
            for (AutomaticPlaceProcessingDefinitionEntry automaticPlaceProcessingDefinitionEntry : this.automaticPlaceProcessingDefinitionEntries) {
                if (automaticPlaceProcessingDefinitionEntry.isActiveOnTrigger(triggerPoint))
                    automaticPlaceProcessingDefinitionEntry.run(actualPlace, tourMessage, contextWrapper);
            }
        }
    }
    public String getName(){
        return  this.name;
    }
    public void setName(String name){
        this.name=name;
    }
}
