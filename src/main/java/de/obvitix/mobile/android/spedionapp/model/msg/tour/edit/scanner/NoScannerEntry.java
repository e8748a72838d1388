/*
 * Scanner definition entry for the option of no input, offered in the user selection dialog.
 * Building it passes only the activity and the activity-result forwarder to NoScanner.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.NoScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

public class NoScannerEntry extends OrderScannerDefinitionEntry 
{

	@Override
	public int getLabelId() 
	{
		// Label resource for this selection option.
		return R.string.via_no_input;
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
		return new NoScanner(context, forwarder);
	}

}
