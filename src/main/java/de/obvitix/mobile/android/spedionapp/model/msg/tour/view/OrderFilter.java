/*
 * A named, XML-configured filter that decides whether an order passes, and that can be switched on
 * by default.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.match.OrderMatching;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderFilter implements Serializable {

    private static final long serialVersionUID = 8541221527807203302L;

    @Attribute
    public String name;

    @Attribute(required = false)
    public boolean isEnabledAsDefault = false;

    @Element(name = "Matching")
    private OrderMatching matching;

    /**
     * Delegates to the matching with a fresh OrderScanResult and a null last argument. Without a
     * matching, every order is rejected. The XML requires the Matching element.
     */
    public boolean isMatch(Order order, ContextWrapper ctx) {

        if (matching != null) {

            return matching.isMatch(order, new OrderScanResult(), ctx, null);
        }

        return false;
    }
}
