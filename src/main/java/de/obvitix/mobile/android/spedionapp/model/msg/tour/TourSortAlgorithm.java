/*
 * Lists three ways to order tours: by tour ID, by first place date-time, or by sort value.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour;

public enum TourSortAlgorithm {
    ByTourId,
    ByFirstPlaceDateTime,
    ByTourSort
}
