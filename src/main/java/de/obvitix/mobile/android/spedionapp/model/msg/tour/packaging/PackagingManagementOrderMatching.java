/*
 * Decides whether an order qualifies for packaging management by combining its matching entries.
 * It uses OR when enableOrMatch is set and AND otherwise.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PackagingManagementOrderMatching {

    @Attribute(required = false)
    public boolean enableOrMatch = false;

    @ElementList(inline = true, entry = "PackagingManagementOrderMatchingEntry", type = PackagingManagementOrderMatchingEntry.class, required = false)
    private ArrayList<PackagingManagementOrderMatchingEntry> entries;

    public PackagingManagementOrderMatching() {

    }

    public boolean isMatch(Order order, ContextWrapper context) {
        // A missing or empty entry list never matches, in either mode.
        if (entries != null && entries.size() > 0) {
            // OR mode returns true at the first matching entry and false only when none matches.
            if (enableOrMatch) {
                LogEx.v("OrMatch enabled");
                for (PackagingManagementOrderMatchingEntry orderViewDefintionSelectionMatchingEntry : entries) {
                    if (orderViewDefintionSelectionMatchingEntry.isMatch(order, context)) {
                        return true;
                    }
                }
                return false;
            } else {
                // AND mode returns false at the first entry that fails, so later entries are not
                // evaluated.
                for (PackagingManagementOrderMatchingEntry orderViewDefintionSelectionMatchingEntry : entries) {
                    if (!orderViewDefintionSelectionMatchingEntry.isMatch(order, context)) {
                        return false;
                    }
                }

                return true;
            }
        }
        return false;
    }

}
