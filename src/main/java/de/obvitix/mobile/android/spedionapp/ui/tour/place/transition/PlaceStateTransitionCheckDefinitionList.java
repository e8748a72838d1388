/*
 * Holds every check definition read from a stored XML preference and picks the one that applies to
 * a given workflow.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import android.content.Context;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class PlaceStateTransitionCheckDefinitionList {
    /**
     * Definitions appear as repeated sibling elements; the field may be null when none are
     * present, which getCheckList allows for.
     */
    @ElementList(entry="PlaceStateTransitionCheckDefinition", inline=true, required=false)
    public List<PlaceStateTransitionCheckDefinition> placeStateTransitionCheckDefinitions;

    public static PlaceStateTransitionCheckDefinitionList loadFromPref(Context context) {
        return PrefsHelper.loadXmlPref(context, "PLACE_STATE_TRANSITION_CHECK_DEFINITION_LIST", PlaceStateTransitionCheckDefinitionList.class);
    }

    /**
     * Returns the first definition whose onWorkflow equals the argument, else the last definition
     * seen without onWorkflow, else a new empty one whose config list is null. Example: for
     * entries [none, "A", none] and workflow "B", the third entry is returned; a null workflow
     * never matches, so it gets the fallback.
     */
    public PlaceStateTransitionCheckDefinition getCheckList(String workflow) {
		PlaceStateTransitionCheckDefinition alwaysCheckList = null;

        if (placeStateTransitionCheckDefinitions != null) {
        	for (PlaceStateTransitionCheckDefinition checkList : placeStateTransitionCheckDefinitions) {
        		if (checkList.onWorkflow == null) {
        			alwaysCheckList = checkList;
        			continue;
        		}
        		if (checkList.onWorkflow.equals(workflow))
        			return checkList;
        	}
        }

        if (alwaysCheckList != null)
        	return alwaysCheckList;

        // nothing to check
        return new PlaceStateTransitionCheckDefinition();
    }
}
