/*
 * Wraps the list of tour processing definitions and picks the one that applies to a given workflow
 * name.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TourProcessingDefinitionList", strict = false)
public class TourProcessingDefinitionList {

    /**
     * Inline, so the definitions sit directly under the root element; the field stays null when
     * none are present.
     */
    @ElementList(inline = true, required = false)
    public List<TourProcessingDefinition> tourProcessingDefinitionList;

    /**
     * Tries an exact onWorkflow match first, then the first definition without onWorkflow. For
     * example, with entries [B, unnamed, A], asking for "A" yields A and asking for "C" yields the
     * unnamed one. The result stays null when the list is absent.
     */
    public TourProcessingDefinition getTourProcessingDefinition(String onWorkflow) {
        TourProcessingDefinition result = null;
        if (tourProcessingDefinitionList != null) {
            if (onWorkflow != null) {
                result = CollectionHelper.firstOrDefault(tourProcessingDefinitionList, tourProcessingDefinition -> tourProcessingDefinition.getOnWorkflow() != null && tourProcessingDefinition.getOnWorkflow().equals(onWorkflow));
            }
            if (result == null) {
                result = CollectionHelper.firstOrDefault(tourProcessingDefinitionList, tourProcessingDefinition -> tourProcessingDefinition.getOnWorkflow() == null);
            }
        }
        return result;
    }

}
