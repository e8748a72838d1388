/*
 * Simple XML configuration for TrailerActionEventListener. create takes the context, main
 * processing logic and data processing service from the worker.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.trailer;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TrailerActionEventListenerConfig", strict = false)
public class TrailerActionEventListenerConfig implements IEventListenerConfig
{
    /**
     * Both removal flags default to false, so a config with neither attribute makes the listener
     * remove nothing.
     */
    @Attribute(required = false)
    public boolean removeAllCurrentlyAttachedTrailers = false;

    @Attribute(required = false)
    public boolean removeAllCurrentlyAttachedLoadCarriers = false;

    /**
     * Defaults to true, so both removal calls get true unless the attribute sets it to false.
     */
    @Attribute(required = false)
    public boolean notifyDriver = true;

    @Override
    public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker)
    {
        return new TrailerActionEventListener(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getMainProcessingLogic(), eventEngineServiceWorker.getDataProcessingServiceInterface());
    }
}
