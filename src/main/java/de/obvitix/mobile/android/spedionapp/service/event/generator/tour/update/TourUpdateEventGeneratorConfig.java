/*
 * XML-mapped settings for the tour update generator; the root is not strict, so unknown XML
 * content is tolerated, and create builds the generator from this config and the worker's context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.update;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Root;

@Root(name = "TourUpdateEventGeneratorConfig", strict = false)
public class TourUpdateEventGeneratorConfig extends
		AbstractPlaceTimerBasedEventGeneratorConfig {
	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new TourUpdateEventGenerator(this, serviceWorker.getContext());
	}
}
