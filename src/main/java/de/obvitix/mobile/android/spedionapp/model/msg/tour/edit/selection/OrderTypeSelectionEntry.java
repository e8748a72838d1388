package de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.selection;

import org.simpleframework.xml.Attribute;

/**
 * One order type choice. name and orderType are required attributes, and orderViewDefinitionName
 * is optional.
 */
public class OrderTypeSelectionEntry {

	/**
	 * Name of the selection entry
	 */
	@Attribute
	private String name;

	/**
	 * The order type to use
	 */
	@Attribute
	private int orderType;

	/**
	 * The order view definition file to use for the above order type
	 */
	@Attribute(required = false)
	private String orderViewDefinitionName;

	/**
	 * Gets the name of the selection entry
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Gets the order type to use
	 */
	public int getOrderType() {
		return this.orderType;
	}

	/**
	 * Gets the order view definition name to use
	 */
	public String getOrderViewDefinitionName() {
		// Null when the XML omits orderViewDefinitionName.
		return this.orderViewDefinitionName;
	}

	/**
	 * Sets the name of the selection entry
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sets the order type to use
	 */
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	/**
	 * Sets the order view definition name to use
	 */
	public void setOrderViewDefinitionName(String orderViewDefinitionName) {
		this.orderViewDefinitionName = orderViewDefinitionName;
	}

}
