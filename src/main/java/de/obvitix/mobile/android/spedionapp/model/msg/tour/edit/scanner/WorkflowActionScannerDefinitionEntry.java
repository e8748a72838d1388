/*
 * Configuration entry that runs a workflow action as a scanner; it is started automatically rather
 * than offered for selection.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.WorkflowActionScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * A non-strict root lets unknown XML content be ignored; the three optional attributes may be
 * null.
 */
@Root(strict = false)
public class WorkflowActionScannerDefinitionEntry extends OrderScannerDefinitionEntry {

	@Attribute(required = false)
	public String workflowActionLabel;

	@Attribute(required = false)
	public String requriedWorkflowAttribute;

	@Attribute(required = false)
	public String requriedworkflowAttributeAtributeValue;

	@Override
	public IOrderScanner build(FragmentActivity activity, IOnActivityResultForwarder orderEditScannerHandler,
			IOnWorkflowFinishedForwarder workflowIntergrationLayer, EditText scanResultTextField) {
		// Passes this entry itself so the scanner can read its label and required-attribute
		// settings; the activity, result forwarder and text field are unused.
		return new WorkflowActionScanner(this, workflowIntergrationLayer);
	}

	@Override
	public int getLabelId() {
		// Returns 0 rather than a string resource; this entry never appears in the selection
		// dialog.
		return 0;
	}

	@Override
	public boolean showInUserSelectionDialog() {
		return false;
	}
}
