/*
 * Connects to an FMS adapter over Bluetooth and turns text blocks passed to
 * processRecievedDataBlock into filtered FmsData. Subclasses supply the block reader, an optional
 * data receiver and the parser, and the constructor wires these into a BluetoothManager. start
 * registers the receiver and connects by MAC, taken from the argument or from preferences, and
 * records progress in the inherited state field. getStatus reports that state together with the
 * Bluetooth state. Each block goes to raw-data listeners and then through fmsParser, the
 * checkUnfilteredFmsData hook and fmsDataFilter, before setFmsData stores the result.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.BluetoothManager;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerState;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsParserException;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.IRawDataSendingFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.ParserErrorFmsErrorEvent;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public abstract class AbstractBluetoothFmsManager extends AbstractFmsManager
		implements IRawDataSendingFmsManager {

	protected static final byte ASCII_CARRIAGE_RETURN = 13;

	protected static final byte ASCII_NEWLINE_FEED = 10;

	protected static final byte ASCII_p = 112;

	protected IFmsParser fmsParser;

	protected BluetoothManager btManager;

	public AbstractBluetoothFmsManager(
			IBluetoothLowEnergyScanner bluetoothLowEnergyScanner,
			IMainProcessingLogic mainProcessingLogic) {

		super(mainProcessingLogic);
		initFmsDataFilter();

		// getBluetoothBlockReader here and getParser below run while this constructor executes, so
		// subclass overrides run before the subclass's own field initializers and must not rely on
		// them.
		btManager = new BluetoothManager(
				DataProcessingService.getDataprocessingContextWrapper(),
				getBluetoothBlockReader(), true,
				bluetoothLowEnergyScanner);

		fmsParser = getParser();

		// A newly built manager reports THREAD_STOPPED until start is called.
		state = FmsManagerInternalState.THREAD_STOPPED;
	}

	public abstract IBlockReader getBluetoothBlockReader();

	protected abstract IBluetoothDataReciever getDataReceiver();

	public abstract IFmsParser getParser();

	// (Siehe auch finalize())
	@Override
	public void dispose() {
		// Only delegates; stopping the connection is left to stop(), which finalize() also calls.
		super.dispose();
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops Bluetooth and unregisters the receiver when the object is garbage-collected.
		stop();
		super.finalize();
	}

	@Override
	protected String getFmsAdapterAddress() {
		return getMacOfBluetoothAdapter();
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	public BluetoothManager getBluetoothManager() {
		return btManager;
	}

	protected String getMacOfBluetoothAdapter() {
		return PrefsHelper.loadPref(
				DataProcessingService.getDataprocessingContextWrapper(),
				"MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER");
	}

	@Override
	public FmsManagerState getStatus() {
		// Combines the BluetoothManager's connection state with this manager's internal thread
		// state.
		return new FmsManagerState(btManager.getState(), state);
	}

	@Override
	public boolean isBluetoothLEScanningAllowed() {
		// Bluetooth LE scanning is reported as allowed only while the connection state is
		// CONNECTED.
		return isConnected();
	}

	/**
	 * @return true, wenn Bluetooth eingerichtet und verbunden ist
	 */
	public boolean isConnected() {
		return btManager.getState() != null
				&& btManager.getState() == BluetoothState.CONNECTED;
	}

	public void processRecievedDataBlock(String dataBlock) {

		// Blank or whitespace-only blocks are ignored entirely, including by the raw listeners.
		if (dataBlock.trim().length() > 0) {

			// Raw listeners get the block before parsing, so they see it even when parsing later
			// fails.
			notifyRawFmsDataListeners(dataBlock);

			try {
				// Werte lesen
				final FmsData newFmsData = fmsParser
						.parseFmsData(dataBlock);

				// The subclass hook sees the parsed record before any filter can replace it with
				// currentData.
				checkUnfilteredFmsData(newFmsData);

				final FmsData currentData = getFmsData();

				// The filter chooses between the previous and the new record; its return value
				// becomes the stored FmsData, which may simply be currentData again.
				final FmsData resultData = fmsDataFilter.filter(currentData,
						newFmsData);

				setFmsData(resultData);
			} catch (FmsParserException e) {
				LogEx.e("FmsParserException:", e);

				// On any failure setFmsData is skipped, so the last stored FmsData stays in place.
				notifyFmsEventListener(new ParserErrorFmsErrorEvent());
			} catch (Exception e) {
				LogEx.e("Exception in BluetoothFMSManager:", e); // zb
																// Nullpointer
				notifyFmsEventListener(new ParserErrorFmsErrorEvent());
			}
		}

	}

	protected void checkUnfilteredFmsData(FmsData newFmsData) {
		// Template-Method
	}

	@Override
	public void start(String mac) {
		LogEx.v("btManager.startByMac " + mac);
	
		// The receiver is registered even when no MAC is configured and the state ends as
		// NO_BLUETOOTH_MAC_DEFINED.
		if (getDataReceiver() != null) {
			btManager.register(getDataReceiver());
		}
	
		// Null and empty MACs both count as not configured; any other string is passed to
		// startByMac as it is.
		if (mac != null && !mac.equals("")) {
			LogEx.v("Bluetooth wird gestartet");
			btManager.startByMac(mac);
			
			// THREAD_RUNNING is set without checking btManager.getState(), so it does not mean the
			// link is CONNECTED.
			state = FmsManagerInternalState.THREAD_RUNNING;
	
			// CR LF an das Geraet senden
			btManager.send(new byte[] { ASCII_CARRIAGE_RETURN,
					ASCII_NEWLINE_FEED });
		} else {
			// keine Bluetooth-Mac hinterlegt.
			state = FmsManagerInternalState.NO_BLUETOOTH_MAC_DEFINED;
		}
	}

	@Override
	public void stop() {
		LogEx.v("Bluetooth Fms Manager wird gestoppt");
		// Bluetooth is stopped before the receiver is unregistered, and the state becomes
		// THREAD_STOPPED whatever it was before.
		btManager.stop();
	
		if (getDataReceiver() != null) {
			btManager.unregister(getDataReceiver());
		}
		state = FmsManagerInternalState.THREAD_STOPPED;
	
		LogEx.v("Thread stopped");
	}

	@Override
	public void start() {
		// Uses the MAC stored under MAC_ADRESS_OF_BLUETOOTH_FMS_ADAPTER; if it is null or empty,
		// start(String) sets NO_BLUETOOTH_MAC_DEFINED.
		start(getMacOfBluetoothAdapter());
	}

}
