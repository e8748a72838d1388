/*
 * Scanner definition entry for manual input, offered in the user selection dialog. Its optional
 * XML attributes title, text and hint are passed unchanged to ManualInputOrderScanner when it is
 * built, and any attribute missing from the XML stays null. Both forwarders and the edit text are
 * not used.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.ui.IOnActivityResultForwarder;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.scanner.ManualInputOrderScanner;
import de.obvitix.mobile.android.spedionapp.ui.tour.workflow.IOnWorkflowFinishedForwarder;

import org.simpleframework.xml.Attribute;

public class ManualInputOrderScannerDefinitionEntry extends OrderScannerDefinitionEntry
{
	/**
	 * Optional, so an absent attribute leaves the field null; the same applies to text and hint.
	 */
	@Attribute(required = false)
	public String title;
	
	@Attribute(required = false)
	public String text;
	
	@Attribute(required = false)
	public String hint;
	
	@Override
	public int getLabelId() 
	{
		return R.string.via_manual_input;
	}

	@Override
	public boolean showInUserSelectionDialog() 
	{
		return true;
	}

	@Override
	public IOrderScanner build(FragmentActivity context, IOnActivityResultForwarder forwarder, IOnWorkflowFinishedForwarder finishedForwarder, EditText actEditText) 
	{
		return new ManualInputOrderScanner(context, title, text, hint);
	}
}
