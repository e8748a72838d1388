package de.obvitix.mobile.android.spedionapp.service.device.info;

import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.results.InformationResult;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Service that periodically asks the server whether the device has to be reset
 * and, if so, resets the application and deletes all preferences
 */
public class DeviceResetServiceWorker implements IServiceWorker {

	private DataProcessingService dataProcessingService = null;

	private SeperateThreadHandler deviceCheckThreadHandler = null;

	/**
	 * 3600000 ms is one hour; the constructor overwrites this with the stored preference.
	 */
	private long deviceInfoCheckInterval = 3600000; // 1 hour default

	/**
	 * Constructor
	 * 
	 * @param dataProcessingService
	 *            service for contexts
	 */
	public DeviceResetServiceWorker(DataProcessingService dataProcessingService) {
		this.dataProcessingService = dataProcessingService;
		this.deviceCheckThreadHandler = new SeperateThreadHandler("DeviceCheck");

		// set the timer default interval to the value stored in SP.
		String intervalStr = PrefsHelper.loadString(this.dataProcessingService.getContext(), "DEVICE_INFO_CHECK_SERVICE_INTERVAL", "3600000");
		// Read once at construction, so later preference changes are not picked up; a non-numeric
		// stored value makes parseLong throw NumberFormatException.
		this.deviceInfoCheckInterval = Long.parseLong(intervalStr);

	}

	/**
	 * Polls the server for a reset command; a RESET result clears the application and all
	 * preferences and stops the polling chain.
	 */
	private final Runnable deviceCheckRunnable = new Runnable() {

		public void run() {
			LogEx.v("DeviceResetServiceWorker deviceCheckRunnable run()");

			// get the latest device reset infos
			RestfulSimpexClient connector = RestfulSimpexClient.createClient(DataProcessingService.getDataprocessingContextWrapper());
			try {
				// throw fake exception
				if (false)
					throw (RestfulSimpexException) null;
				else {
					InformationResult result = connector.getDeviceResetFromServer();
					if (result != null) {
						// The comparison ignores case, so "reset" or "Reset" also trigger the
						// reset.
						if (result.Description.toUpperCase().equals("RESET")) {
							// do the reset
							PrefsHelper.resetApplicationAndDeleteAllPrefs(DataProcessingService.getDataprocessingContextWrapper());
							// don't start again
							return;
						}
					}
				}
			} catch (RestfulSimpexException e) {
				// A server error is only logged; the check is still rescheduled below.
				LogEx.e(e);
			}

			// start again after the configured interval
			if (deviceCheckThreadHandler.getHandler() != null)
				deviceCheckThreadHandler.getHandler().postDelayed(deviceCheckRunnable, deviceInfoCheckInterval);
		}
	};

	/**
	 * Method from Interface IServiceWorker
	 */
	public void dispose() {
		// Unlike stop(), dispose tears down the handler thread itself.
		this.deviceCheckThreadHandler.destroy();
		LogEx.v("DeviceResetServiceWorker dispose");
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public boolean isEnabled() {
		return PrefsHelper.loadBooleanPref(this.dataProcessingService, "DEVICE_INFO_CHECK_SERVICE_ENABLED");
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public void start() {
		try {
			LogEx.v("DeviceResetServiceWorker start");
			this.deviceCheckThreadHandler.init();
			// The first check runs one second after start, then every configured interval.
			this.deviceCheckThreadHandler.getHandler().postDelayed(deviceCheckRunnable, 1000);
			LogEx.v("DeviceResetServiceWorker start finished");
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public void stop() {
		LogEx.v("DeviceResetServiceWorker stop");
		try {
			// Only the pending check is removed; the handler thread stays alive for a later
			// start().
			if (this.deviceCheckRunnable != null && this.deviceCheckThreadHandler != null && this.deviceCheckThreadHandler.getHandler() != null)
				this.deviceCheckThreadHandler.getHandler().removeCallbacks(this.deviceCheckRunnable);
		} catch (Exception e) {
			LogEx.e(e);
		}
		LogEx.v("DeviceResetServiceWorker stop finished");
	}

}
