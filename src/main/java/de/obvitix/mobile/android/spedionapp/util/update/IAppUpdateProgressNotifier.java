/*
 * Implemented by update checks to pass progress to listeners.
 */
package de.obvitix.mobile.android.spedionapp.util.update;

public interface IAppUpdateProgressNotifier 
{
	public void notifyProgressListeners(final AppUpdateProgress currentProgress);
}
