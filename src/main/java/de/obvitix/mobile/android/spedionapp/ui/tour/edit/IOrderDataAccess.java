/*
 * Storage used by order editing: it supplies the highest order and sort IDs and the place's
 * orders, adds or updates orders, and receives the completion signal.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.edit;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import java.util.List;

public interface IOrderDataAccess {

    void addOrder(Order order);

    void allOrderUpdatesDone(AbstractOrderEditManager orderEditManager);

    int getMaxOrderId();

    Integer getMaxOrderSortID();

    List<Order> getOrdersOfPlace();

    boolean isOrderVisableInOrderList(Order order);

    void updateOrder(Order order, AbstractOrderEditManager orderEditManager);

}
