/*
 * Describes one configured order-processing rule read from XML: its trigger points, an optional
 * matching filter, an optional adding step and an optional editing step. run performs adding
 * first, which applies the adding step to every later unfinished place of the requested type. It
 * then performs editing, which collects matching orders on unfinished places and edits them
 * according to the mode. After an edit, places whose orders are all deleted are marked deleted.
 * isActiveOnTrigger lets the owning group decide whether run applies for a given trigger.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.OrderType;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.adding.OrderProcessingAdding;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.adding.OrderProcressingAddingMode;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.OrderProcressingEditing;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.editing.OrderProcressingEditingMode;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.OrderProcessingMatching;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderProcessingDefinitionEntry {

	@ElementList(name = "TriggerPoints", inline = false, required = false, entry = "TriggerPoint")
	private ArrayList<OrderProcessingTriggerPoints> triggerPoints;

	@Element(name = "Matching", required = false)
	private OrderProcessingMatching matching;

	@Element(name = "Adding", required = false)
	private OrderProcessingAdding adding;

	@Element(name = "Editing", required = false)
	private OrderProcressingEditing editing;

	private void runOrderAdding(Order order, Place currentPlace,
			TourMessage message, ContextWrapper context) {

		if (adding != null) {
			// Matching is called with null as the second order here; without a Matching element,
			// adding is not filtered at all.
			if (matching != null && !matching.isMatch(order, null, context)) {
				LogEx.v("Order shouldn't be added to other place ");
				return;
			}
			// currentPlace must be non-null whenever an Adding element is configured, and only
			// places with a greater index count as later targets.
			int currOrderSeq = currentPlace.getIndex();

			// Modes other than NextLoad and NextUnload add nothing.
			if (adding.getMode() == OrderProcressingAddingMode.NextLoad
					|| adding.getMode() == OrderProcressingAddingMode.NextUnload) {
				// place type 0 = load, 1 = unload, 9 = load and unload
				int typeOfPlace = adding.getMode() == OrderProcressingAddingMode.NextLoad ? OrderType.TYPE_LOAD
						: OrderType.TYPE_UNLOAD;

				for (Place place : message.placeList) {
					// Every qualifying place is edited, not just the first; with current index 2
					// and NextUnload, open places 3 (unload) and 4 (load and unload) are edited,
					// while finished place 5 is not.
					if (!place.isFinished()
							&& (place.getTypeOfPlace() == typeOfPlace || place
									.getTypeOfPlace() == OrderType.TYPE_LOAD_AND_UNLOAD)
							&& place.getIndex() > currOrderSeq) {
						adding.edit(order, place, context);
					}
				}
			}
		}

	}

	private void runOrderEditing(Order order, TourMessage message,
			ContextWrapper context) {
		// 1. Match all orders to edit
		if (matching == null || editing == null) {
			// run always calls both steps, so an entry that configures only Adding reaches this
			// branch and logs an error on every run.
			LogEx
					.e("No valid OrderProcessingDefinitionEntry");
			return;
		}

		ArrayList<Order> ordersToEdit = new ArrayList<>();
		for (Place place : message.placeList) {
			if (!place.isFinished()) {
				for (Order otherOrder : place.orderList) {
					// The triggering order itself is excluded via equals, and orders on finished
					// places are never candidates.
					if (!order.equals(otherOrder)
							&& matching.isMatch(order, otherOrder, context)) {
						ordersToEdit.add(otherOrder);
					}
				}
			}
		}

		LogEx.v("Nr of orders to edit " + ordersToEdit.size());

		// 2. edit orders
		if (ordersToEdit.size() > 0) {
			if (editing.getMode() == OrderProcressingEditingMode.All) {
				for (Order orderToEdit : ordersToEdit) {
					editing.edit(order, orderToEdit, context);
				}
			} else if (editing.getMode() == OrderProcressingEditingMode.First) {
				// First edits the earliest match in place-list, then order-list, order.
				editing.edit(order, ordersToEdit.get(0),
						context);
			} else if (editing.getMode() == OrderProcressingEditingMode.Single) {
				// Single edits only when exactly one match exists; two or more matches edit
				// nothing.
				if (ordersToEdit.size() == 1) {
					editing.edit(order, ordersToEdit.get(0),
							context);
				} else
					LogEx
							.v("More than one order to edit in single mode found");
			}

			// places below state 100 whose orders are all in state 60 get state 60
			for (Place place : message.placeList) {
				// This cleanup runs whenever at least one order matched, even if Single mode ended
				// up editing nothing.
				if (place.STATUS.intValue() < TourState.COMPLETED
						&& place.STATUS.intValue() != TourState.DELETED) {
					// A place with an empty order list counts as all-deleted and is marked deleted
					// too.
					boolean allOrdersDeleted = true;
					for (Order o : place.orderList) {
						if (o.getStatus().intValue() != TourState.DELETED) {
							allOrdersDeleted = false;
							break;
						}
					}
					if (allOrdersDeleted) {
						place.setState(TourState.DELETED);
					}
				}
			}
		}

	}

	public boolean isActiveOnTrigger(OrderProcessingTriggerPoints triggerPoint) {
		// Without a TriggerPoints element the list stays null, so the entry is never active.
		return triggerPoints != null
				&& triggerPoints.contains(triggerPoint);
	}

	public void run(Order order, Place currentPlace, TourMessage message,
			ContextWrapper context) {
		runOrderAdding(order, currentPlace, message, context);
		runOrderEditing(order, message, context);

	}

}
