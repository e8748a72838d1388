/*
 * Event info that also carries the place and tour an event concerns. Both start null and are set
 * afterwards, and they take no part in equality, which still compares ids only.
 */
package de.obvitix.mobile.android.spedionapp.service.event.info;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;

public class TourEventInfo extends DefaultEventInfo {

    private static final long serialVersionUID = 2313651610085478139L;
    private Place place;
    private TourMessage tour;

    /*
     * Konstruktor
     */
    public TourEventInfo(String id, int timeout) {
        super(id, timeout);
    }

    public Place getPlace() {
        return place;
    }

    public TourMessage getTour() {
        return tour;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setTour(TourMessage tour) {
        this.tour = tour;
    }
}
