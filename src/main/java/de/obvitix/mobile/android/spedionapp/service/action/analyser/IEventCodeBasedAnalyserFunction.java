/*
 * Adds the event code under which the analyser is registered.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

public interface IEventCodeBasedAnalyserFunction extends IActionAnalyserFunction {
	int getEventCode();
}
