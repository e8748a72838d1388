/*
 * Maps the driver element inside a device reply. It is a smaller counterpart to Driver: Id and PIN
 * are required, while names, card number, language and customer are optional. It defines no
 * equals, so instances compare by identity.
 */
package de.obvitix.mobile.android.spedionapp.model.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "driver", strict = false)
public class DriverFromServer implements Serializable
{

	private static final long serialVersionUID = -2055663904522269359L;

	@Attribute(name = "id")
	public int Id;

	@Attribute(name = "pin")
	public String Pin;

	@Attribute(name = "first_name", required = false)
	private String FirstName;

	@Attribute(name = "last_name", required = false)
	private String LastName;

	@Attribute(name = "driver_card_number", required = false)
	public String DriverCardNumber;

	@Attribute(name = "language", required = false)
	public String language;

	@Element(name = "customer", required = false)
	public Customer Customer;
}
