package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;

/**
 * Interface for a listener if one workflow is finished
 */
public interface IOnWorkflowFinishedListener {
    /**
     * Get the name of the listener
     *
     * @return name of the listener
     */
    String getListenerName();

    /**
     * Executes, after workflow is finished
     *
     * @param workflowAction the workflow action which is finished
     * @param actionDefinitionFromDynamicAction the dynamic action definition of the workflow action
     */
    void onWorkflowInputFinished(WorkflowAction workflowAction, ActionDefinition actionDefinitionFromDynamicAction);
}
