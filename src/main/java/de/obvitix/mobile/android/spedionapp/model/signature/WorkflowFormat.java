/*
 * Groups the action lines shown for one workflow, together with an optional title printed before
 * them.
 */
package de.obvitix.mobile.android.spedionapp.model.signature;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false) public class WorkflowFormat {
    /**
     * Must equal the place's workflow name for this format to be used.
     */
    @Attribute
    public String onWorkflow;//workflow name

    @Attribute(required = false)
    public String title;

    /**
     * Inline, so WorkflowActionFormat elements sit directly inside this element without a wrapper.
     */
    @ElementList(entry = "WorkflowActionFormat", inline = true, required = false)
    public ArrayList<WorkflowActionFormat> workflowActionFormatList;
}
