/*
 * Event sink; filters receive one through AbstractFmsDataFilter and publish status events to it.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public interface IFmsEventPubisher {
	void notifyFmsEventListener(IFmsEvent event);
}
