package de.obvitix.mobile.android.spedionapp.service.dataprocessing;

/**
 * A worker hosted by the DataProcessingService. The service builds its workers in a fixed order,
 * starts those that are enabled and, on shutdown, stops and disposes them in reverse order.
 */
public interface IServiceWorker {

	/**
	 * Starts the worker (timers, listeners, connections).
	 */
	void start();

	/**
	 * Stops the worker; it may be started again.
	 */
	void stop();

	/**
	 * Releases everything the worker holds; called after stop when the service ends.
	 */
	void dispose();

	/**
	 * Whether the worker is switched on by the current settings; only enabled workers are started.
	 */
	boolean isEnabled();
}
