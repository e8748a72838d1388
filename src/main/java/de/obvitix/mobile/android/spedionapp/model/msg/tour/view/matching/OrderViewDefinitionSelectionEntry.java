/*
 * Pairs one set of matching conditions, read from a Matching element, with the view definition
 * name, read from an attribute, that is chosen when those conditions hold for an order.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderViewDefinitionSelectionEntry {
    @Attribute
    private String orderViewDefinitionNameOnMatch;
    @Element(name = "Matching")
    private OrderViewDefintionSelectionMatching matching;

    /**
     * An entry without a Matching element never matches, so its name is never chosen.
     */
    public boolean isMatch(Order order, ContextWrapper ctxWrapper) {
        return matching != null && matching.isMatch(order, ctxWrapper);
    }

    // region Membmers

    public String getOrderViewDefinitionNameOnMatch() {
        return orderViewDefinitionNameOnMatch;
    }

    public void setOrderViewDefinitionNameOnMatch(String orderViewDefinitionNameOnMatch) {
        this.orderViewDefinitionNameOnMatch = orderViewDefinitionNameOnMatch;
    }

    // endregion Membmers
}
