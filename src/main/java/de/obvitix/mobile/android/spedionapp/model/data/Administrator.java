package de.obvitix.mobile.android.spedionapp.model.data;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.AbstractResult;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Informationen über den Administrator Daten sind z.B.:<br>
 * Id, Name, Telefon-Nr.<br>
 * Diese Daten bekommt man nach der Authentifizierung vom Administrator.<br>
 * D.h. man benötigt für Parametrisierung dieses Objektes eine Authentifizierung<br>
 * bei der es die nötigen Daten gab.
 */
@Root(name = "admin", strict = false)
public class Administrator extends AbstractResult implements Serializable {

	/** Für Serialisierbarkeit des Objektes. */
	private static final long serialVersionUID = -7403587488982837204L;
	
	/**
	 * Informationen über den serverseitig authentifizierenden Benutzer, als XML-Scheme:<br>
	 * 
	 * &lt;admin id="1" name="Administrator" phone_nr=""&gt <br>
	 * &lt;customer id="2" name="FlottenServer" /&gt <br>
	 * &lt;/admin&gt<br>
	 */
	public Administrator() {
		// empty constr. (for SimpleXML-object creation)
	}
	
	/** PUBLIC FIELDS / PROPERTIES*/	
	
	/** Administrator Id. */
	@Attribute(name = "id")
	public Integer Id = null;
	
	/** Name. */
	@Attribute(name = "name")
	public String Name = null;
	
	/** Optional. phone number. */
	@Attribute(name = "phone_nr", required = false)
	public String PhoneNumber = null;
	
	/** Customer. */
	@Element(name = "customer")
	public Customer Customer = null;
	
	/** Configured authentication tokens. */
	@Element(name = "authentication_tokens", required = false)
	public AuthenticationTokens AuthenticationTokens = null;
		
	/** PUBLIC FUNCTIONS  */
	
	/**
	 * Creates an object instance.
	 * @param id Administrator Id.
	 * @param name Name.
	 * @param phoneNumber Optional. phone number.
	 * @param customer Customer
	 */
	@SuppressWarnings({"unchecked", "rawtypes" })
	public Administrator(int id, String name, String phoneNumber, Customer customer) {
		this.Id = id;
		this.Name = name;
		this.PhoneNumber = phoneNumber;
		this.Customer = customer;
	}
	
	/**
	 * Load object.
	 * @param context Application Context.
	 */
	public static Administrator loadFromPreference(ContextWrapper context)
	{
		// Reads the object stored under the key "ADMINISTRATOR", with null passed as the fallback.
		// The key must match saveAsPreference and removeFromPreference.
		return PrefsHelper.loadObject(context, "ADMINISTRATOR", null);
	}
	
	/**
	 * remove object preferences.
	 * @param context Application Context.
	 */
	public static void removeFromPreference(ContextWrapper context)
	{
		// Removal is done by saving null under the same "ADMINISTRATOR" key.
		PrefsHelper.saveObject(context, "ADMINISTRATOR", null);
	}
	
	/** OVERRIDDEN METHODS */
	
	/**
	 * Objects are equal if their ids are equal.
	 */
	@Override
	public boolean equals(Object o)
	{
		// instanceof is false for null, so a null argument returns false here.
		if(!(o instanceof Administrator))
			return false;
		
		Administrator other = (Administrator)o;
	
		// Only Id is compared; name, phone, customer and tokens are ignored. hashCode must stay on
		// Id to match.
		return other.Id.equals(this.Id);
	}
	
	/**
	 * HashCode of the objectsfield 'Id'.
	 */
	@Override
	public int hashCode()
	{
		// Uses the same single field as equals, so equal administrators share a hash.
		return Id.hashCode();
	}
	
	/**
	 * Save object.
	 * @param context Application Context.
	 */
	public void saveAsPreference(ContextWrapper context)
	{
		// Same key as loadFromPreference, so this value replaces any earlier stored one.
		PrefsHelper.saveObject(context, "ADMINISTRATOR", this);
	}
}
