/*
 * Describes how an order preview looks: icon, colours, padding, title and the entries to show. An
 * optional matching decides which orders the definition applies to.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.match.OrderMatching;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.edit.scanner.OrderScanResult;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderPreviewDefinition {

    /**
     * Fallback preview that shows amount, package and content in that order. It has no matching,
     * so isMatch on it always returns false.
     */
    public static OrderPreviewDefinition DEFAULT;

    static {

        DEFAULT = new OrderPreviewDefinition();

        DEFAULT.entrysOfOrderPreview = new ArrayList<>();

        DEFAULT.entrysOfOrderPreview.add(new ViewDefinitionEntry(OrderXmlAttributes.AMOUNT));
        DEFAULT.entrysOfOrderPreview.add(new ViewDefinitionEntry(OrderXmlAttributes.PACKAGE));
        DEFAULT.entrysOfOrderPreview.add(new ViewDefinitionEntry(OrderXmlAttributes.CONTENT));
    }

    @Element(required = false, name = "Matching")
    private OrderMatching matching;

    @Attribute(name = "orderPreviewElementTitle", required = false)
    public String orderPreviewElementTitle;

    @Attribute(name = "icon", required = false)
    public String icon;

    @Attribute(required = false)
    public String iconBackgroundColor;

    @Attribute(required = false)
    public String iconTextColor;

    @Attribute(required = false)
    public String iconText;

    /**
     * An inline list, so each ViewDefinitionEntry element sits directly inside the definition with
     * no wrapping element. Stays null when none are given.
     */
    @ElementList(entry = "ViewDefinitionEntry", inline = true, required = false)
    public List<ViewDefinitionEntry> entrysOfOrderPreview;

    @Attribute(required = false)
    public String backgroundColor;

    @Attribute(required = false)
    public Integer paddingLeftInDp;

    public OrderPreviewDefinition() {
    }

    /**
     * A definition without a matching never matches. hasMatching tells that case apart from a
     * matching that rejected the order.
     */
    public boolean isMatch(Order order, ContextWrapper ctx) {

        if (matching != null) {

            return matching.isMatch(order, new OrderScanResult(), ctx, null);
        }

        return false;
    }

    public boolean hasMatching() {

        return matching != null;
    }
}
