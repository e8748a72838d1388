/*
 * Contract for one matching rule that tests a pair of orders or a pair of places, with the context
 * passed through to attribute lookup.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

public interface IMatchingEntry {

    boolean isMatch(Order order, Order matchToOrder, ContextWrapper context);
    boolean isMatch(Place place, Place matchToPlace, ContextWrapper context);

}
