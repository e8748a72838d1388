/*
 * Callback that receives a speed value and a flag for finishing an action.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

public interface ISpeedChangeListener {
	public void onSpeedChange(double speed, boolean finishAction);
}
