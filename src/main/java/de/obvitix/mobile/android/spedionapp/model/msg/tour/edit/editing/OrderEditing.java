/*
 * Applies a configured list of edit entries to an order after a scan, writing one attribute per
 * entry. Each entry gets its new value from a named scan field, a literal value, or the scan id,
 * in that order of precedence. Only the first source that is set is used, even if it yields null.
 * An optional done flag on the entry then marks that attribute as done or undone. Entries run in
 * list order, and a failure in one does not stop the rest.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.editing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class OrderEditing 
{
	/**
	 * Filled from inline "Entry" elements, and processed in document order; later entries can
	 * overwrite attributes set by earlier ones.
	 */
	@ElementList(entry = "Entry", inline = true)
	private ArrayList<OrderEditEntry> entries;
	
	public void editOrder(Order cOrder, OrderScanResult cScanResult, ContextWrapper context)
	{
		// A null or empty list leaves the order untouched.
		if(entries!=null && entries.size() > 0)
		{
			for(OrderEditEntry cOrderEditEntry : entries)
			{
				editOrder(cOrder, cScanResult, cOrderEditEntry, context);
			}
		}
	}
	
	/**
	 * Applies a single entry: choose the value source, write it if non-null, then apply the done
	 * flag independently of whether anything was written.
	 */
	private void editOrder(Order cOrder, OrderScanResult cScanResult, OrderEditEntry cOrderEditEntry, ContextWrapper context)
	{
		String strNewValue = null;
		
		if(cOrderEditEntry.getScanField() != null)
		{
			LogEx.v("New Order Value = " + cOrderEditEntry.getScanField());
			if(cScanResult.getScanFields() != null)
			{
				// A missing key or a null map leaves the value null, so nothing is written; there
				// is no fallback to the literal value or the scan id.
				strNewValue = cScanResult.getScanFields().get(cOrderEditEntry.getScanField());
				LogEx.v("New Order Value = " + strNewValue);
			}
		}
		else if(cOrderEditEntry.getValue() != null)
		{
			// The keyword "CurrentTimestamp" is replaced by the current date and time formatted by
			// DateUtilities.toGermanString; any other literal is written unchanged.
			if(cOrderEditEntry.getValue().equals("CurrentTimestamp"))
			{
				strNewValue = DateUtilities.toGermanString(DateUtilities.getActDateTime());
			}
			else
			{
				strNewValue = cOrderEditEntry.getValue();
			}
		}
		else if(cScanResult.getId() != null)
		{
			strNewValue = cScanResult.getId();
		}
		
		if(strNewValue != null)
		{
			try 
			{
				cOrder.setValueByXmlAttributeName(cOrderEditEntry.getOrderAttribute(), strNewValue);
			} 
			catch (Exception e) 
			{
				LogEx.e(e);
			}
		}
		
		// A null flag leaves the attribute's done state as it was; the flag is applied even when
		// no value was written.
		if(cOrderEditEntry.getCheckDone() != null)
		{
			if(cOrderEditEntry.getCheckDone())
			{
				cOrder.setInputAsDone(cOrderEditEntry.getOrderAttribute());
			}
			else
			{
				cOrder.setInputAsUndone(cOrderEditEntry.getOrderAttribute());
			}
		}
	}
}
