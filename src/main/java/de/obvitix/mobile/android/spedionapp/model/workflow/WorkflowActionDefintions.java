/*
 * Holds the workflow action definitions read from XML and finds one by its default action name.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="WorkflowActionDefintions",strict=false)
public class WorkflowActionDefintions {
	@ElementList(inline=true,name="WorkflowActionDefinition")
	public List<WorkflowActionDefinition> workflowActionDefintions;
	
	public WorkflowActionDefinition getWorkflowActionByName(String workflowName) {
		if (workflowActionDefintions!=null)
			for (WorkflowActionDefinition actionDefinition :  workflowActionDefintions) {
				// Linear search that returns the first match; it returns null when the list is
				// missing or nothing matches.
				if (actionDefinition.getDefaultActionName().equals(workflowName))
					return actionDefinition;
			}
		return null;
	}
}
