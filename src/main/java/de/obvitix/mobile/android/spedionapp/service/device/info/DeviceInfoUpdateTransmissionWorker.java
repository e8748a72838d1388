package de.obvitix.mobile.android.spedionapp.service.device.info;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.DeviceInfoMaintenanceMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.maintenance.command.deviceinfo.DeviceInfoMaintenanceCommand;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Service that checks for Device Info Changes and transmits them once a while to the server
 */
public class DeviceInfoUpdateTransmissionWorker implements IServiceWorker {

	/**
	 * Checks run on this handler's own thread, which init() in start() sets up.
	 */
	private SeperateThreadHandler deviceCheckThreadHandler = null;

	private long deviceInfoCheckInterval;

	/**
	 * Constructor
	 */
	public DeviceInfoUpdateTransmissionWorker() {
		this.deviceCheckThreadHandler = new SeperateThreadHandler("DeviceInfoUpdate");
		LogEx.v("DeviceInfoUpdateTransmissionWorker created");
	}

	/**
	 * Compares the current device info with the last transmitted one, sends only on significant
	 * change, then reschedules itself.
	 */
	private final Runnable deviceInfoUpdateRunnable = new Runnable() {

		public void run() {
			LogEx.v("DeviceResetServiceWorker deviceCheckRunnable run()");

			// get current device infos
			DeviceInfoMaintenanceMessage currentDeviceStateMessage = DeviceInfoMaintenanceMessage.generate(getContext());

			// check if they have changes compared to the latest send infos
			DeviceInfoMaintenanceMessage latestDeviceInfoMsg = PrefsHelper.loadObject(getContext(), "LATEST_TRANSMITTED_DEVICE_INFO", new DeviceInfoMaintenanceMessage(
					new DeviceInfoMaintenanceCommand()));
			// check if the tmp message has some relevant changes in comparison to the latest stored message
			if (latestDeviceInfoMsg.hasSignificantChanges(currentDeviceStateMessage)) {

				LogEx.d("DeviceInfos have changed => save in GV");
				// The new state is stored only after a successful transmission, so after a
				// RestfulSimpexException the next run compares against the old state and tries
				// again.
				try {
					// transmit the message
					RestfulSimpexClient.createClient(getContext()).updateDeviceInfo(currentDeviceStateMessage);

					// remember the transmitted state
					PrefsHelper.saveObject(getContext(), "LATEST_TRANSMITTED_DEVICE_INFO", currentDeviceStateMessage);
				} catch (RestfulSimpexException e) {
					LogEx.e(e);
				}
			} else
				LogEx.v("No changes in DeviceInfos");

			// start again after the configured interval
			if (deviceCheckThreadHandler.getHandler() != null && deviceInfoCheckInterval > 0) {
				// Reschedules only while the handler exists and the interval is positive; an
				// interval of 0 means only one run.
				deviceCheckThreadHandler.getHandler().postDelayed(this, deviceInfoCheckInterval);
			}
		}
	};

	/**
	 * Trigger the check for Device Info Changes and send them (if any)
	 */
	public void checkForDeviceInfosUpdate() {
		// Removing the pending run first keeps a single scheduled chain; the check then runs on
		// the caller's thread, not the handler thread.
		deviceCheckThreadHandler.getHandler().removeCallbacks(deviceInfoUpdateRunnable);
		deviceInfoUpdateRunnable.run();
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public void dispose() {
		LogEx.v("DeviceInfoUpdateTransmissionWorker dispose");
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public void start() {
		LogEx.v("DeviceInfoUpdateTransmissionWorker start");
		// The interval is read only here; a missing or non-numeric preference makes Long.valueOf
		// throw NumberFormatException.
		this.deviceInfoCheckInterval = Long.valueOf(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(),
				"DEVICE_INFO_UPDATE_TRANSMISSION_INTERVAL"));
		deviceCheckThreadHandler.init();
		if (this.deviceInfoCheckInterval > 0) {
			// The first check runs one second after start; with a zero or negative interval no
			// periodic check is scheduled at all.
			deviceCheckThreadHandler.getHandler().postDelayed(deviceInfoUpdateRunnable, 1000);
		}
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public void stop() {
		// Only pending runs are removed; the handler thread is kept.
		if (this.deviceCheckThreadHandler != null && this.deviceCheckThreadHandler.getHandler() != null) {
			this.deviceCheckThreadHandler.getHandler().removeCallbacks(deviceInfoUpdateRunnable);
		}
		LogEx.v("DeviceInfoUpdateTransmissionWorker stop");
	}

	/**
	 * Method from Interface IServiceWorker
	 */
	public boolean isEnabled() {
		return true;
	}

	private ContextWrapper getContext() {
		return DataProcessingService.getDataprocessingContextWrapper();
	}
}
