/*
 * Maps a TourProcessingDefinition element: an optional onWorkflow key and two optional
 * acknowledgement definitions, one for new tours and one for tour updates. The two enabled checks
 * tell callers whether an acknowledgement is really configured. The remaining accessors expose the
 * raw fields.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TourProcessingDefinition", strict = false)
public class TourProcessingDefinition {
    /**
     * When this is missing, the field stays null, and TourProcessingDefinitionList picks such a
     * definition as its fallback.
     */
    @Attribute(name = "onWorkflow", required = false)
    private String onWorkflow;

    @Element(name = "NewTourAckDefinition", required = false)
    private TourAcknowledgementDefinition newTourAckDefinition;

    @Element(name = "UpdateTourAckDefinition", required = false)
    private TourAcknowledgementDefinition updateTourAckDefinition;

    /**
     * True only when the new-tour definition exists and carries a positive or a negative ack
     * definition, so an element that is present but empty counts as disabled.
     */
    public boolean isNewTourAckEnabled() {
        return (newTourAckDefinition != null && (newTourAckDefinition.getPositiveAckDefinition() != null || newTourAckDefinition.getNegativeAckDefinition() != null));
    }

    /**
     * The same rule, applied to the update definition on its own.
     */
    public boolean isTourUpdateAckEnabled() {
        return (updateTourAckDefinition != null && (updateTourAckDefinition.getPositiveAckDefinition() != null || updateTourAckDefinition.getNegativeAckDefinition() != null));
    }

    public TourAcknowledgementDefinition getNewTourAckDefintion() {
        return newTourAckDefinition;
    }

    public String getOnWorkflow() {
        return onWorkflow;
    }

    public TourAcknowledgementDefinition getUpdateTourAckDefintion() {
        return updateTourAckDefinition;
    }

    public void setNewTourAckDefintion(TourAcknowledgementDefinition newTourAckDefintion) {
        this.newTourAckDefinition = newTourAckDefintion;
    }

    public void setOnWorkflow(String onWorkflow) {
        this.onWorkflow = onWorkflow;
    }

    public void setUpdateTourAckDefintion(TourAcknowledgementDefinition updateTourAckDefintion) {
        this.updateTourAckDefinition = updateTourAckDefintion;
    }
}
