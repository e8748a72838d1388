/*
 * Config type that builds its matching listener from the event engine service worker.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;

public interface IEventListenerConfig {

    IEventListener create(EventEngineServiceWorker serviceWorker);

}
