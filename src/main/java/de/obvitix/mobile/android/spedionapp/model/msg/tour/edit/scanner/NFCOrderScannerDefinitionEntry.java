/*
 * Scanner definition entry for NFC input, offered in the user selection dialog. Building it passes
 * the activity, the activity-result forwarder and the three optional XML attributes to
 * NFCOrderScanner; attributes absent from the XML reach it as null. The workflow-finished
 * forwarder and edit text are not used.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.NFCOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

import org.simpleframework.xml.Attribute;

public class NFCOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry
{

	@Attribute(required = false)
	private String title;
	
	@Attribute(required = false)
	private String text;
	
	/**
	 * A separate title, passed as the last constructor argument next to title and text.
	 */
	@Attribute(required = false)
	private String titleNfcScan;
	
	@Override
	public int getLabelId() 
	{
		return R.string.via_nfc_input;
	}

	@Override
	public boolean showInUserSelectionDialog() 
	{
		return true;
	}

	@Override
	public IOrderScanner build(FragmentActivity context, IOnActivityResultForwarder forwarder, IOnWorkflowFinishedForwarder finishedForwarder, EditText actEditText) 
	{
		return new NFCOrderScanner(context, forwarder, this.title, this.text, titleNfcScan);
	}
}
