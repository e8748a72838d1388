/*
 * Tests one order attribute, named in the XML, either for emptiness or against an expected string.
 * The value is read either fresh from the order or from the order's stored original values; the
 * first read in original mode records the current value as the original.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class OrderViewDefintionSelectionMatchingEntry {
    @Attribute
    private String orderAttribute;
    @Attribute(required = false)
    private boolean useOrginalValue = false;
    @Attribute(required = false)
    private Boolean isValueNullOrEmpty;
    @Attribute(required = false)
    private String value;

    public boolean isMatch(Order order, ContextWrapper ctxWrapper) {
        Object orderAttrValue;

        // if useOrginalValue && order has orginal value can work with orginal value
        if(this.useOrginalValue){    //// use orginal value
            // After the first check in original mode stores the value as a string or null, later
            // checks see that snapshot even if the order changes.
            if(order.hasOrginalValue(this.getOrderAttribute())){    //// try to get value from order orginalValue list
                orderAttrValue = order.getOrginalValue(this.getOrderAttribute());
            }
            else{                                                   //// get orginal value
                orderAttrValue = order.getValueByXmlAttributeName(this.getOrderAttribute(), ctxWrapper);
                order.addOrginalValue(this.getOrderAttribute(),orderAttrValue == null? null : orderAttrValue.toString());
            }
        }
        else{                       //// use current value
            orderAttrValue = order.getValueByXmlAttributeName(getOrderAttribute(), ctxWrapper);
        }


        // When isValueNullOrEmpty is set, it replaces the value comparison. True matches null or
        // "", and false matches any other value. Only a value equal to the empty string counts as
        // empty.
        if (getIsValueNullOrEmpty() != null) {          //// check if null or empty
            if (orderAttrValue == null || orderAttrValue.equals("")) {
                return getIsValueNullOrEmpty();
            } else
                return orderAttrValue != null && !getIsValueNullOrEmpty();
        }

        // Otherwise the value's string form must equal the value attribute exactly, so a missing
        // value attribute never matches.
        if (orderAttrValue != null)                     //// equalsValue
            return orderAttrValue.toString().equals(getValue());
        else
            return false;
    }

    // region Members

    public Boolean getIsValueNullOrEmpty() {
        return isValueNullOrEmpty;
    }

    public String getOrderAttribute() {
        return orderAttribute;
    }

    public String getValue() {
        return value;
    }

    // endregion Members
}
