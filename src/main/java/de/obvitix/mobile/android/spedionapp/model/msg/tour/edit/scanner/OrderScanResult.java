/*
 * Holds one scan: an id and an optional map of named fields, either of which may be null.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner;

import java.util.HashMap;

public class OrderScanResult 
{
	private String id;
	/**
	 * Looked up by field name in OrderEditing and OrderMatching; a null map gives them no field
	 * values.
	 */
	private HashMap<String, String> scanFields;
	
	public OrderScanResult(String id)
	{
		this.id = id;
	}
	
	public OrderScanResult() {}
	
	public String getId() 
	{
		return id;
	}
	
	public HashMap<String, String> getScanFields() 
	{
		return scanFields;
	}

	public void setId(String id) 
	{
		this.id = id;
	}

	public void setScanFields(HashMap<String, String> scanFields) 
	{
		this.scanFields = scanFields;
	}
}
