/*
 * Pairs the summed order counts with the row entries, so both travel as one return value.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.place;

import java.util.List;

public class OrderListResult {
    public OrderCountInfo orderCountInfo;
    public List<OrderInfo> orderInfos;

    public OrderListResult(OrderCountInfo orderCountInfo, List<OrderInfo> orderInfos)  {
        this.orderCountInfo=orderCountInfo;
        this.orderInfos=orderInfos;
    }
}
