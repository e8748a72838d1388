/*
 * Scanner definition entry that is not offered in the user selection dialog. It builds an
 * ExternalOrderScanner from the activity and the current edit text, ignoring both forwarders.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.ExternalOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

public class ExternalOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry 
{
	@Override
	public int getLabelId() 
	{
		// 0 is not a valid Android resource id; this matches showInUserSelectionDialog returning
		// false below.
		return 0;
	}

	@Override
	public boolean showInUserSelectionDialog() 
	{
		return false;
	}

	@Override
	public IOrderScanner build(FragmentActivity context, IOnActivityResultForwarder forwarder, IOnWorkflowFinishedForwarder finishedForwarder, EditText actEditText) 
	{
		return new ExternalOrderScanner(context, actEditText);
	}
}
