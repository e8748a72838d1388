/*
 * Holds the named groups of automatic place processing rules and finds a group by name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class AutomaticPlaceProcessingDefinition{

    @ElementList(entry = "AutomaticPlaceProcessingDefinitionGroup", inline = true, required = false, type = AutomaticPlaceProcessingDefinitionGroup.class)
    private ArrayList<AutomaticPlaceProcessingDefinitionGroup> automaticPlaceProcessingDefinitionGroups;

    /**
     * Does a linear search and returns the first group whose name equals the argument. It returns
     * null when no groups were parsed or none match. A null argument never matches, because equals
     * is called on the group's name.
     */
    public AutomaticPlaceProcessingDefinitionGroup getGroupForName(String name){
        if (automaticPlaceProcessingDefinitionGroups == null){
            return null;
        }
        for (AutomaticPlaceProcessingDefinitionGroup automaticPlaceProcessingDefinitionGroup:automaticPlaceProcessingDefinitionGroups){
            if (automaticPlaceProcessingDefinitionGroup.getName().equals(name)){
                return automaticPlaceProcessingDefinitionGroup;
            }
        }
        return null;
    }
}
