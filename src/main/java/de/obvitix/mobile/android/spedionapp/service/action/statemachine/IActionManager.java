/*
 * Adds to IServiceWorker a readable and settable current Action, registration and removal of
 * IActionReciever callbacks, and a speed input that carries a strict flag.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;

/**
 * manages the transition from one action state to another
 *
 */
public interface IActionManager extends IServiceWorker
{

	public abstract Action getAction();

	public abstract void setAction(Action action);

	public abstract void registerActionReciever(IActionReciever reciever);
	
	public abstract void removeActionReciever(IActionReciever reciever);

	public abstract void setSpeed(double speed, boolean strict);

}
