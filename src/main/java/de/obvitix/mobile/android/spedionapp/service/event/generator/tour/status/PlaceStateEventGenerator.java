/*
 * Emits an event for each place that the tour-based base class passes to checkPlace. The event
 * carries the shared place and tour info, and the place is then logged as active. No condition of
 * its own is applied before the event fires.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractTourBasedEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;

public class PlaceStateEventGenerator extends AbstractTourBasedEventGenerator<PlaceStateEventGeneratorConfig> 
{
	public PlaceStateEventGenerator(PlaceStateEventGeneratorConfig configuration, ContextWrapper contextWrapper) 
	{
		super(configuration, contextWrapper);
		writeLog("init");
	}
	
	@Override
	protected void checkPlace(Place place, TourMessage tour)
	{
		TourEventInfo info = getSimpleTourEventInfo(place, tour);
		addPlaceAndTourInfoToEvent(place, tour, info);

		//information about the place
		onEvent(info);
		
		writeLog("Place " + place.ID + " - " + place.NAME + " - " + place.CITY + " - Tour=" + tour.number + " is active");
	}
	
	@Override
	protected String getLogFileName() {	return "PlaceStateEventLog.txt";}
}
