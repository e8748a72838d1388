/*
 * A workflow action message extending AbstractMessage. Its XML-annotated fields hold the form
 * number, label, input results and optional tour, order and place context. Unannotated fields hold
 * runtime state: the definition name, the state definition and the cached filter result. The state
 * definition decides when the action applies: the current state must lie within its inclusive
 * start and end range, and if the state carries a valid filter, runWorkflowFilter must have
 * passed. The action definition is looked up again by name through the WorkflowBuilder singleton
 * on each call.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "WorkflowAction", strict = false)
public class WorkflowAction extends AbstractMessage {

    private static final long serialVersionUID = 6667708012648710126L;
    @Attribute(name = "FORM")
    public int form;
    @Attribute
    public String label;

    @ElementList(inline = true)
    public ArrayList<ActionInputResult> actionInputResults;
    /**
     * Done actions are kept by Workflow.getWorkflowActions when their state leaves the whitelist.
     */
    public boolean isDone;
    /**
     * Gibt an, ob eine Aktion, die über das Workflow-Menü gestartet wird bereits
     * erfolgreich versendet wurde
     */
    public boolean isAlreadySent = false;
    @Attribute(required = false)
    public Long tourID;
    @Attribute(required = false)
    public Integer orderID;
    @Attribute(required = false)
    public Integer orderState;
    @Attribute(required = false)
    public Integer placeID;
    @Attribute(required = false)
    public Integer placeState;
    @Attribute(required = false)
    public Integer tourState;
    /**
     * Set only by setActionDefintion; it is the key for getActionDefintion.
     */
    private String workflowActionDefinitionName;
    private String orderDesc;
    private WorkflowStateDefintion stateDefinition;
    private boolean isPackagingManagementWorkflow = false;
    /**
     * Stays false until runWorkflowFilter runs, and is only consulted when the state definition
     * has a valid filter.
     */
    private boolean isAllowedByWorkflowFilter = false;

    @Override
    public void deleteAttachments(ContextWrapper contextWrapper) {
        // Deletes the base message's attachments first, then those of each input result.
        super.deleteAttachments(contextWrapper);

        LogEx.v("Delete Workflow Attachments");

        if (actionInputResults != null) {
            for (ActionInputResult result : actionInputResults) {
                if (result.attachments != null)
                    result.attachments.deleteAttachments(contextWrapper);
            }
        }
    }

    public WorkflowActionDefinition getActionDefintion(ContextWrapper contextWrapper) {
        // Logs and returns null when no definition with the stored name exists, including before
        // setActionDefintion has been called.
        WorkflowActionDefinition result = WorkflowBuilder.getInstance(contextWrapper).getWorkflowActionDefintionByName(workflowActionDefinitionName);
        if (result == null)
            LogEx.e("Workflow Defintion couldn't be loaded : " + workflowActionDefinitionName);
        return result;
    }

    /**
     * Erzeugt alle Key Value Attachments
     *
     * @return HashMap mit den Key/Value Paaren aus diesem Workflow
     */
    public HashMap<String, String> getAllKeyValueAttachments() {
        // Attachments with the same name overwrite earlier ones, so the last one wins. Non
        // key/value attachments are skipped, and the map is empty when there are no results.
        HashMap<String, String> attributes = new HashMap<String, String>();

        if (actionInputResults != null) {
            for (ActionInputResult aiResult : actionInputResults) {
                if (aiResult.attachments != null && aiResult.attachments.attachments != null) {
                    for (IAttachment attachment : aiResult.attachments.attachments) {
                        if (attachment instanceof KeyValueAttachment) {
                            attributes.put(attachment.getName(), ((KeyValueAttachment) attachment).getValue());
                        }
                    }
                }
            }
        }

        return attributes;
    }

    public boolean hasWorkflowFilter() {
        // Requires a state definition to be set, as do the state checks below.
        return stateDefinition.workflowStateDefinitionFilter!=null && stateDefinition.workflowStateDefinitionFilter.isValid();
    }

    public boolean isActiveInCurrentState(int currentState) {
        // The range is inclusive: with start 2 and end 4, states 2, 3 and 4 are active, provided
        // the filter allows it.
        return currentState >= stateDefinition.startState && currentState <= stateDefinition.endState && isAllowedByWorkflowFilter();
    }

    public boolean isAllowedByWorkflowFilter() {
        // Without a valid filter the action is allowed regardless of the cached flag.
        return !hasWorkflowFilter() || isAllowedByWorkflowFilter;
    }

    public boolean isCurrentStateLastPossibleStateForAction(int currentState, int nextState) {
        // True when the current state has not passed endState but the next one will. With endState
        // 4, current 3 and next 5 it is true; with current 3 and next 4 it is false. startState is
        // not checked.
        return stateDefinition.endState < nextState && stateDefinition.endState >= currentState && isAllowedByWorkflowFilter();
    }

    public boolean isOptionalAction() {
        return stateDefinition.qualifier == WorkflowStateQualifier.optional;
    }

    public void runWorkflowFilter(IValueByXmlAttributeNameSelector selector, List<? extends IValueByXmlAttributeNameSelector> workflowTourAttributes, ContextWrapper contextWrapper) {
        // Updates the cached result only when a filter exists; otherwise the previous value is
        // kept.
        if (stateDefinition !=null && stateDefinition.workflowStateDefinitionFilter!=null)
            isAllowedByWorkflowFilter = stateDefinition.workflowStateDefinitionFilter.isAllowed(selector, workflowTourAttributes, contextWrapper);
    }

    /**
     * The label and the stored definition name both become the definition's default action name,
     * which is what the label lookups in Workflow then compare against.
     */
    public void setActionDefintion(WorkflowActionDefinition def) {
        workflowActionDefinitionName = def.getDefaultActionName();
        label = def.getDefaultActionName();
        form = def.form;
    }

    @Override
    public String toString() {
        String qualifier;

        // Lets toString work before a state definition has been set.
        if (getStateDefinition() == null) {
            qualifier = "null ";
        } else {
            qualifier = String.valueOf(getStateDefinition().qualifier);
        }

        return "WorkflowAction(" + "name=" + this.label + ";qualifier=" + qualifier + ";form=" + form + ";isDone=" + isDone + ";HashCode=" + this.hashCode() + ")";
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public WorkflowStateDefintion getStateDefinition() {
        return stateDefinition;
    }

    public boolean isPackagingManagementWorkflow() {
        return isPackagingManagementWorkflow;
    }

    public void setIsPackagingManagementWorkflow(boolean isPackagingManagementWorkflow) {
        this.isPackagingManagementWorkflow = isPackagingManagementWorkflow;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setStateDefinition(WorkflowStateDefintion stateDefinition) {
        this.stateDefinition = stateDefinition;
    }


}
