/*
 * XML configuration for the requested tour values check generator. It holds the list of triggers
 * that decide when to check, and the list of checkers that define what is checked, and creates the
 * generator bound to the worker's data processing service.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.requestedvalues;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.CheckerList;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.check.TriggerList;
import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "RequestedTourValuesCheckEventGeneratorConfig", strict = false)
public class RequestedTourValuesCheckEventGeneratorConfig extends
		AbstractPlaceTimerBasedEventGeneratorConfig {

	/**
	 * Optional: when absent the field is null, and the generator reacts to no tour updates at all.
	 */
	@Element(required = false, name = "Trigger")
	public TriggerList triggerList;

	/**
	 * Required, so the XML must contain a Checker element. Its checkers list is still null-checked
	 * by the generator before the listeners are registered.
	 */
	@Element(required = true, name = "Checker")
	public CheckerList checkerList;

	@Override
	public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
		return new RequestedTourValuesCheckEventGenerator(this,
				eventEngineServiceWorker.getDataProcessingServiceInterface());
	}
}
