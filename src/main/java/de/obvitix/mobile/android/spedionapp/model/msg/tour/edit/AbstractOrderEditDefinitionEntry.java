/*
 * Common Simple XML mapping for the add, edit and update order definition entries: a name used for
 * lookup, required scanner and editing sections, an optional validation section, and two flags.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.editing.OrderEditing;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScannerDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.validation.OrderValidation;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class AbstractOrderEditDefinitionEntry
{
	/**
	 * Required by Simple XML's default, and compared by OrderEditDefinition when looking entries
	 * up.
	 */
	@Attribute
	private String name;
	@Element(name = "Scanners")
	public OrderScannerDefinition scanners;
	@Element(name = "Editing")
	public OrderEditing editing;
	@Element(name = "Validation", required = false)
    public OrderValidation validation;
	/**
	 * Both flags stay false when their attributes are missing from the XML.
	 */
	@Attribute(required = false)
	private boolean openOrderAfterEditing = false;
	@Attribute(required = false, name= "isFastAndNotPersistentOrderEditingEnabled")
	private boolean isFastAndNotPersistentOrderEditingEnabled = false;
	
	public String getName() 
	{
		return name;
	}
	
	public boolean isFastAndNotPersistentOrderEditingEnabled() 
	{
		return isFastAndNotPersistentOrderEditingEnabled;
	}
	
	public boolean isOpenOrderAfterEditing() 
	{
		return openOrderAfterEditing;
	}
	
	/**
	 * Allows renaming after parsing; the fast-editing flag has no setter.
	 */
	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setOpenOrderAfterEditing(boolean openOrderAfterEditing) 
	{
		this.openOrderAfterEditing = openOrderAfterEditing;
	}
}
