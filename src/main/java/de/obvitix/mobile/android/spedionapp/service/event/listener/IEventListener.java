/*
 * Contract for event listeners: start and stop frame a listener's activity, and four callbacks
 * each receive the event's info.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener;

import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;

public interface IEventListener {

    void start();
    void stop();
    void onEvent(IEventInfo eventInfo);
    void onEventUpdate(IEventInfo eventInfo);
    void onEventFinished(IEventInfo eventInfo);
    void onEventTimeout(IEventInfo eventInfo);
}
