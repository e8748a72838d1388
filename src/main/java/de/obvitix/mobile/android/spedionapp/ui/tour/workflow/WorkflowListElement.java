/*
 * A list row that shows one workflow action's translated name next to a checkbox image.
 * setWorkflowAction fills the label and picks the checked or unchecked image from the action's
 * done flag. It then decides from the action's state qualifier and state indices whether the
 * checkbox is visible at all.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowStateQualifier;

/**
 * Special LinearLayout showing a workflow action with a label and a checkbox.
 */
public class WorkflowListElement extends LinearLayout {
    public WorkflowListElement(Context context) {
        super(context);
    }

    public WorkflowListElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views are looked up by ID on each call, so the row's layout must already contain an
     * ImageView with id checkbox and a TextView with id label.
     */
    protected ImageView getCheckBox() {
        return findViewById(R.id.checkbox);
    }

    public void setChecked(boolean checked) {
        ImageView checkbox = getCheckBox();
        if (checked) {
            checkbox.setImageResource(R.drawable.ic_check_box_checked_green);
        } else {
            checkbox.setImageResource(R.drawable.ic_check_box_unchecked);
        }
    }

    public void setLabel(String label) {
        TextView labelView = findViewById(R.id.label);
        labelView.setText(label);
    }

    public void setWorkflowAction(WorkflowAction workflowAction, int workflowStateIndex, int workflowPossibleLastPossibleIndex, ContextWrapper context) {
        setLabel(workflowAction.getActionDefintion(context).getTranslatedActionName(context));
        setChecked(workflowAction.isDone);
        setWorkflowStateQualifier(workflowAction, workflowStateIndex, workflowPossibleLastPossibleIndex);
    }

    public void setWorkflowStateQualifier(WorkflowAction workflowAction, int workflowStateIndex, int workflowPossibleLastPossibleIndex) {
        // The checkbox is shown only when the state definition marks the action required and the
        // action reports the current state index as its last possible one.
        ImageView checkbox = getCheckBox();
        // Check the qualifier
        if (workflowAction.getStateDefinition().qualifier == WorkflowStateQualifier.required
                && workflowAction.isCurrentStateLastPossibleStateForAction(workflowStateIndex, workflowPossibleLastPossibleIndex)) {
            checkbox.setVisibility(VISIBLE);
        } else {
            // Any other action hides the checkbox with INVISIBLE, which, unlike GONE, keeps its
            // space in the layout.
            checkbox.setVisibility(INVISIBLE);
        }
    }
}
