package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class CopyEditingEntry extends EditingEntry {

	/**
	 * Kopie eines Attributwertes des Auftrages in den zu bearbeitenden Auftrag
	 */
	@Override
	public void edit(Order order, Order orderToEdit, ContextWrapper ctx) {
		// The read is outside the try, so a read failure reaches the caller. Only write failures
		// are caught and logged.
		Object value = order.getValueByXmlAttributeName(getAttributeName(), ctx);

		try {
			// Only a non-null copy touches the done flag. A null source clears the target and
			// leaves its flag as it was.
			if (value != null) {
				orderToEdit.setValueByXmlAttributeName(getAttributeName(), value);
				// Markieren wenn ein Value vorhanden ist
				setCheckAsDone(orderToEdit);
			} else {
				// Bei fehlendem Value denn Attributwert auf null setzen
				orderToEdit.setValueByXmlAttributeName(getAttributeName(), null);
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	/**
	 * Kopie eines Attributwertes der Station in die zu bearbeitende Station
	 */
	@Override
	public void edit(Place place, Place placeToEdit, ContextWrapper ctx) {
		// Place copies never set a done flag.
		Object value = place.getValueByXmlAttributeName(getAttributeName(), ctx);

		try {
			if (value != null) {
				placeToEdit.setValueByXmlAttributeName(getAttributeName(), value);
			} else {
				// Bei fehlendem Value denn Attributwert auf null setzen
				placeToEdit.setValueByXmlAttributeName(getAttributeName(), null);
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
	}
}
