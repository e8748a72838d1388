package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;

/**
 * gets an update when the action changes
 *
 */
public interface IActionReciever 
{
	/**
	 * Receives the action that is current after the change.
	 */
	public void onActionChange(Action action);
}
