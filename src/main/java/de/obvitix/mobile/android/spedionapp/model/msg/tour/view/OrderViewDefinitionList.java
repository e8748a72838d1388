/*
 * Holds the parsed order view definitions and finds one by name, falling back to the definition
 * named "Default".
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching.OrderViewDefinitionSelection;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "OrderViewDefinitionList", strict = false)
public class OrderViewDefinitionList {

    @Element(name = "OrderViewDefinitionSelection", required = false)
    private OrderViewDefinitionSelection orderViewDefinitionSelection;

    /**
     * Inline, so the OrderViewDefinition elements sit directly inside the root element.
     */
    @ElementList(inline = true)
    private List<OrderViewDefinition> orderViewDefinitionList;

    public OrderViewDefinitionSelection getOrderViewDefinitionSelection() {
        return orderViewDefinitionSelection;
    }

    public List<OrderViewDefinition> getOrderViewDefinitionList() {
        return orderViewDefinitionList;
    }

    /**
     * The first definition with an equal name wins. A null or unknown name returns getDefault, so
     * "Pallets" missing from the list gives the "Default" definition.
     */
    public OrderViewDefinition getByName(String name) {

        if (name != null) {

            for (OrderViewDefinition definition : orderViewDefinitionList) {

                if (definition.name.equals(name)) {

                    return definition;
                }
            }
        }

        return getDefault();
    }

    /**
     * Returns the first definition named "Default", or null if there is none. In that case
     * getByName also returns null for an unknown name.
     */
    public OrderViewDefinition getDefault() {

        for (OrderViewDefinition definition : orderViewDefinitionList) {

            if (definition.name.equals(OrderViewDefinition.DEFAULT_ORDER_VIEW_DEFINTION)) {

                return definition;
            }
        }

        return null;
    }
}
