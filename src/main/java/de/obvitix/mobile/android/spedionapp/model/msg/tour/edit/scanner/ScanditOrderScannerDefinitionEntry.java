/*
 * Configuration entry for the Scandit barcode scanner, offered in the user selection dialog under
 * its own label string.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.scandit.ScanditOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

public class ScanditOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry {

	@Override
	public IOrderScanner build(FragmentActivity activity, IOnActivityResultForwarder orderEditScannerHandler,
			IOnWorkflowFinishedForwarder workflowIntergrationLayer, EditText scanResultTextField) {
		// Only the activity and the activity-result forwarder are passed on; the workflow layer
		// and the result text field are ignored.
		return new ScanditOrderScanner(activity, orderEditScannerHandler);
	}

	@Override
	public boolean showInUserSelectionDialog() {
		return true;
	}

	@Override
	public int getLabelId() {
		return R.string.via_barcode_app_scandit;
	}
}
