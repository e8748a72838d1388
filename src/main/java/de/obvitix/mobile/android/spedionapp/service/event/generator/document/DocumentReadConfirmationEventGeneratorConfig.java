/*
 * Simple XML config for the read-confirmation generator; unknown XML content is ignored. create
 * wires the generator to the worker's context, whose content resolver is queried on every tick.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator.document;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractTimerBasedEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;

import org.simpleframework.xml.Root;

@Root(name = "DocumentReadConfirmationEventGeneratorConfig", strict = false)
public class DocumentReadConfirmationEventGeneratorConfig extends AbstractTimerBasedEventGeneratorConfig {
    @Override
    public IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker) {
        return new DocumentReadConfirmationEventGenerator(this, eventEngineServiceWorker.getContext());
    }
}
