/*
 * Decides whether an order fits a scan or filter configuration, and supplies the translated
 * messages and sound names a caller uses when it does not. The public isMatch combines per-entry
 * tests with AND by default, or OR when useOrLogic is set; with no entries every order matches. An
 * entry with an order attribute compares that attribute's value with a scan field, a literal,
 * emptiness, or the scan id. An entry without one tests the done state or order-list visibility
 * instead. A failed id comparison stores the scanned id, which getErrorText later puts into the
 * message, so isMatch must run before getErrorText for the placeholder to be filled.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.match;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.OrderEditEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;
import de.obvitix.mobile.android.spedionapp.ui.tour.edit.IOrderDataAccess;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderMatching implements Serializable 
{
	private static final long serialVersionUID = 6934145691136230112L;
	
	/**
	 * When false, every entry must match; when true, one matching entry is enough.
	 */
	@Attribute(name = "useOrLogic", required= false)
	private boolean useOrLogic=false;
	
	/**
	 * Defaults to true when the attribute is absent from the XML.
	 */
	@Attribute(name = "scanOfFilterdOrdersIsNotPossible", required= false)
	private boolean scanOfFilterdOrdersIsNotPossible=true;
	
	@Attribute(name = "errorTitle", required = false)
	private String errorTitle;
	
	@Attribute(name = "errorText", required = false)
	private String errorText;
	
	@Attribute(name = "errorSound", required = false)
	private String errorSound;
	
	@Attribute(name = "successSound", required = false)
	private String successSound;
	
	@Attribute(name = "filteredTitle", required = false)
	private String filteredTitle;
	
	@Attribute(name = "filteredText", required = false)
	private String filteredText;
	
	@Attribute(name = "filteredSound", required = false)
	private String filteredSound;
	
	@ElementList(entry = "Entry", inline = true, required = false)
	private ArrayList<OrderEditEntry> entries;
	
	/**
	 * Written by the id comparison in the private isMatch, and keeps its value until a later
	 * failed id comparison overwrites it; read by getErrorText.
	 */
	public String lastScannedIdWithError;
	
	public String getErrorText(LanguageTranslator translator)
	{
		if(errorText != null)
		{
			// After translation, each two-character sequence backslash-n becomes a real line
			// break, and the placeholder is replaced: "No order for {lastScannedIdWithError}" with
			// id "ABC123" becomes "No order for ABC123". A null id is replaced by an empty string.
			String errorTextString = translator.translate(errorText).replace("\\n", "\n");
			return errorTextString.replace("{lastScannedIdWithError}", lastScannedIdWithError != null ? lastScannedIdWithError : "");
		}
		
		// Null when no errorText is configured; hasErrorTitleAndText lets callers check both title
		// and text beforehand.
		return null;
	}
	
	public String getErrorTitle(LanguageTranslator translator)
	{
		return translator.translate(errorTitle);
	}
	
	public String getFilteredText(LanguageTranslator translator)
	{
		return translator.translate(filteredText);
	}

	public String getFilteredTitle(LanguageTranslator translator)
	{
		return translator.translate(filteredTitle);
	}
	
	/**
	 * Both loops stop early. In AND mode, if the first of two entries fails, the second is never
	 * evaluated and so cannot update lastScannedIdWithError. In OR mode, the first true result
	 * wins.
	 */
	public boolean isMatch(Order cOrder, OrderScanResult cScanResult, ContextWrapper context, IOrderDataAccess cOrderDataAccess)
	{
		if(entries!=null && entries.size() > 0)
		{
			if(useOrLogic)
			{
				for(OrderEditEntry cOrderEditEntry : entries)
				{
					if(isMatch(cOrder, cScanResult, cOrderEditEntry, context, cOrderDataAccess))
					{
						return true;
					}
				}
				
				return false;
			}
			else
			{
				for(OrderEditEntry cOrderEditEntry : entries)
				{
					if(!isMatch(cOrder, cScanResult, cOrderEditEntry, context, cOrderDataAccess))
					{
						return false;
					}
				}
			}
		}
		
		// Reached with a null or empty list, or when every entry passed in AND mode.
		return true;
	}
	
	/**
	 * Tests a single entry. With an order attribute, the source precedence is scan field, literal
	 * value, emptiness check, then scan id; only the first configured one is tried.
	 */
	private boolean isMatch(Order cOrder, OrderScanResult cScanResult, OrderEditEntry cOrderEditEntry, ContextWrapper context, IOrderDataAccess cOrderDataAccess)
	{
		if(cOrderEditEntry.getOrderAttribute() != null)
		{
			Object cValue = cOrder.getValueByXmlAttributeName(cOrderEditEntry.getOrderAttribute(), context);
			
			if(cValue != null)
			{
				if(cOrderEditEntry.getScanField() != null)
				{
					if(cScanResult.getScanFields() != null)
					{
						// A missing key gives null, which never equals the value string, so the
						// entry fails.
						String strNewValue = cScanResult.getScanFields().get(cOrderEditEntry.getScanField());
						
						if(cValue.toString().equals(strNewValue))
						{
							return true;
						}
					}
				}
				else if(cOrderEditEntry.getValue() != null)
				{
					if(cValue.toString().equals(cOrderEditEntry.getValue()))
					{
						return true;
					}
				}
				else if(cOrderEditEntry.getIsValueNullOrEmpty() != null)
				{
					// Only the presence of the emptiness flag matters, not its boolean value; the
					// entry matches when the value's string form has length 0.
					return cValue.toString().length()==0;
				}
				else
				{
					// On failure, the scanned id (possibly null) is recorded for the error text
					// before falling through to false.
					if(cScanResult.getId() != null && cValue.toString().equals(cScanResult.getId()))
					{
						return true;
					}
					
					lastScannedIdWithError = cScanResult.getId();
				}
			}
			else
			{
				// A null attribute value matches only when the emptiness flag is present, whatever
				// its value.
				return cOrderEditEntry.getIsValueNullOrEmpty()!=null;
			}
		}
		else
		{
			if(cOrderEditEntry.getCheckDone() != null)
			{
				// Matches when the flag equals whether all of the order's inputs are done.
				if(cOrderEditEntry.getCheckDone() == cOrder.hasAllInputsDone(context))
				{
					return true;
				}
			}
			else if(cOrderEditEntry.isVisableInOrderPreview() != null && cOrderDataAccess != null)
			{
				if(cOrderEditEntry.isVisableInOrderPreview().booleanValue() == cOrderDataAccess.isOrderVisableInOrderList(cOrder))
				{
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * True only when both parts of the error message are configured.
	 */
	public boolean hasErrorTitleAndText() 
	{
		return errorText != null && errorTitle != null;
	}

	public String getErrorSound() 
	{
		return errorSound;
	}
	
	public String getFilteredSound() 
	{
		return filteredSound;
	}
	
	public String getSuccessSound() 
	{
		return successSound;
	}

	public boolean isScanOfFilterdOrdersIsNotPossible() {
		return scanOfFilterdOrdersIsNotPossible;
	}

	public void setScanOfFilterdOrdersIsNotPossible(
			boolean scanOfFilterdOrdersIsNotPossible) {
		this.scanOfFilterdOrdersIsNotPossible = scanOfFilterdOrdersIsNotPossible;
	}

	public void setFilteredText(String filteredText) {
		this.filteredText = filteredText;
	}

	public void setFilteredTitle(String filteredTitle) {
		this.filteredTitle = filteredTitle;
	}

	public void setErrorSound(String errorSound) {
		this.errorSound = errorSound;
	}

	public void setFilteredSound(String filteredSound) {
		this.filteredSound = filteredSound;
	}
	
	public void setSuccessSound(String successSound) {
		this.successSound = successSound;
	}
}
