/*
 * Trailer type parsed from XML, with its mandatory type, icon name, load carrier capacity and
 * accepted load carrier types. It implements IHaveAllowedLoadCarriers, so it can be handled in one
 * list alongside vehicles. isLoadCarrierAllowed compares a type against the allowed list.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrailerManagementTrailer", strict = false)
public class TrailerManagementTrailer extends AbstractTrailerManagementObject implements Serializable, IHaveAllowedLoadCarriers {

	private static final long serialVersionUID = -1218850731563635650L;

	/**
	 * Null when the element is absent, which isLoadCarrierAllowed treats as allowing no load
	 * carrier.
	 */
	@ElementList(name = "allowedLoadCarriers", required = false)
	private List<TrailerManagementLoadCarrier> allowedLoadCarriers;

	@Attribute(name = "icon", required = false)
	private String icon;

	/**
	 * Required attribute, so parsing fails without it; getTrailer and isTrailerAllowed match on
	 * this value.
	 */
	@Attribute(name = "type")
	private String type;

	/**
	 * Stays 0 when the attribute is absent.
	 */
	@Attribute(name = "loadCarriersCapacity", required = false)
	private int loadCarriersCapacity;

	@Attribute(name = "consumptionOfTrailerCapacity", required = false)
	private int consumptionOfTrailerCapacity;

	/**
	 * Linear search for an exact, case-sensitive type match; e.g. allowed types [Box, Pallet]
	 * accept "Pallet" but reject "pallet" or null.
	 */
	@Override
	public boolean isLoadCarrierAllowed(String type) {
		if (allowedLoadCarriers == null)
			return false;
		for (TrailerManagementLoadCarrier loadCarrier : allowedLoadCarriers) {
			if (loadCarrier.getType().equals(type))
				return true;
		}
		return false;
	}

	/**
	 * The description is simply the type text.
	 */
	public String buildDescription() {
		return type;
	}

	@Override
	public List<TrailerManagementLoadCarrier> getAllowedLoadCarriers() {
		return allowedLoadCarriers;
	}

	public int getConsumptionOfTrailerCapacity() {
		return consumptionOfTrailerCapacity;
	}

	public String getIconName() {
		return icon;
	}

	@Override
	public int getLoadCarriersCapacity() {
		return loadCarriersCapacity;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setAllowedLoadCarriers(List<TrailerManagementLoadCarrier> allowedLoadCarriers) {
		this.allowedLoadCarriers = allowedLoadCarriers;
	}

	public void setLoadCarriersCapacity(int loadCarriersCapacity) {
		this.loadCarriersCapacity = loadCarriersCapacity;
	}

	public void setType(String type) {
		this.type = type;
	}

}
