/*
 * Applies a list of editing entries read from XML to copy or set attribute values from one order
 * onto another; the list and the mode attribute both come from the XML element.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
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
public class OrderProcressingEditing {

	@Attribute
	private OrderProcressingEditingMode mode;

	/**
	 * Copy and set-value entries are kept interleaved in document order.
	 */
	@ElementListUnion({
		@ElementList(entry = "CopyEditingEntry", type = CopyEditingEntry.class, inline = true, required = false),
		@ElementList(entry = "SetValueEditingEntry", type = SetValueEditingEntry.class, inline = true, required = false) })
	private ArrayList<EditingEntry> entries;

	public void edit(Order order, Order orderToEdit, ContextWrapper ctx) {
		// A null or empty list leaves orderToEdit untouched and logs nothing; otherwise both
		// orders must be non-null, because the log lines read their fields.
		if (entries != null && entries.size() > 0) {
			LogEx.v("Edit of ID:" + order.ID + "- Typ:" + order.getType() + " with ID:" + orderToEdit.ID + "- Typ:" + orderToEdit.getType()
					+ " - State:" + orderToEdit.getStatus());
			// Each entry writes into orderToEdit in list order, so the last entry for an attribute
			// wins; the two log lines bracket the changes.
			for (EditingEntry entry : entries) {
				entry.edit(order, orderToEdit, ctx);
			}
			LogEx.v("Edit of ID:" + order.ID + "- Typ:" + order.getType() + " with ID:" + orderToEdit.ID + "- Typ:" + orderToEdit.getType()
					+ " - State:" + orderToEdit.getStatus());
		}
	}

	public OrderProcressingEditingMode getMode() {
		return mode;
	}

	public void setMode(OrderProcressingEditingMode mode) {
		this.mode = mode;
	}
}
