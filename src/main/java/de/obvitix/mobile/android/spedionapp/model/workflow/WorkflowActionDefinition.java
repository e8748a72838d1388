/*
 * Workflow-specific action definition read from XML; the second constructor sets only the action
 * name.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;

import org.simpleframework.xml.Root;

@Root(name="WorkflowActionDefinition",strict=false)
public class WorkflowActionDefinition extends ActionDefinition {

	public WorkflowActionDefinition() {

	}

    public WorkflowActionDefinition(String actionName) {
        setActionName(actionName);
    }
}
