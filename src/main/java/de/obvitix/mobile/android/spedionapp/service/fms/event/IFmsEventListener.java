/*
 * Listener callback; IFmsEvent has no methods, so events differ only by class and fields.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.event;

public interface IFmsEventListener {
	void onFmsEvent(IFmsEvent event);
}
