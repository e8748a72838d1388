/*
 * Simple XML configuration for the power take-off generator. Because of strict=false, unknown XML
 * content is ignored. create builds a PTOEventGenerator from this config and the service worker's
 * FMS manager.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.pto;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Root;

@Root(name = "PTOEventGeneratorConfig", strict = false)
public class PTOEventGeneratorConfig extends AbstractEventGeneratorConfig {

	@Override
	public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
		return new PTOEventGenerator(this, serviceWorker.getFmsManager());
	}

}
