/*
 * Maps a gas station's postal address from XML and serves it through the address interface, so a
 * shared formatter can print it. Getters return the raw fields without changes. The interface has
 * no source for country or house number, and CountryCode is not reported through any getter. Three
 * local builders join postal code, city and street, each skipping null parts.
 */
package de.obvitix.mobile.android.spedionapp.model.fueling;

import de.obvitix.mobile.android.spedionapp.ui.IAddress;
import de.obvitix.mobile.android.spedionapp.ui.AddressFormatter;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GasStationAddress implements Serializable, IAddress
{
    @Element(required = false)
    public String City;

    @Element(required = false)
    public String CountryCode;

    @Element(required = false)
    public String PostalCode;

    @Element(required = false)
    public String Street;

    public GasStationAddress(final String city, final String countryCode, final String postalCode, final String street)
    {
        City = city;
        CountryCode = countryCode;
        PostalCode = postalCode;
        Street = street;
    }

    public GasStationAddress()
    {

    }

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
    public String getCity()
    {
        return City;
    }

    /**
     * Always returns null, whatever CountryCode holds.
     */
    @Override
    public String getCountry() { return null; }

    /**
     * Always null, because no house number is mapped from the XML.
     */
    @Override
    public String getHouseNumber()
    {
        return null;
    }

    @Override
    public String getStreet()
    {
        return Street;
    }

    @Override
    public String getZipCode()
    {
        return PostalCode;
    }

    /**
     * Puts the postal code first and then the city. With PostalCode "12345" and City null it
     * returns "12345 " with a trailing space. With both null it returns an empty string, never
     * null.
     */
    public String getCityString()
    {
        final StringBuilder cityText = new StringBuilder(64);
        if (PostalCode != null)
        {
            cityText.append(PostalCode).append(" ");
        }
        if (City != null)
        {
            cityText.append(City);
        }
        return cityText.toString();
    }

    /**
     * Unlike getCityString, this returns null rather than an empty string when Street is missing.
     */
    public String getStreetString()
    {
        final StringBuilder streetText = new StringBuilder(64);
        if (Street != null)
        {
            streetText.append(Street);
        }
        else
        {
            return null;
        }
        return streetText.toString();
    }

    /**
     * Gives "street, zip city" and drops each null part. For example, Street "Main St", zip "123"
     * and city "Town" give "Main St, 123 Town". With only a city it gives just the city, and with
     * nothing set it gives "".
     */
    @Override
    public String toString()
    {
        final StringBuilder destination = new StringBuilder(64);
        if (this.getStreet() != null)
        {
            destination.append(this.getStreet()).append(", ");
        }
        if (this.getZipCode() != null)
        {
            destination.append(this.getZipCode()).append(" ");
        }
        if (this.getCity() != null)
        {
            destination.append(this.getCity());
        }
        return destination.toString();
    }
}
