/*
 * Holds the two lists of workflows parsed from the Workflows XML root and finds a workflow by
 * exact name in either list. Plain Workflow entries are reached through getPlaceWorkflowByName and
 * OrderWorkflow entries through getOrderWorkflowByName, and both delegate to getWorkflowByName.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Workflows", strict = false)
public class WorkflowList {

    /**
     * With inline set and required false, Workflow elements sit directly under the root, and the
     * list stays null if none occur.
     */
    @ElementList(entry = "Workflow", inline = true, required = false)
    private List<Workflow> workflows;

    @ElementList(entry = "OrderWorkflow", inline = true, required = false)
    private List<Workflow> orderWorkflows;

    public Workflow getOrderWorkflowByName(String orderWorkflowName) {
        return getWorkflowByName(orderWorkflowName, this.orderWorkflows);
    }

    public Workflow getPlaceWorkflowByName(String workflowName) {
        return getWorkflowByName(workflowName, this.workflows);
    }

    /**
     * Returns the first entry whose name equals the argument, compared case-sensitively. A null
     * list, a null name or an empty name yields null without searching.
     */
    public Workflow getWorkflowByName(String workflowName, List<Workflow> workflows) {
        if (workflows != null && workflowName != null && workflowName.length() > 0) {
            for (Workflow workflow : workflows) {
                if (workflow.name.equals(workflowName)) {
                    LogEx.v("Workflow found for name " + workflowName);
                    return workflow;
                }
            }
        }
        return null;
    }

    public List<Workflow> getWorkflows() {
        return workflows;
    }

    public void setWorkflows(List<Workflow> workflows) {
        this.workflows = workflows;
    }
}
