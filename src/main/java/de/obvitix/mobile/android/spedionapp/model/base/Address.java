/*
 * Holds a postal address with an optional name, free-text info and geographic position, read from
 * and written to XML by Simple XML; every element is optional and unknown elements are ignored.
 * The same object serves as a navigation destination and as a displayable address. Formatting is
 * handed to AddressFormatter, hashing to DestinationHashTool, and coordinates come from the nested
 * Position. Several interface methods are aliases over the same fields: house number, ZIP, and
 * country/nation.
 */
package de.obvitix.mobile.android.spedionapp.model.base;

import de.obvitix.mobile.android.spedionapp.ui.IAddress;
import de.obvitix.mobile.android.spedionapp.ui.AddressFormatter;
import de.obvitix.mobile.navigation.base.destination.DestinationHashTool;
import de.obvitix.mobile.navigation.base.destination.INavigationDestinationWithAdress;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Address implements Serializable, INavigationDestinationWithAdress, IAddress
{
	/** generated UID */
	private static final long	serialVersionUID	= 7779651150782727847L;

	@Element(required = false, name = "Name")
	private String				name;

	@Element(required = false, name = "Street")
	private String				street;

	@Element(required = false, name = "HouseNumber")
	private String				houseNumber;

	@Element(required = false, name = "City")
	private String				city;

	@Element(required = false, name = "Zip")
	private String				zip;

	@Element(required = false, name = "Country")
	private String				country;

	@Element(required = false, name = "Info")
	private String				info;

	@Element(required = false, name = "Position")
	private Position			position;

	@Override
	public String buildAddressString()
	{
		return AddressFormatter.formatAddress(this);
	}

	@Override
	public String buildAddressStringWithName(String name)
	{
		return AddressFormatter.formatAddressWithPrefix(this, name);
	}

	@Override
	public String getDestinationDescription()
	{
		return getName();
	}

	@Override
	public Double getLatitude()
	{
		// Without a position the coordinate is null rather than 0, so a missing location can be
		// told apart from a real one.
		if (getPosition() != null)
		{
			return getPosition().getLatitude();
		}
		return null;
	}

	@Override
	public Double getLongitude()
	{
		if (getPosition() != null)
		{
			return getPosition().getLongitude();
		}
		return null;
	}

	@Override
	public String getMD5()
	{
		// DestinationHashTool computes the hash from this destination; getMD5WithoutLatLong below
		// uses its variant that leaves the coordinates out.
		return DestinationHashTool.getMD5(this);
	}

	@Override
	public String getMD5WithoutLatLong()
	{
		return DestinationHashTool.getMD5WithoutLatLong(this);
	}

	@Override
	public String getNation()
	{
		return getCountry();
	}

	@Override
	public java.lang.String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(buildAddressStringWithName(name));
		// Coordinates are shown only when both are non-zero. For example, 52.5/13.4 appends
		// "Position: 52.5/13.4", while 0/13.4 appends nothing, treating zero as unset.
		if (position != null && position.latitude != 0 && position.longitude != 0)
		{
			builder.append("\nPosition: ");
			builder.append(position.latitude);
			builder.append("/");
			builder.append(position.longitude);
		}

		if (info != null)
		{
			builder.append("\n");
			// Info may carry literal backslash-n sequences, and each one becomes a real line
			// break, so "Gate 3\nRamp 2" shows on two lines.
			builder.append(info.replace("\\n", "\n"));
		}

		return builder.toString();
	}

	@Override
	public String getCity()
	{
		return city;
	}

	@Override
	public String getCountry()
	{
		return country;
	}

	@Override
	public String getHouseNr()
	{
		return houseNumber;
	}

	@Override
	public String getHouseNumber()
	{
		return houseNumber;
	}

	public String getInfo()
	{
		return info;
	}

	public String getName()
	{
		return name;
	}

	public Position getPosition()
	{
		return position;
	}

	@Override
	public String getStreet()
	{
		return street;
	}

	@Override
	public String getZIP()
	{
		return zip;
	}

	@Override
	public String getZipCode()
	{
		return zip;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setHouseNumber(String houseNumber)
	{
		this.houseNumber = houseNumber;
	}

	public void setInfo(String info)
	{
		this.info = info;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPosition(Position position)
	{
		this.position = position;
	}

	public void setStreet(String street)
	{
		this.street = street;
	}

	public void setZip(String zip)
	{
		this.zip = zip;
	}
}
