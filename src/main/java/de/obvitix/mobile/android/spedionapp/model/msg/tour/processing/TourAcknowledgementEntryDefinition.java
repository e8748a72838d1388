/*
 * A Simple XML bean for one acknowledgement entry: a required label and optional workflow and
 * showIcon attributes, read and written through plain accessors.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TourAcknowledgementEntryDefinition", strict = false)
public class TourAcknowledgementEntryDefinition {
    @Attribute
    private String label;

    /**
     * When the attribute is absent from the XML, workflow stays null.
     */
    @Attribute(required = false)
    private String workflow;

    /**
     * When the attribute is absent, the primitive keeps its default of false.
     */
    @Attribute(required = false)
    private boolean showIcon;

    public String getLabel() {
        return label;
    }

    public String getWorkflow() {
        return workflow;
    }

    public boolean isShowIcon() {
        return showIcon;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setWorkflow(String workflow) {
        this.workflow = workflow;
    }
}
