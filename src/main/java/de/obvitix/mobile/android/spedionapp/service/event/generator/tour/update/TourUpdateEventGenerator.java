/*
 * Turns tour places that carry updates into events: for each place handed to checkPlace, a
 * TourUpdateUtility built from that place decides whether it is updated. If it is, the generator
 * raises an event carrying place and tour details and logs it. Otherwise it reports the event as
 * finished with the bare info.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.update;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourUpdateUtility;

public class TourUpdateEventGenerator extends
		AbstractTourBasedEventGenerator<TourUpdateEventGeneratorConfig> {

	public TourUpdateEventGenerator(TourUpdateEventGeneratorConfig config,
			ContextWrapper context) {
		super(config, context);
	}

	@Override
	protected void checkPlace(Place place, TourMessage tour) {

		TourUpdateUtility utility = new TourUpdateUtility(place);
		// The basic info is built before the branch because both the event path and the finished
		// path need it.
		TourEventInfo eventInfo = getSimpleTourEventInfo(place, tour);

		if (utility.isUpdated()) {
			addPlaceAndTourInfoToEvent(place, tour, eventInfo);
			onEvent(eventInfo);
			writeLog("Place " + place.ID + " - " + place.NAME + " - "
					+ place.CITY + " - Tour=" + tour.number + " has updates");
		} else {
			onEventFinished(eventInfo);
		}

	}

	@Override
	protected String getLogFileName() {
		return "TourUpdateEventGenerator.txt";
	}
}
