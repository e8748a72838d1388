/*
 * Decides whether two orders match by checking a list of matching entries read from XML. With a
 * comparison order, every entry must succeed. Without one, only the self entries are checked. A
 * missing or empty list never matches.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.EqualMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.IMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.OtherMatchingEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.SelfMatchingEntry;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderProcessingMatching {

	/**
	 * Equal, self and other entries are kept interleaved in document order.
	 */
	@ElementListUnion({
		@ElementList(entry = "EqualMatchingEntry", type = EqualMatchingEntry.class, inline = true, required = false),
		@ElementList(entry = "SelfMatchingEntry", type = SelfMatchingEntry.class, inline = true, required = false),
		@ElementList(entry = "OtherMatchingEntry", type = OtherMatchingEntry.class, inline = true, required = false) })
	private ArrayList<IMatchingEntry> entries;

	public boolean isMatch(Order order, Order orderToMatch, ContextWrapper ctx) {
		// With a comparison order, every entry must match; the first failing entry returns false
		// at once, and the match is logged only on full success.
		if (entries != null && entries.size() > 0 && orderToMatch != null) {
			for (IMatchingEntry entry : entries) {
				if (entry.isMatch(order, orderToMatch, ctx) == false)
					return false;
			}
			LogEx.v("Match of ID:" + order.ID + "- Typ:" + order.getType() + " with ID:" + orderToMatch.ID + "- Typ:" + orderToMatch.getType());
			return true;
		} else if (entries != null && entries.size() > 0 && orderToMatch == null) {
			// Ohne Vergleichsauftrag werden nur die SelfMatchingEntries geprüft
			for (IMatchingEntry entry : entries) {
				// Only SelfMatchingEntry instances are evaluated and all others are skipped, so a
				// list of a self entry and an equal entry checks only the self entry; a list
				// without any self entries returns true.
				if (entry instanceof SelfMatchingEntry && entry.isMatch(order, orderToMatch, ctx) == false)
					return false;
			}
			return true;
		} else {
			// A null or empty entry list yields false, whatever the orders.
			return false;
		}
	}
}
