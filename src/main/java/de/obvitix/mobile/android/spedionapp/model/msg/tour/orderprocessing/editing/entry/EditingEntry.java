/*
 * Base for editing entries: holds the XML-configured target attribute name, a fixed value and an
 * optional done flag, and declares order-to-order and place-to-place edit operations.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

import org.simpleframework.xml.Attribute;

public abstract class EditingEntry {

	@Attribute(required = false)
	private String orderAttribute, value, attribute;

	/**
	 * Angabe mit der das Feld auf "Done" gesetzt werden soll
	 */
	@Attribute(required = false)
	private Boolean checkDone;

	/**
	 * Setzen des "Done" Flags auf die angegebenen Order mit den angegebenen
	 * Werten
	 * 
	 * @param order
	 */
	protected void setCheckAsDone(Order order) {
		// Three states: null leaves the input's done state alone, true marks it done and false
		// marks it undone.
		if (getCheckDone() != null) {
			if (getCheckDone()) {
				order.setInputAsDone(getAttributeName());
			} else {
				order.setInputAsUndone(getAttributeName());
			}
		}
	}

	public String getAttributeName() {
		// orderAttribute takes precedence and attribute is the fallback, e.g. with only attribute
		// set to x the name is x.
		return (orderAttribute == null) ? attribute : orderAttribute;
	}

	public Boolean getCheckDone() {
		return checkDone;
	}

	public void setCheckDone(Boolean checkDone) {
		this.checkDone = checkDone;
	}

	public String getValue() {
		return value;
	}

	public abstract void edit(Order order, Order orderToEdit, ContextWrapper ctx);

	public abstract void edit(Place place, Place placeToEdit, ContextWrapper ctx);
}
