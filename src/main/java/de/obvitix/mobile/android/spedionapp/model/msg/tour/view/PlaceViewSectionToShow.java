/*
 * Sections that a PlaceViewSection entry can name in a place view's section list.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.view;

public enum PlaceViewSectionToShow {
    PLACE_DETAILS,
    ORDER_OVERVIEW,
    WORKFLOW_ACTIONS,
    PLACE_ADDRESS
}
