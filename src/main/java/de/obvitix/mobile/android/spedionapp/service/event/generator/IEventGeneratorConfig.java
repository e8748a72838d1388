/*
 * Settings contract for one event generator: it creates its generator for the event engine and
 * supplies the id, the delays, repeat interval and timeout, and the enable and logging flags.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;

public interface IEventGeneratorConfig {

    IEventGenerator create(EventEngineServiceWorker eventEngineServiceWorker);

    String getId();

    int getEventDelayInMS();

    int getEventRepeatIntervallInMS();

    int getEventStopDelayInMS();

    int getTimeout();

    boolean isEnabled();

    boolean isLoggingEnabled();
}
