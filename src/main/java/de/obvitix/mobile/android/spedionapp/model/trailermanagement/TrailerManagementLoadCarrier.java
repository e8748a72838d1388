/*
 * Load carrier type parsed from XML and identified by its type attribute; catalogues and allowed
 * lists match entries by that type.
 */
package de.obvitix.mobile.android.spedionapp.model.trailermanagement;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TrailerManagementLoadCarrier", strict = false)
public class TrailerManagementLoadCarrier extends AbstractTrailerManagementObject implements Serializable {

	private static final long serialVersionUID = 2047415861225046651L;

	/**
	 * Required attribute, so parsing fails when it is missing; the type is the identity that every
	 * lookup and permission check compares.
	 */
	@Attribute(name = "type")
	private String type;

	/**
	 * Stays 0 when the attribute is absent.
	 */
	@Attribute(name = "consumptionOfLoadCarrierCapacity", required = false)
	private int consumptionOfLoadCarrierCapacity;

	@Attribute(name = "icon", required = false)
	private String icon;

	/**
	 * The description is simply the type text.
	 */
	public String buildDescription() {
		return type;
	}

	public int getConsumptionOfLoadCarrierCapacity() {
		return consumptionOfLoadCarrierCapacity;
	}

	public String getIconName() {
		return icon;
	}

	@Override
	public String getType() {
		return type;
	}

}
