/*
 * Turns the end of a configured workflow action into a scan result. start registers this object
 * with the workflow-finished forwarder so that it can receive onWorkflowInputFinished. When the
 * action matches the config, the workflow's key-value attachments are reported as scan fields with
 * no id. stop unregisters.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.WorkflowActionScannerDefinitionEntry;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedListener;

public class WorkflowActionScanner extends AbstractOrderScanner implements IOnWorkflowFinishedListener {

    private WorkflowActionScannerDefinitionEntry config;
    private IOnWorkflowFinishedForwarder onWorkflowFinishedForwarder;

    public WorkflowActionScanner(WorkflowActionScannerDefinitionEntry config, IOnWorkflowFinishedForwarder onWorkflowFinishedForwarder) {
        this.onWorkflowFinishedForwarder = onWorkflowFinishedForwarder;
        this.config=config;
    }

    @Override
    public String getListenerName() {
        // The name depends on config.hashCode(), which lets start remove an earlier registration
        // made under the same name.
        return "WorkflowActionScanner_" + config.hashCode();
    }

    @Override
    public void onWorkflowInputFinished(WorkflowAction wfa, ActionDefinition a) {
        // Both action names must be non-null and equal; a null on either side means no
        // notification.
        if (a.getDefaultActionName() != null && this.config.workflowActionLabel != null && a.getDefaultActionName().equals(this.config.workflowActionLabel)) {
            OrderScanResult result = new OrderScanResult();
            result.setId(null);
            result.setScanFields(wfa.getAllKeyValueAttachments());
            // With a required attribute set, the scan fields must contain it, and with a required
            // value also set, that attribute's value must equal it. For attribute X and value Y,
            // fields {X=Y} pass, while {X=Z} or a missing X return without notifying.
            if(this.config.requriedWorkflowAttribute!=null){
                if(result.getScanFields()==null || !result.getScanFields().containsKey(this.config.requriedWorkflowAttribute)){
                    return;
                }
                if(this.config.requriedworkflowAttributeAtributeValue!=null){
                    String mustBEEqualTo = result.getScanFields().get(this.config.requriedWorkflowAttribute);
                    if(mustBEEqualTo==null || !mustBEEqualTo.equals(this.config.requriedworkflowAttributeAtributeValue)){
                        return;
                    }
                }
            }
            notifyListeners(result);
        }
    }


    @Override
    public void start() {
        if (onWorkflowFinishedForwarder != null) {
            // Any listener registered under this name is removed before this one is added.
            onWorkflowFinishedForwarder.removeOnWorkflowFinishedListener(getListenerName());
            onWorkflowFinishedForwarder.addOnWorkflowFinishedListener(this);
        }
    }

    @Override
    public void stop() {
        if (onWorkflowFinishedForwarder != null) {
            onWorkflowFinishedForwarder.removeOnWorkflowFinishedListener(this);
        }
    }

    @Override
    public boolean isAvailableOnDevice() {
        return true;
    }


}
