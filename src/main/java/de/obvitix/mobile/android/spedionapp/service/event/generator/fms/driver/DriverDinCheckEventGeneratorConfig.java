/*
 * Configuration for the driver card check, read from a DriverDinCheckEventGeneratorConfig XML
 * element whose unknown attributes and elements are ignored. Its create method builds the
 * generator from the service worker's FMS manager and context.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.fms.driver;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.fms.AbstractFmsBasedEventGeneratorConfig;

import org.simpleframework.xml.Root;

@Root(name = "DriverDinCheckEventGeneratorConfig", strict = false)
public class DriverDinCheckEventGeneratorConfig extends AbstractFmsBasedEventGeneratorConfig {

    @Override
    public IEventGenerator create(EventEngineServiceWorker serviceWorker) {
        return new DriverDinCheckEventGenerator(this, serviceWorker.getFmsManager(), serviceWorker.getContext());
    }

}
