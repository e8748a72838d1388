/*
 * Gives the order matching list's XML entries their own type, and adds nothing to the inherited
 * matching behaviour.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.packaging;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.view.matching.OrderViewDefintionSelectionMatchingEntry;

import org.simpleframework.xml.Root;

@Root(strict = false)
@SuppressWarnings("unused")
public class PackagingManagementOrderMatchingEntry extends OrderViewDefintionSelectionMatchingEntry {

    public PackagingManagementOrderMatchingEntry() {
        super();
    }

}
