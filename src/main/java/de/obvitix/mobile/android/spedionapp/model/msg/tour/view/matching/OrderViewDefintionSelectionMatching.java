/*
 * Combines a list of attribute conditions with logical AND, so an order matches only if every
 * condition holds.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderViewDefintionSelectionMatching {
    @ElementList(entry = "OrderViewDefintionSelectionMatchingEntry", required = false, type = OrderViewDefintionSelectionMatchingEntry.class, inline = true)
    private ArrayList<OrderViewDefintionSelectionMatchingEntry> entries;

    public boolean isMatch(Order order, ContextWrapper ctxWrapper) {
        // An empty or absent list counts as no match rather than a vacuous match, so a Matching
        // element with no entries disables its selection entry.
        if (entries != null && entries.size() > 0) {
            for (OrderViewDefintionSelectionMatchingEntry entry : entries) {
                if (!entry.isMatch(order, ctxWrapper)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
