/*
 * Holds a named, ordered list of selection entries and returns the name from the first entry whose
 * conditions match an order.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderViewDefinitionSelectionGroup {
    @ElementList(entry = "OrderViewDefinitionSelectionEntry", required = false, type = OrderViewDefinitionSelectionEntry.class, inline = true)
    private ArrayList<OrderViewDefinitionSelectionEntry> entries;
    @Attribute
    private String name;

    public String getOrderViewDefintionNameOnMatch(Order order, ContextWrapper ctxWrapper) {
        // Entries are tried in XML order and the first match wins, so a broad entry placed early
        // hides more specific ones after it; a group with no entries, or with none matching,
        // yields null.
        if (entries != null) {
            for (OrderViewDefinitionSelectionEntry entry : entries) {
                if (entry.isMatch(order, ctxWrapper))
                    return entry.getOrderViewDefinitionNameOnMatch();
            }
        }
        return null;
    }

    // region Members

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // endregion Members


}
