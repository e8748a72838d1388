/*
 * Pairs a tour with one of its places as a candidate when ActivePlaceSelector picks the active
 * place. toString feeds its log and dereferences both fields, so both must be non-null.
 */
package de.obvitix.mobile.android.spedionapp.service.tour;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

public class ActivePlaceInfo {

    public TourMessage tour;
    public Place place;

    public ActivePlaceInfo(TourMessage tour, Place place) {
        this.tour = tour;
        this.place = place;
    }

    @Override
    public String toString() {
        return "ActicePlaceInfo(" +
                "TourID:" + tour.getID() +
                "|PlaceID:" + place.getID() +
                "|PlaceState:" + place.getState() +
                "|PlaceBegin:" + DateUtilities.toString(place.getBegin()) +
                ')';
    }
}
