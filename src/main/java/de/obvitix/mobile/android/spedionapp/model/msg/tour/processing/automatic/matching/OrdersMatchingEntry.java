/*
 * Place-level match entry that succeeds as soon as any order of the first place matches any order
 * of the second, using the order-level isMatch inherited from OrderProcessingMatching.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.automatic.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.OrderProcessingMatching;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry.IMatchingEntry;

public class OrdersMatchingEntry extends OrderProcessingMatching implements IMatchingEntry {

    @Override
    public boolean isMatch(Place place1, Place place2, ContextWrapper context) {
        // Without a second place, each order is checked against null, so the inherited order check
        // decides what a missing partner means.
        if(place2 != null) {
            for (Order firstOrder : place1.orderList) {
                for (Order secondOrder : place2.orderList) {
                    if (this.isMatch(firstOrder, secondOrder, context))
                        return true;
                }
            }
        }
        else {
            for (Order firstOrder : place1.orderList) {
                if (this.isMatch(firstOrder, null, context))
                    return true;
            }
        }
        // Also reached when place1 has no orders, so an empty order list never matches.
        return false;
    }
}
