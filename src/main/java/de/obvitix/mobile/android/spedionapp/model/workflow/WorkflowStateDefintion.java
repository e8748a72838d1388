/*
 * Describes one transition of a workflow, read from XML attributes. The step moves from startState
 * to endState and carries an action label, a qualifier and optional flags, and it may be guarded
 * by a filter. getActionDefintion resolves the label through a WorkflowBuilder unless the step is
 * marked as having no workflow action.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import de.obvitix.mobile.android.spedionapp.model.workflow.filter.WorkflowStateDefinitionFilter;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "WorkflowStateDefintion", strict = false)
public class WorkflowStateDefintion implements Serializable {

    private static final long serialVersionUID = 5936076593926923152L;

    // Für die Actions, die im aktuellen Schritt durchgeführt werden sollen.
    @Attribute
    public String actionLabel;

    @Attribute
    public int startState;
    @Attribute
    public int endState;

    @Attribute(required = false)
    public String eventActionLabel;

    @Attribute
    public WorkflowStateQualifier qualifier;

    @Element(name = "WorkflowStateDefinitionFilter", required = false)
    public WorkflowStateDefinitionFilter workflowStateDefinitionFilter;

    @Element(name = "WorkflowBasedPlaceStateChanges", required = false)
    public WorkflowBasedPlaceStateChanges workflowBasedPlaceStateChanges;

    /**
     * Both flags stay false when their attribute is absent, because they are optional and keep
     * their field initializer.
     */
    @Attribute(required = false)
    public boolean immediateSend = false;

    @Attribute(name = "isWithoutWorkflowAction", required = false)
    public boolean isWithoutWorkflowAction = false;

    /**
     * Returns null both when isWithoutWorkflowAction is set and when the builder knows no
     * definition for actionLabel.
     */
    public WorkflowActionDefinition getActionDefintion(WorkflowBuilder workflowBuilder) {
        if (isWithoutWorkflowAction) {
            return null;
        } else {
            return workflowBuilder.getWorkflowActionDefintionByName(this.actionLabel);
        }
    }

    public boolean hasWorkflowAction() {
        return !isWithoutWorkflowAction;
    }

}
