package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.Context;
import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.fms.model.ICustomer;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Contains informations from remote data source for a customer
 */
@Root(name = "customer", strict = false)
public class Customer implements Serializable, ICustomer
{	
	/** Serialization ID of current model-version */
	private static final long serialVersionUID = -3438129191763944583L;

	/**
	 * Customer-Informations in XML-scheme. It is representing the serverside-object<br>
	 * &lt;customer id="2" name="FlottenServer"/&gt;<br>
	 */
	public Customer() { 
		// empty constr. (for SimpleXML-object creation)
	}
	
	/** PUBLIC FIELDS / PROPERTIES */	
	
	/** Customer id. */
	@Attribute(name="id")
	public int Id;

	/** Customer name. */
	@Attribute(name="name")
	public String Name;
	
	/** PUBLIC FUNCTIONS  */
	
	@SuppressWarnings({"unchecked", "rawtypes" })
	public Customer(String name, int id) 
	{
		this.Name = name;
		this.Id = id;
	}
	
	/**
	 * Returns the same Id that equals and hashCode are based on.
	 */
	@Override
	public int getID() {
		return this.Id;
	}
	
	/**
	 * Customers are equal if their ids are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(o instanceof Customer)
		{
			Customer c = (Customer)o;
			// Only Id decides equality; Name is ignored.
			return (c.Id == this.Id);
		}	
		else return false;
	}
	
	/**
	 * HashCode of the objectsfield 'Id'.
	 */
	@Override
	public int hashCode()
	{
		// The Id itself serves as the hash, which keeps it consistent with equals.
		return Id;
	}
	
	/**
	 * Load Object
	 * @param context Application Context.
	 */
	public static Customer loadFromPreference(Context context)
	{
		// The key "CUSTOMER" is shared with saveAsPreference and removeFromPreference.
		Customer customer = PrefsHelper.loadObject(context, "CUSTOMER", null);
		
		return customer;
	}	
	
	/**
	 * Save object
	 * @param context Application Context.
	 */
	public void saveAsPreference(ContextWrapper context)
	{
		// Overwrites whatever is stored under "CUSTOMER". removeFromPreference stores null under
		// the same key.
		PrefsHelper.saveObject(context, "CUSTOMER", this);
	}
	
	/**
	 * remove object
	 * @param context Application Context.
	 */
	public static void removeFromPreference(ContextWrapper context)
	{
		// Erase editor preferences
		PrefsHelper.saveObject(context, "CUSTOMER", null);
	}
}
