/*
 * Configuration for the ETA place event generator, read from a PlaceEtaEventGeneratorConfig XML
 * element; unknown XML content is ignored because strict is false.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.eta;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Root;

@Root(name = "PlaceEtaEventGeneratorConfig", strict = false)
public class PlaceEtaEventGeneratorConfig extends AbstractPlaceTimerBasedEventGeneratorConfig {

	@Override
	public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
		// Wires the generator to the worker's context and its navigation info publisher.
		return new PlaceEtaEventGenerator(this, eventEngineServiceWorker.getContext(),
				eventEngineServiceWorker.getNavigationInfoPublisher());
	}
}
