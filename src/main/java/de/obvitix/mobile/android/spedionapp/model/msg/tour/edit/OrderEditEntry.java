/*
 * Serializable mapping of one edit entry's optional XML attributes, exposed only through getters.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class OrderEditEntry implements Serializable
{
	/**
	 * Fixed so Java serialization keeps accepting stored instances as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2204866917296367765L;

	@Attribute(required = false)
	private String scanField;
	@Attribute(required = false)
	private String orderAttribute;
	@Attribute(required = false)
	private String value;
	/**
	 * Boolean wrappers are used here and below, so a missing attribute yields null instead of
	 * false and callers must check for null.
	 */
	@Attribute(required = false)
	private Boolean checkDone;
	@Attribute(required = false)
	private Boolean isValueNullOrEmpty;
	@Attribute(required = false)
	private Boolean isVisableInOrderPreview;
	
	public Boolean getCheckDone() 
	{
		return checkDone;
	}
	
	public Boolean getIsValueNullOrEmpty()
	{
		return isValueNullOrEmpty;
	}
	
	public String getOrderAttribute()
	{
		return orderAttribute;
	}
	
	public String getScanField()
	{
		return scanField;
	}
	
	public String getValue() 
	{
		return value;
	}

	public Boolean isVisableInOrderPreview() 
	{
		return isVisableInOrderPreview;
	}
	
	
}
