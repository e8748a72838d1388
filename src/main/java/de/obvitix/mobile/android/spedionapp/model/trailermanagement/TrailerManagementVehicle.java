/*
 * Vehicle type parsed from XML, listing which trailer and load carrier types it accepts and the
 * matching capacities. Unlike trailers and load carriers, its type attribute is optional, and it
 * does not extend AbstractTrailerManagementObject. isLoadCarrierAllowed and isTrailerAllowed each
 * scan their allowed list for an exact type match. Both return false when that list is absent.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "TrailerManagementVehicle", strict = false)
public class TrailerManagementVehicle implements Serializable, IHaveAllowedLoadCarriers {

	private static final long serialVersionUID = 462234681308531879L;

	@ElementList(name = "allowedLoadCarriers", required = false)
	private List<TrailerManagementLoadCarrier> allowedLoadCarriers;

	@ElementList(name = "allowedTrailers", required = false)
	private List<TrailerManagementTrailer> allowedTrailers;

	/**
	 * Number of trailers; it stays 0 when the attribute is absent.
	 */
	@Attribute(name = "trailerCapacity", required = false)
	private int trailerCapacity;
	@Attribute(name = "loadCarriersCapacity", required = false)
	private int loadCarriersCapacity;

	@Attribute(name = "icon", required = false)
	private String icon;

	/**
	 * Optional, so getType may return null for a vehicle.
	 */
	@Attribute(name = "type", required = false)
	private String type;

	/**
	 * Same scan as in TrailerManagementTrailer; a null list accepts no load carrier type.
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
	 * Same check over allowedTrailers; e.g. allowed trailer types [Curtain] accept only "Curtain",
	 * while a null list accepts nothing.
	 */
	public boolean isTrailerAllowed(String type) {
		if (allowedTrailers == null)
			return false;
		for (TrailerManagementTrailer trailer : allowedTrailers) {
			if (trailer.getType().equals(type))
				return true;
		}
		return false;
	}

	@Override
	public List<TrailerManagementLoadCarrier> getAllowedLoadCarriers() {
		return allowedLoadCarriers;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this vehicle.
	 */
	public List<TrailerManagementTrailer> getAllowedTrailers() {
		return allowedTrailers;
	}

	public String getIconName() {
		return icon;
	}

	@Override
	public int getLoadCarriersCapacity() {
		return loadCarriersCapacity;
	}

	public int getTrailerCapacity() {
		return trailerCapacity;
	}

	@Override
	public String getType() {
		return type;
	}

	public void setAllowedLoadCarriers(List<TrailerManagementLoadCarrier> allowedLoadCarriers) {
		this.allowedLoadCarriers = allowedLoadCarriers;
	}

	public void setAllowedTrailers(List<TrailerManagementTrailer> allowedTrailers) {
		this.allowedTrailers = allowedTrailers;
	}

	public void setLoadCarriersCapacity(int loadCarriersCapacity) {
		this.loadCarriersCapacity = loadCarriersCapacity;
	}

	public void setTrailerCapacity(int trailerCapacity) {
		this.trailerCapacity = trailerCapacity;
	}

	public void setType(String type) {
		this.type = type;
	}

}
