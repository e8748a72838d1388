/*
 * Scanner definition entry for camera scanning that is offered in the user selection dialog.
 * Building it passes only the activity and the activity-result forwarder to CameraOrderScanner;
 * the workflow-finished forwarder and edit text are not used.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.CameraOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

public class CameraOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry 
{

	@Override
	public int getLabelId() 
	{
		// String resource id used as this option's label.
		return R.string.via_barcode_app;
	}

	@Override
	public boolean showInUserSelectionDialog() 
	{
		return true;
	}

	@Override
	public IOrderScanner build(FragmentActivity context,
			IOnActivityResultForwarder forwarder,
			IOnWorkflowFinishedForwarder finishedForwarder, EditText actEditText) 
	{
		return new CameraOrderScanner(context, forwarder);
	}

}
