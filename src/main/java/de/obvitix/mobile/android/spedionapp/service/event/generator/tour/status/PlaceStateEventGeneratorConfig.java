/*
 * Read from an XML element named PlaceStateEventGeneratorConfig. With strict=false, unknown XML
 * content is ignored. create builds a PlaceStateEventGenerator from this config and the worker's
 * context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.tour.status;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.tour.AbstractPlaceTimerBasedEventGeneratorConfig;

import org.simpleframework.xml.Root;

@Root(name="PlaceStateEventGeneratorConfig", strict=false)
public class PlaceStateEventGeneratorConfig extends AbstractPlaceTimerBasedEventGeneratorConfig
{
	@Override
	public IEventGenerator create(EventEngineServiceWorker worker) {return new PlaceStateEventGenerator(this, worker.getContext());}
}
