/*
 * Address parts plus two methods that build one address string, one of them also taking a name.
 */
package de.obvitix.mobile.android.spedionapp.ui;

public interface IAddress
{
    public String buildAddressString();

    public String buildAddressStringWithName(String name);

    public String getStreet();

    public String getHouseNumber();

    public String getZipCode();

    public String getCity();

    public String getCountry();
}
