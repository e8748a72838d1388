/*
 * Feeds FMS data received over WLAN into the base manager. The HttpConnector built by the subclass
 * delivers each response to httpConnectorListener, which passes the raw text to raw listeners and
 * parses it with the subclass parser. It then filters the result against the cached data and hands
 * it to setFmsData. start attaches that listener and stop detaches it. In D8 mode the filter list
 * swaps the plain FMS zero checks for a D8 zero check.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionManager;
import de.obvitix.mobile.android.spedionapp.service.device.wifi.WifiConnectionState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.IRawDataSendingFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnector;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.HttpConnectorResult;
import de.obvitix.mobile.android.spedionapp.service.fms.connection.wlan.IHttpConnectorListener;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserErrorFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsFilterDefinition;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Abstract WLan based fms manager. Uses an {@link HttpConnector} to receive data from the fms adapter
 * and an {@link IFmsParser} to parse the data.
 */
public abstract class AbstractWlanFmsManager extends AbstractFmsManager implements IRawDataSendingFmsManager {

	/**
	 * Shall use the D8 Protocol
	 */
	protected final boolean useD8;
	protected HttpConnector httpConnector;
	private WifiConnectionManager wifiConnectionManager;

	/**
	 * Any exception from parsing or filtering is reported as a ParserErrorFmsErrorEvent and
	 * logged. A result without data is ignored. A null parser result still reaches setFmsData,
	 * which drops it.
	 */
	private final IHttpConnectorListener httpConnectorListener = new IHttpConnectorListener() {
		@Override
		public void onContentReceived(final HttpConnectorResult result) {
			try {
				FmsData value = null;
				if (result != null && result.data != null) {
					notifyRawFmsDataListeners(result.data);
					value = getParser().parseFmsData(result.data);
					if (value != null) {
						value.RAW_STRING_FROM_FMS = result.data;
						value.useD8Values = useD8;
						// The filter receives the cached previous record and the new value;
						// whatever it returns is what setFmsData gets.
						value = fmsDataFilter.filter(getFmsData(), value);
					}
					setFmsData(value);
				}
			} catch (Exception e) {
				notifyFmsEventListener(new ParserErrorFmsErrorEvent());
				LogEx.e("Error at processing data", e);
			}
		}
	};

	public AbstractWlanFmsManager(final ContextWrapper context, final WifiConnectionManager connectionManager,
			final IMainProcessingLogic mainProcessingLogic, boolean useD8) {
		// useD8 is assigned after the base constructor but before initFmsDataFilter. That call
		// must stay last because the overridden addFmsDataFilters reads useD8. Without a
		// connection manager, httpConnector stays null and isEnabled reports false.
		super(mainProcessingLogic);
		this.useD8 = useD8;
		if (connectionManager != null) {
			this.wifiConnectionManager = connectionManager;
			this.httpConnector = setupHttpConnector(context, connectionManager);
		}
		initFmsDataFilter();
	}

	@Override
	protected void addFmsDataFilters(final FmsFilterDefinition fmsFilterDefinition) {
		// In D8 mode the four FMS-only zero filters are removed from the definition itself, and
		// AllD8DataZeroFmsDataFilter is inserted at index 0, so it comes first in the chain. The
		// base class then builds the chain from the edited list.
		if (useD8 && fmsFilterDefinition != null && fmsFilterDefinition.FilterList != null) {
			fmsFilterDefinition.FilterList.remove(FmsDataFilterType.AllFMSDataZeroFmsDataFilter.name());
			fmsFilterDefinition.FilterList.remove(FmsDataFilterType.ZeroTotalFuelFmsDataFilter.name());
			fmsFilterDefinition.FilterList.remove(FmsDataFilterType.ZeroEngineHoursFmsDataFilter.name());
			fmsFilterDefinition.FilterList.remove(FmsDataFilterType.ZeroOdometerFmsDataFilter.name());
			fmsFilterDefinition.FilterList.add(0, FmsDataFilterType.AllD8DataZeroFmsDataFilter.name());
		}
		super.addFmsDataFilters(fmsFilterDefinition);
	}

	@Override
	public void dispose() {
		// The connector is disposed before the base class stops the receive timeout.
		this.httpConnector.dispose();
		super.dispose();
	}

	protected abstract IFmsParser getParser();

	@Override
	protected String getFmsAdapterAddress() {
		// The SSID of the main WLAN serves as the adapter address in version infos.
		return wifiConnectionManager.getMainWifiSSID();
	}

	@Override
	public FmsManagerState getStatus() {
		// Always reports Bluetooth disabled and WIFI_BASED; only the WLAN state varies, and it is
		// Unknown when no connection manager was given.
		FmsManagerState status = new FmsManagerState(BluetoothState.BLUETOOTHDISABLED, FmsManagerInternalState.WIFI_BASED);
		if (wifiConnectionManager != null) {
			status.wifiConnectionState = wifiConnectionManager.getState();
		} else {
			status.wifiConnectionState = WifiConnectionState.Unknown;
		}
		return status;
	}

	@Override
	public void start(final String options) {
		// The options string is ignored.
		start();
	}

	@Override
	public void startAggregation(final String machineId) {
	}

	@Override
	public void stop() {
		// The callback is detached first, so responses delivered while the connector stops no
		// longer reach the listener.
		this.httpConnector.removeCallback(this.httpConnectorListener);
		this.httpConnector.stop();
	}

	@Override
	public void stopAggregation() {
	}

	protected abstract HttpConnector setupHttpConnector(final ContextWrapper context,
			final WifiConnectionManager connectionManager);

	@Override
	public boolean isEnabled() {
		return this.httpConnector != null;
	}

	public void reset() {
	}

	@Override
	public void start() {
		// The connector is started before the callback is attached, the reverse of the order in
		// stop.
		this.httpConnector.start();
		this.httpConnector.addCallback(this.httpConnectorListener);
	}
}
