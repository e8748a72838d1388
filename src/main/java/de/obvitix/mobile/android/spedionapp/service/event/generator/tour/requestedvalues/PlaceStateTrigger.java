/*
 * Triggers requested-value checks for tour places. It asks the original tour for its places
 * matching the configured state range, workflow and place types, and returns those places for
 * checking. All remaining places of the tour are returned as having another state.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class PlaceStateTrigger extends AbstractRequestedTourValueTrigger {
	@ElementList(name = "RequiredPlaceTypes", entry = "PlaceType", required = false)
	public ArrayList<Integer> requiredPlaceTypes;

	@Override
	public TriggerResult checkIfTriggerActive(TourMessage originalTour, TourMessage changedTour) {
		// changedTour is not consulted; only the stored tour's places decide the result.
		List<Place> placesToCheck = originalTour.getAllPlacesWithState(startState, endState,
				onWorkflow, requiredPlaceTypes);
		// Membership uses List.contains, so a place counts as other unless it equals one of the
		// matched places.
		List<Place> otherPlaces = CollectionHelper.filter(originalTour.placeList,
				entry -> !placesToCheck.contains(entry));

		if (placesToCheck != null)
			for (Place place : placesToCheck)
				LogEx.v(this.toString() + " Found place " + place.NAME + " - " + place.getState());
		else
			LogEx.v(this.toString() + " Didn't find place");

		// An empty match list still comes back, with triggered false and every place in
		// otherPlaces.
		if (placesToCheck != null && placesToCheck.size() > 0)
			return new TriggerResult(true, placesToCheck, otherPlaces);
		else
			return new TriggerResult(false, placesToCheck, otherPlaces);
	}
}
