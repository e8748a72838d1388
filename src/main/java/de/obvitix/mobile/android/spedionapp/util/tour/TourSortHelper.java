/*
 * Computes a numeric key for ordering a tour under the chosen sort algorithm, and falls back to
 * the tour ID when no better key is available.
 */
package de.obvitix.mobile.android.spedionapp.util.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourSortAlgorithm;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.Date;

public class TourSortHelper {

    public static Long getSectionOrderValue(final TourMessage tour, final TourSortAlgorithm sortType)
    {
        if (sortType == TourSortAlgorithm.ByFirstPlaceDateTime) {
            // An empty place list, or a first place without a begin date, falls through to the
            // tour ID at the end.
            if (tour.placeList.size() > 0) {
                final Date date = tour.placeList.get(0).getBegin();
                if (date != null) {
                    return date.getTime();
                }
            }
        }
        else if (sortType == TourSortAlgorithm.ByTourSort) {
            long sort = tour.getID();
            try {
                // A sort text such as "42" gives 42. An unparsable value is logged and the ID is
                // kept.
                sort = Long.parseLong(tour.sort);
            }
            catch (NumberFormatException e) {
                LogEx.e(e);
            }
            return sort;
        }
        return tour.getID();
    }

}
