/*
 * Decides that two orders, or two places, match when both give a non-null value for the configured
 * attribute and those values have the same text. Each overload reads the attribute named by
 * getAttributeName from both arguments and compares their toString results.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.orderprocessing.matching.entry;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;

import org.simpleframework.xml.Root;

@Root(strict = false)
@SuppressWarnings("unused")
public class EqualMatchingEntry extends MatchingEntry {

    public EqualMatchingEntry() {

    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    @Override
    public boolean isMatch(Order order1, Order order2, ContextWrapper context) {
        // Values are compared as strings, so an Integer 5 and a String "5" match because both
        // print as "5".
        Object value1 = order1.getValueByXmlAttributeName(getAttributeName(), context);
        Object value2 = order2.getValueByXmlAttributeName(getAttributeName(), context);

        // A null on either side, including null on both sides, counts as no match.
        if (value1 != null && value2 != null) {
            return value1.toString().equals(value2.toString());
        } else {
            return false;
        }
    }

    @SuppressWarnings("EqualsReplaceableByObjectsCall")
    @Override
    public boolean isMatch(Place place1, Place place2, ContextWrapper context) {
        Object value1 = place1.getValueByXmlAttributeName(getAttributeName(), context);
        Object value2 = place2.getValueByXmlAttributeName(getAttributeName(), context);

        if (value1 != null && value2 != null) {
            return value1.toString().equals(value2.toString());
        } else {
            return false;
        }
    }

}
