/*
 * Triggers a tour-level check when the tour's status lies within the configured range, start
 * inclusive and end exclusive, with a missing bound left open.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;

import org.simpleframework.xml.Root;

@Root(strict = false)
public class TourStateTrigger extends AbstractRequestedTourValueTrigger {

	@Override
	public TriggerResult checkIfTriggerActive(TourMessage originalTour, TourMessage changedTour) {
		// For example, with startState 2 and endState 5, a status of 2, 3 or 4 triggers and a
		// status of 5 does not. The null place lists make the generator run one tour-level check.
		boolean triggered = ((startState == null) || originalTour.status >= startState)
				&& (endState == null || originalTour.status < endState);
		return new TriggerResult(triggered, null, null);
	}
}
