/*
 * Routes each incoming action to analyser functions that update the stored vehicle's trailer and
 * bodies. The constructor registers three functions in a map keyed by the event code each reports.
 * onActionChange() runs the function registered for the action's code. It also runs the startup
 * check whenever the action is flagged as a trailer change event.
 */
package de.obvitix.mobile.android.spedionapp.service.action.analyser;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionReciever;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.HashMap;

public class ActionAnalyser implements IActionReciever {

	/**
	 * Keyed by getEventCode(); a second function reporting the same code replaces the first.
	 */
	private final HashMap<Integer, IActionAnalyserFunction> eventCodeBasedAnalyserMap =
			new HashMap<Integer, IActionAnalyserFunction>();

	private TrailerStartupCheckEventCodeBasedAnalyserFunction trailerStartupCheck;

	public ActionAnalyser(final ContextWrapper context) {
		addToEventCodeBaedAnalyserMap(
				new TrailerAttachEventCodeBasedAnalyserFunction(context));
		addToEventCodeBaedAnalyserMap(
				new TrailerDettachEventCodeBasedAnalyserFunction(context));

		// Kept in its own field so trailer change events can reach it whatever their event code.
		trailerStartupCheck =
				new TrailerStartupCheckEventCodeBasedAnalyserFunction(context);
		addToEventCodeBaedAnalyserMap(trailerStartupCheck);
	}

	private void addToEventCodeBaedAnalyserMap(final IEventCodeBasedAnalyserFunction functionAnalyser) {
		eventCodeBasedAnalyserMap.put(functionAnalyser.getEventCode(), functionAnalyser);
	}

	@Override
	public void onActionChange(final Action action) {

		if(eventCodeBasedAnalyserMap.containsKey(action.eventcode)) {
			eventCodeBasedAnalyserMap.get(action.eventcode).analyse(action);
		}

		// isTrailerChangeEvent is a nullable Boolean, so null counts as false. An action with the
		// startup check's code that is also flagged runs that check twice.
		if(action.isTrailerChangeEvent != null && action.isTrailerChangeEvent) {
			LogEx.v("isTrailerChangeEvent");

			trailerStartupCheck.analyse(action);
		}
	}
}
