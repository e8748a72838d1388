package de.obvitix.mobile.android.spedionapp.service.dtoc.events;

/**
 * Event listener interface for DTCO IDtcoStateEvents
 */
public interface IDtcoStateEventListener {

    /**
     * Callback for status & progress events
     *
     * @param stateEvent IDtcoStateEvent
     */
    void onStateEvent(IDtcoStateEvent stateEvent);
}
