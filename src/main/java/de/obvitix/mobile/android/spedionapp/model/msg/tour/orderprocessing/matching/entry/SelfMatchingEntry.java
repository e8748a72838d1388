/*
 * Matches a pair by testing only the first order or place against the configured value test in
 * isValueMatch. The second argument is ignored.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

import org.simpleframework.xml.Root;

@Root(strict = false)
@SuppressWarnings("unused")
public class SelfMatchingEntry extends MatchingEntry {

    public SelfMatchingEntry() {

    }

    @Override
    public boolean isMatch(Order order1, Order order2, ContextWrapper context) {
        // Only order1 is read, so the same rule gives the same answer for any order2.
        Object value = order1.getValueByXmlAttributeName(getAttributeName(), context);
        return isValueMatch(value);
    }

    @Override
    public boolean isMatch(Place place1, Place place2, ContextWrapper context) {
        Object value = place1.getValueByXmlAttributeName(getAttributeName(), context);
        return isValueMatch(value);
    }

}
