/*
 * Keeps a duplicate-free list of change listeners and calls each one when notified.
 */
package de.obvitix.mobile.android.spedionapp.ui.workshop.test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractWorkshoptestChangePublisher implements IWorkshopTestChangePubisher {

    /**
     * The copy-on-write list lets a listener add or remove listeners while notify is iterating,
     * and the loop sees the list as it was when the loop started.
     */
    private final List<IWorkshopTestChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(IWorkshopTestChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    protected void notifyTestChangeListeners() {
        for(IWorkshopTestChangeListener listener : listeners) {
            listener.onChange();
        }
    }

    @Override
    public void removeListener(IWorkshopTestChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

}
