/*
 * Registers itself with the service's Wi-Fi connection manager on start and removes itself on
 * stop. Every onConnectedToMainWifi callback in between builds the static ConnectedToTruckboxWifi
 * action with the service context and hands it to the main processing logic. Whether the worker
 * runs at all is read from a boolean preference in isEnabled. No state is kept besides the manager
 * reference taken at start.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.truckbox.wlan;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.IWifiConnectionListener;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

/**
 * Sends the ConnectedToTruckboxWifi event each time the tablet connects to the truck's (TruckBox)
 * Wi-Fi, when WIFI_CONNECTION_SEND_SUPPORT_EVENT_ON_TRUCKBOX_WIFI_CONNECTION is set.
 */
public class TruckBoxWifiUsedEventGenerator implements IServiceWorker, IWifiConnectionListener {

	private final IDataProcessingServiceInterface dataProcessingService;
	private final IMainProcessingLogic mainProcessingLogic;
	/**
	 * Null until start; it stays null when the service has no manager at that time, and stop then
	 * has nothing to remove.
	 */
	private WifiConnectionManager wifiConnectionManager;

	public TruckBoxWifiUsedEventGenerator(IDataProcessingServiceInterface dataProcessingService, IMainProcessingLogic mainProcessingLogic) {
		this.dataProcessingService = dataProcessingService;
		this.mainProcessingLogic = mainProcessingLogic;
	}

	@Override
	public void onConnectedToMainWifi() {
		LogEx.v("Connected to truckbox wifi => send event");
		// A new action is built from the static definition on every connect, so two connects send
		// two events.
		mainProcessingLogic.send(ActionDefinitionBuilder.getInstance(dataProcessingService.getContext())
				.getStaticActionDefinition(StaticActionDefinitionTypes.ConnectedToTruckboxWifi)
				.getAction(dataProcessingService.getContext()));
	}

	@Override
	public void start() {
		// The Wi-Fi manager is made after this worker, so it is looked up at start.
		wifiConnectionManager = dataProcessingService.getWifiConnectionManager();
		// Without a manager nothing is registered, so no event is sent until start runs again with
		// one present.
		if (wifiConnectionManager != null) {
			wifiConnectionManager.addListener(this);
		}
	}

	@Override
	public void stop() {
		// Guards a stop without a prior start, or a start that found no manager.
		if (wifiConnectionManager != null) {
			wifiConnectionManager.removerListener(this);
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public boolean isEnabled() {
		// Read from the preferences on every call, not cached in the worker.
		return PrefsHelper.loadBooleanPref(dataProcessingService.getContext(), "WIFI_CONNECTION_SEND_SUPPORT_EVENT_ON_TRUCKBOX_WIFI_CONNECTION");
	}
}
