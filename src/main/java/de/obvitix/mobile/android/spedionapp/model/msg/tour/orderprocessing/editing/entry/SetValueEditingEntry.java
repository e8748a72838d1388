/*
 * Writes the entry's fixed value into the target order or place, ignoring the source.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class SetValueEditingEntry extends EditingEntry {

	@Override
	public void edit(Order order, Order orderToEdit, ContextWrapper ctx) {
		try {
			// Exceptions are logged and swallowed so the caller's loop moves on to the next entry;
			// only the order variant also updates the done flag.
			orderToEdit.setValueByXmlAttributeName(getAttributeName(), getValue());
			setCheckAsDone(orderToEdit);
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	@Override
	public void edit(Place place, Place placeToEdit, ContextWrapper ctx) {
		try {
			placeToEdit.setValueByXmlAttributeName(getAttributeName(), getValue());
		} catch (Exception e) {
			LogEx.e(e);
		}
	}
}
