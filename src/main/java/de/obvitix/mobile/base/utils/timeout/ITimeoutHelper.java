/*
 * Contract for running a Runnable after a millisecond delay, cancelling or replacing it, with
 * lifecycle hooks.
 */
package de.obvitix.mobile.base.utils.timeout;

public interface ITimeoutHelper
{
	void setTimeout(long ms, Runnable toDoAtTimeout);

	void stopLastAndSetNewTimeout(long ms, Runnable toDoAtTimeout);

	void stopTimeout(Runnable it);

	void init();

	void destroy();
}
