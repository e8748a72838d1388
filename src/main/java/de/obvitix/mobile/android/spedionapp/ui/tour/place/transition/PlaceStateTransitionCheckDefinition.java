/*
 * Describes, as Simple XML data, one set of checks to run before a place changes state: a mixed
 * list of location, end-time and start-time validator configs, optionally tied to one workflow
 * name.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place.transition;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class PlaceStateTransitionCheckDefinition {
    /**
     * The child element name selects the config class, so all three validator kinds can sit side
     * by side in one list in document order.
     */
    @ElementListUnion({
    	@ElementList(entry = "LocationValidator", inline = true, required = false, type = PlaceProcessingLocationValidatorConfig.class),
    	@ElementList(entry = "EndTimeValidator", inline = true, required = false, type = PlaceProcessingEndTimeValidatorConfig.class),
    	@ElementList(entry = "StartTimeValidator", inline = true, required = false, type = PlaceProcessingStartTimeValidatorConfig.class),
    })
    public List<AbstractPlaceStateTransitionCheckConfig> transitionCheckConfigs;

    /**
     * A definition without this attribute serves as the fallback for any workflow; see
     * getCheckList.
     */
    @Attribute(required = false)
    public String onWorkflow;
}
