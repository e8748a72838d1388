/*
 * Holds everything one tour contributes to the tour list and tells TourListAdapter how many rows
 * that is: one title, one per acknowledgement definition present, and one per place. compareTo
 * orders the tour blocks.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.list;

import android.text.SpannableStringBuilder;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.TourAcknowledgementDefinition;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourPlaceListInfo;

import java.util.List;

public class TourListItem implements Comparable<TourListItem> {

    public TourMessage tour;
    public SpannableStringBuilder tourTitle;

    public Long tourSortValue;
    public List<TourPlaceListInfo> places;
    public TourAcknowledgementDefinition newTourAckDefinition;
    public TourAcknowledgementDefinition updateTourAckDefinition;

    public int countItems() {
        // places must be non-null; an empty list still yields the title row and the ack rows.
        return countNonPlaceItems() + places.size();
    }

    public TourPlaceListInfo getPlaceInfoAtPosition(int position) {
        // position is the offset inside the tour block. With one ack definition, offset 2 maps to
        // places.get(0), since two non-place rows come first.
        return places.get(position - countNonPlaceItems());
    }

    public Long getTourID() {
        return tour.getID();
    }

    public int countNonPlaceItems() {
        int cnt = 1;
        if (newTourAckDefinition != null)
            cnt++;
        if (updateTourAckDefinition != null)
            cnt++;
        return cnt;
    }

    @Override
    public int compareTo(TourListItem o) {
        // Compares by tourSortValue, then by title text. When either side lacks a sort value the
        // titles decide, and when the titles are also missing the items compare equal.
        int result = 0;

        if(tourSortValue != null && o.tourSortValue != null)
            result = tourSortValue.compareTo(o.tourSortValue);

        if(result == 0 && tourTitle != null && o.tourTitle != null)
            result = tourTitle.toString().compareTo(o.tourTitle.toString());

        return result;
    }
}
