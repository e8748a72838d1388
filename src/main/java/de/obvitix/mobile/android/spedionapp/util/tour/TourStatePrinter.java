/*
 * Helpers that turn a tour state id into a display name or a yes/no update label, plus a print
 * entry point.
 */
package de.obvitix.mobile.android.spedionapp.util.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;

public class TourStatePrinter {

    private static String getStateName(final Integer stateid)
    {
        return TourState.getName(stateid);
    }

    private static String isUpdateable(final Integer stateid)
    {
        // State ids below 90 give "Ja  ", padded to the width of "Nein".
        if (stateid<90) {
            return "Ja  ";
        }
        return "Nein";

    }

    public static void print(final TourMessage tour, final String ansicherungsMessage)
    {
    }

}
