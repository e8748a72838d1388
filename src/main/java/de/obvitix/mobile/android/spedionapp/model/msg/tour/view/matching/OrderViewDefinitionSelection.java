/*
 * Picks an order view definition name for an order: it finds the group whose name equals the
 * requested one and lets that group test its entries against the order. A null result means no
 * groups were loaded, no group has that name, or no entry in the group matched.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderViewDefinitionSelection {
    @ElementList(entry = "OrderViewDefinitionSelectionGroup", required = false, type = OrderViewDefinitionSelectionGroup.class, inline = true)
    private ArrayList<OrderViewDefinitionSelectionGroup> groups;

    // region Members

    private OrderViewDefinitionSelectionGroup getGroupByName(String groupName) {
        // Scans the groups in XML order and returns the first one whose name is equal, so a later
        // group with the same name is never reached.
        for (OrderViewDefinitionSelectionGroup group : groups)
            if (group.getName().equals(groupName))
                return group;
        return null;
    }

    // endregion Members

    public String getOrderViewDefintionNameOnMatch(Order order, String groupName, ContextWrapper ctxWrapper) {
        if (groups != null) {
            OrderViewDefinitionSelectionGroup group = getGroupByName(groupName);
            if (group != null)
                return group.getOrderViewDefintionNameOnMatch(order, ctxWrapper);
        }
        return null;
    }
}
