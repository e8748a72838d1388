package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

/**
 * Base class of every scanner kind listed in OrderScannerDefinition. Each subclass picks which
 * builder arguments its scanner receives.
 */
public abstract class OrderScannerDefinitionEntry {

	/**
	 * Builds the scanner and returns a reference
	 * 
	 * @param orderEditScannerHandler
	 *            IOnActivityResultForwarder
	 * @param workflowIntergrationLayer
	 *            IOnWorkflowFinishedForwarder
	 */
	public abstract IOrderScanner build(FragmentActivity activity, IOnActivityResultForwarder orderEditScannerHandler,
			IOnWorkflowFinishedForwarder workflowIntergrationLayer, EditText scanResultTextField);

	/**
	 * Decides whether the scanner is shown in the user selection dialog or started automatically.
	 * 
	 * @return true if the scanner is shown in the user selection dialog
	 */
	public abstract boolean showInUserSelectionDialog();

	/**
	 * String resource id of the entry's label. WorkflowActionScannerDefinitionEntry returns 0
	 * here.
	 */
	public abstract int getLabelId();
}
