/*
 * Contract for a service worker that reports events to listeners: listeners can be added one at a
 * time or as a list, and removed, and the worker is told when login finishes.
 */
package de.obvitix.mobile.android.spedionapp.service.event.generator;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;

import java.util.List;

public interface IEventGenerator extends IServiceWorker {

    void addListener(IEventListener listener);

    void addListeners(List<IEventListener> listenerList);

    void onLoginFinished();

    void removeListener(IEventListener listener);

}
