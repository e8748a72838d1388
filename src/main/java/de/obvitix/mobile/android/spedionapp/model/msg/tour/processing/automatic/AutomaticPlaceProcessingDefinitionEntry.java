/*
 * One automatic rule that edits other places of a tour based on the place that just changed. A
 * group first asks isActiveOnTrigger and then calls run. run gathers the matching places of the
 * tour and hands them to the editing definition according to its mode.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.OrderProcressingEditingMode;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.editing.PlaceProcressingEditing;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching.PlaceProcessingMatching;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class AutomaticPlaceProcessingDefinitionEntry {

    /**
     * The trigger points that activate this entry; without this element the entry never runs.
     */
    @ElementList(entry = "TriggerPoint",name = "TriggerPoints", required = false)
    private ArrayList<AutomaticPlaceProcessingTriggerPoint> triggerPoints;

    @Element(name = "Matching", required = false)
    private PlaceProcessingMatching matching;

    @Element(name = "Editing", required = false)
    private PlaceProcressingEditing editing;

    private void runPlaceEditing(Place actualPlace, TourMessage tourMessage, ContextWrapper contextWrapper){
        // Matching and Editing are both optional in the XML; if either is missing, the entry only
        // logs an error.
        if(this.matching != null && this.editing !=null){
            ArrayList<Place> placesToEdit=new ArrayList<>();
            for (Place placeToEdit:tourMessage.placeList){
                // A candidate must be not completed, must differ from the triggering place and
                // must pass the matching rule, so the triggering place itself is never edited.
                if (placeToEdit.isNotCompleted() && !actualPlace.equals(placeToEdit)&& this.matching.isMatch(actualPlace,placeToEdit,contextWrapper)){
                    placesToEdit.add(placeToEdit);
                }
            }
            LogEx.v("Nr of places to edit "+placesToEdit.size());

            if(placesToEdit.size() >0) {
                // All edits every candidate, and First edits only the earliest candidate in tour
                // order.
                if (this.editing.getMode() == OrderProcressingEditingMode.All) {
                    for (Place placeToEdit : placesToEdit) {
                        this.editing.edit(actualPlace, placeToEdit, contextWrapper);
                    }
                }else if (this.editing.getMode() == OrderProcressingEditingMode.First) {
                    this.editing.edit(actualPlace, placesToEdit.get(0), contextWrapper);
                }else if(this.editing.getMode() == OrderProcressingEditingMode.Single){
                    if (placesToEdit.size() ==1){
                        this.editing.edit(actualPlace, placesToEdit.get(0), contextWrapper);
                    }else{
                        LogEx.v("More than one place to edit in single mode found");
                    }
                }
            }

        }else{
            LogEx.e("No valid AutomaticPlaceProcessingDefinitionEntry");
        }
    }
    /**
     * Returns false when no trigger points were configured.
     */
    public boolean isActiveOnTrigger(AutomaticPlaceProcessingTriggerPoint triggerPoint){
        if (this.triggerPoints !=null){
            return  this.triggerPoints.contains(triggerPoint);
        }
        return false;
    }
    public void run(Place actualPlace, TourMessage tourMessage, ContextWrapper contextWrapper){
        this.runPlaceEditing(actualPlace, tourMessage,contextWrapper);
    }
}
