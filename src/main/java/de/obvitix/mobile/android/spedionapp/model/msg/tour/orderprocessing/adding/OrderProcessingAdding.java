/*
 * Appends a new order to a place and fills it from an existing order using editing entries read
 * from XML. edit gives the new order an ID one above the place's highest and a sort position
 * derived the same way. It also sets a fixed status and type, then adds the order to the place's
 * order list. Finally it runs each CopyEditingEntry or SetValueEditingEntry, in list order,
 * against the source order and the new one.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.adding;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.OrderType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.CopyEditingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.EditingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.entry.SetValueEditingEntry;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderProcessingAdding {

	@Attribute
	private OrderProcressingAddingMode mode;

	/**
	 * Both entry kinds are inline children collected into one list in document order; edit treats
	 * a null or empty list as adding the order with no copied or set values.
	 */
	@ElementListUnion({
		@ElementList(entry = "CopyEditingEntry", type = CopyEditingEntry.class, inline = true, required = false),
		@ElementList(entry = "SetValueEditingEntry", type = SetValueEditingEntry.class, inline = true, required = false) })
	private ArrayList<EditingEntry> entries;

	/**
	 * Hinzufügen einer neuen Order mit der aktuellen Order mit Werten versehen
	 * 
	 * @param order
	 *            - aktuelle Order
	 * @param place
	 *            - Place aus dem die Order hinzugefügt werden soll
	 * @param ctx
	 *            - ContextWrapper
	 */
	public void edit(Order order, Place place, ContextWrapper ctx) {
		// With a null order or place nothing happens and no order is added.
		if (order != null && place != null) {
			Order orderNew = new Order();
			// The ID is the place's highest order ID plus one; the sort is likewise its highest
			// sort ID plus one, e.g. 5 gives 6, while a null or 0 maximum leaves the sort null.
			orderNew.ID = place.getMaxOrderId() + 1;

			// Zunächst mit der letzten ID des Places einordnen
			if (place.getMaxOrderSortId() != null && place.getMaxOrderSortId() != 0)
				orderNew.setSort(place.getMaxOrderSortId() + 1);
			else
				orderNew.setSort(null);

			// Fester Status für den neuen Auftrag
			orderNew.setStatus(TourState.BEGIN_LOAD);

			// Fester Auftragstyp für den neuen Auftrag
			orderNew.setType(OrderType.TYPE_UNLOAD);

			// The order is added before the entries run, so it stays in the place even when there
			// are no entries.
			place.orderList.add(orderNew);

			if (entries != null && entries.size() > 0) {
				LogEx.v("Edit of ID:" + order.ID + "- Typ:" + order.getType() + " with ID:" + orderNew.ID + "- Typ:"
						+ orderNew.getType() + " - State:" + orderNew.getStatus());
				// Entries run in list order, so a later entry writing the same attribute
				// overwrites an earlier one; the log lines before and after show the new order's
				// type and status around the changes.
				for (EditingEntry entry : entries) {
					entry.edit(order, orderNew, ctx);
				}
				LogEx.v("Edit of ID:" + order.ID + "- Typ:" + order.getType() + " with ID:" + orderNew.ID + "- Typ:"
						+ orderNew.getType() + " - State:" + orderNew.getStatus());
			}
		}
	}

	public OrderProcressingAddingMode getMode() {
		return mode;
	}

	public void setMode(OrderProcressingAddingMode mode) {
		this.mode = mode;
	}
}
