/*
 * Simple XML configuration for TourStateChanger. create passes in the worker's data processing
 * service.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.tour;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "TourStateChangerConfig", strict = false)
public class TourStateChangerConfig implements IEventListenerConfig
{
    /**
     * This attribute is optional. When it is absent the value stays null, and onEvent makes no
     * state change.
     */
    @Attribute(required = false)
    private Integer onEventNewPlaceState;

    /**
     * If this attribute is missing, the value is null and the finished callback does nothing.
     */
    @Attribute(required = false)
    private Integer onEventFinishedNewPlaceState;

    /**
     * When true, each applied state change also dispatches the workflow action mapped to the new
     * state. A missing attribute leaves it false.
     */
    @Attribute(required = false)
    public boolean startActionForNewState = false;

    @Override
    public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker)
    {
        return new TourStateChanger(this, eventEngineServiceWorker.getDataProcessingServiceInterface());
    }

    public Integer getOnEventFinishedNewPlaceState()
    {
        return onEventFinishedNewPlaceState;
    }

    public Integer getOnEventNewPlaceState()
    {
        return onEventNewPlaceState;
    }
}
