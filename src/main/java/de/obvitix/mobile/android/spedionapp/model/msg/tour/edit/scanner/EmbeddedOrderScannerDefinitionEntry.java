/*
 * Scanner definition entry, shown in the user selection dialog, that builds the embedded
 * continuous camera scanner. Only the activity is passed on, and it must implement
 * IActivityWithBarcodeScanningContainer, or construction throws IllegalStateException.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

public class EmbeddedOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry
{

	@Override
	public int getLabelId() 
	{
		return R.string.via_barcode_app_zxing;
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
		return new EmbeddedZXingOrderScanner(context);
	}
}
