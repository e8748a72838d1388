/*
 * Simple XML config for the data-connection generator; strict=false makes parsing ignore unknown
 * elements. create builds the generator, passing this config along with the worker's main
 * processing logic as the connection source.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.connection;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Root;

@Root(name = "DataConnectionEventGeneratorConfig", strict = false)
public class DataConnectionEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {
    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new DataConnectionEventGenerator(this, eventEngineServiceWorker.getMainProcessingLogic());
    }
}
