/*
 * One point of interest read from a PoiEntry element, with coordinates, address parts and extra
 * key/value details; it serves both as a navigation destination and as a formattable address. Its
 * icon is resolved by label through the shared definition builder. distanceInKm is filled in
 * outside XML parsing and drives the distance sorting and radius cut in the group.
 */
package de.obvitix.mobile.android.spedionapp.model.poi;

import android.content.ContextWrapper;
import android.graphics.Bitmap;

import de.obvitix.mobile.android.spedionapp.ui.AddressFormatter;
import de.obvitix.mobile.android.spedionapp.ui.IAddress;
import de.obvitix.mobile.navigation.base.destination.INavigationDestination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "PoiEntry", strict = false)
public class PoiEntry implements Serializable, INavigationDestination, IAddress {

	private static final long serialVersionUID = 6267667165635254492L;

	@Attribute(name = "lat", required = true)
	public Double latitude;

	@Attribute(name = "lon", required = true)
	public Double longitude;

	@Attribute(name = "name", required = true)
	public String name;

	@Attribute(name = "info", required = false)
	public String info;

	@Attribute(name = "street", required = false)
	public String street;

	@Attribute(name = "hno", required = false)
	public String hno;

	@Attribute(name = "zip", required = false)
	public String zip;

	@Attribute(name = "city", required = false)
	public String city;

	@Attribute(name = "tel", required = false)
	public String tel;

	@Attribute(name = "country", required = false)
	public String country;

	@Attribute(name = "icon", required = false)
	public String icon;

	@Attribute(name = "open", required = false)
	public String open;

	@ElementList(inline = true, name = "PoiEntryAddInfo", required = false)
	public List<PoiEntryAddInfo> poiEntryAddInfoList = new ArrayList<PoiEntryAddInfo>();

	/**
	 * Not mapped to XML, so it stays null until code sets it; entries left null are sorted before
	 * measured ones and are never cut by the radius.
	 */
	public Float distanceInKm;

	/**
	 * Returns null when the definition has no icons, when the icon label matches none of them, or
	 * when the matched image cannot be decoded.
	 */
	public Bitmap getIcon(ContextWrapper contextWrapper) {
		PoiDefinitionBuilder builder = PoiDefinitionBuilder.getInstance(contextWrapper);
		if (builder.getPoiIcons() == null) {
			return null;
		}
		return builder.getPoiIcons().getIconByName(icon);
	}

	/**
	 * Expects an already lower-cased filter, as the group filter supplies, and checks the name
	 * first, then the city. Example: filter "ber" with city "Berlin" gives "berlin", which
	 * contains "ber", so the entry passes. An empty filter passes every entry whose name or city
	 * is non-null.
	 */
	public boolean passesFilter(String filter) {
		boolean passesFilter = false;
		if (name != null && name.toLowerCase().contains(filter)) {
			passesFilter = true;
		} else if (city != null && city.toLowerCase().contains(filter)) {
			passesFilter = true;
		}
		return passesFilter;
	}

	/**
	 * These getters expose the XML fields through the navigation and address interfaces, and
	 * return null for any attribute missing from the XML.
	 */
	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getCountry() {
		return country;
	}

	/**
	 * The POI name serves as the destination description.
	 */
	@Override
	public String getDestinationDescription() {
		return name;
	}

	@Override
	public String getHouseNumber() {
		return hno;
	}

	@Override
	public Double getLatitude() {
		return latitude;
	}

	@Override
	public Double getLongitude() {
		return longitude;
	}

	@Override
	public String getStreet() {
		return street;
	}

	@Override
	public String getZipCode() {
		return zip;
	}

	@Override
	public String buildAddressString() {
		return AddressFormatter.formatAddress(this);
	}

	@Override
	public String buildAddressStringWithName(String name) {
		return AddressFormatter.formatAddressWithPrefix(this, name);
	}
}
