/*
 * Base for event listeners that keeps the listener's config and gives empty start, stop and
 * onEventUpdate bodies, leaving the other callbacks to subclasses.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener;

import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;

public abstract class AbstractEventListener<T extends IEventListenerConfig> implements IEventListener {

    private final T config;

    public AbstractEventListener(T config) {
        super();
        this.config = config;
    }

    public T getConfig() {
        return config;
    }

    @Override
    public void onEventUpdate(IEventInfo eventInfo) {

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
