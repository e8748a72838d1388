/*
 * Base for the triggers that decide when requested tour values are checked. It carries the
 * optional state range and workflow read from XML attributes, and a result type that tells the
 * generator whether to check, and which places to check.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;

import java.util.List;

import org.simpleframework.xml.Attribute;

public abstract class AbstractRequestedTourValueTrigger {
	/**
	 * Either bound may be null. TourStateTrigger treats null as no limit; PlaceStateTrigger passes
	 * these values to TourMessage.getAllPlacesWithState.
	 */
	@Attribute(required = false, name = "startState")
	public Integer startState;
	@Attribute(required = false, name = "endState")
	public Integer endState;
	@Attribute(required = false, name = "onWorkflow")
	public String onWorkflow;

	public abstract TriggerResult checkIfTriggerActive(TourMessage originalTour, TourMessage changedTour);

	/**
	 * An inner, non-static class, so each result is created through a trigger instance. A null
	 * placesToCheck tells the generator to run a single tour-level check instead of per-place
	 * checks.
	 */
	public class TriggerResult {
		public boolean triggered;
		public List<Place> placesToCheck;
		public final List<Place> placesWithOtherState;

		public TriggerResult(boolean triggered, List<Place> placesToCheck,
							 List<Place> placesWithOtherState) {
			this.triggered = triggered;
			this.placesToCheck = placesToCheck;
			this.placesWithOtherState = placesWithOtherState;
		}
	}
}
