/*
 * Connects the Cangine2 adapter's Bluetooth link to the app's FMS pipeline. The constructor builds
 * a ProtocolHandler over a BluethoothChannel and registers a listener on its channel 1. That
 * listener turns each block into text for the inherited processing. A CangineCommandProcessor
 * shares the same handler for adapter commands. When GPS speed is enabled, a GpsBasedFmsManager
 * and a location listener merge each GPS fix into the current FmsData through the filter, and the
 * filter list is rewritten to start with the GPS time filter. start() and stop() bring the command
 * processor and the location listener up and down along with the inherited Bluetooth lifecycle.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.IBluetoothDataReciever;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.reader.IBlockReader;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.ILocationListener;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FMSManagerType;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsFilterDefinition;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands.CangineCommand;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands.CangineCommandProcessor;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.parser.ImprovedCangine2FmsParser;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.gpsbased.GpsBasedFmsManager;
import de.obvitix.mobile.android.spedionapp.ui.bluetooth.BluethoothChannel;
import de.obvitix.mobile.android.spedionapp.util.encoding.ByteArrayConverter;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandlingErrorLogger;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.timeout.SeparateThreadTimeoutHelper;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannel;
import de.obvitix.mobile.fms.apapter.cangine.channels.IChannelPublisher;
import de.obvitix.mobile.fms.apapter.cangine.channels.IDataListener;
import de.obvitix.mobile.fms.apapter.cangine.channels.ProtocolHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth FMS manager for the Cangine2 adapter.
 * 
 * The raw data of the adapter is split into channels by the protocol handler.
 * The data blocks of channel 1 are parsed into the FmsData model, adapter
 * commands are handled by the CangineCommandProcessor. With useGpsSpeed the
 * GPS positions are merged into the FmsData as well.
 * */

public class Cangine2FmsManager extends AbstractBluetoothFmsManager implements IChannelPublisher {

	private final ProtocolHandler protocolHandler;
	private final CangineCommandProcessor commandProcessor;

	private final boolean useGpsSpeed;

	/**
	 * Starts at -1, so the first non-null code received is logged unless that code is itself -1.
	 */
	private int lastErrorCode = -1;

	/**
	 * File and directory that checkAndLogErrorCodes appends error code changes to.
	 */
	public static final String LOG_FILE_NAME = "EssCangine2ErrorCodeLog.txt";
	public static final String LOG_DIR_NAME = "/Logs/";

	/**
	 * Created only when useGpsSpeed is true and null otherwise. The location listener that uses it
	 * is likewise registered only in that mode.
	 */
	private GpsBasedFmsManager gpsBasedFmsManager;

	@Override
	public IBlockReader getBluetoothBlockReader() {
		// Returns a new reader on each call. It hands on raw chunks of up to 1024 bytes without
		// any framing of its own.
		return new MultiByteBluethoothBlockReader();
	}

	@Override
	public IFmsParser getParser() {
		return new ImprovedCangine2FmsParser(this, useGpsSpeed);
	}

	public Cangine2FmsManager(final IMainProcessingLogic mainProcessingLogic,
			final boolean useGpsSpeed, IBluetoothLowEnergyScanner lowEnergyScanner) {
		super(lowEnergyScanner,  mainProcessingLogic);
		this.useGpsSpeed = useGpsSpeed;
		// getParser() reads useGpsSpeed, so that field must be assigned before this line.
		fmsParser = getParser();
		if (useGpsSpeed) {			
			gpsBasedFmsManager = new GpsBasedFmsManager(mainProcessingLogic);
			// Filter setup runs only in GPS mode, where the location listener needs fmsDataFilter.
			initFmsDataFilter();
		}
		final BluethoothChannel cangine2BluethoothChannel = new BluethoothChannel(getBluetoothManager());		
		
		protocolHandler = new ProtocolHandler(cangine2BluethoothChannel, new SeparateThreadTimeoutHelper("Cangine2FmsManager"));
		// fmsChannelListener is already set here, because Java runs field initializers after
		// super() and before the rest of the constructor body.
		protocolHandler.getChannels()[1].register(fmsChannelListener);		
		protocolHandler.setErrorLogger(new CrashHandlingErrorLogger());
		commandProcessor = new CangineCommandProcessor(
				DataProcessingService.getDataprocessingContextWrapper(), protocolHandler, this,
				mainProcessingLogic);
	}
	
	/**
	 * Runs on each GPS fix once start() has registered it in GPS mode. It derives FmsData from the
	 * location and the current data, then lets the filter combine that with the current data
	 * before storing the result.
	 */
	private final ILocationListener locationChangeListener = new ILocationListener() {
		
		@Override
		public void onLocationChange(SerializableLocation location) {
			FmsData gpsBasedFmsData = gpsBasedFmsManager.parse(location, getFmsData());
			FmsData fmsData = fmsDataFilter.filter(getFmsData(), gpsBasedFmsData);
			setFmsData(fmsData);
		}
	};

	/**
	 * Converts every data block received on the FMS channel to ASCII and
	 * passes it on for processing
	 */
	private final IDataListener fmsChannelListener = new IDataListener() {

		@Override
		public void received(byte[] data) {
			// Null blocks are dropped without any processing.
			if (data != null){
				String stringData = ByteArrayConverter.toASCIIStringAndRemoveCRandNLF(data);
				processRecievedDataBlock(stringData);
			}
		}
	};


	@Override
	protected void checkUnfilteredFmsData(FmsData fmsData) {
		// Only Cangine2FmsData carries an adapter error code, so any other FmsData is ignored
		// here.
		if (fmsData != null && fmsData instanceof Cangine2FmsData) {
			checkAndLogErrorCodes((Cangine2FmsData)fmsData);
		}
	}
	
	@Override
	protected void addFmsDataFilters(FmsFilterDefinition fmsFilterDefinition) {
		// In GPS mode the configured list is replaced. The GPS time filter comes first, followed
		// by whichever of the acceleration, jumping fuel and zero fuel filters were present. The
		// zero fuel filter is swapped for its "if available" variant. For example,
		// [ZeroTotalFuelFmsDataFilter, Other] becomes [UseGpsTimeFmsDataFilter,
		// ZeroTotalFuelIfAvailableFmsDataFilter].
		if (useGpsSpeed && fmsFilterDefinition != null && fmsFilterDefinition.FilterList != null ) {
			List<FmsDataFilterType> filtersToAdd = new ArrayList<FmsDataFilterType>(2);
			// The list holds enum names as strings, so entries are matched by name().
			if (fmsFilterDefinition.FilterList.contains(FmsDataFilterType.AccelerationFmsDataFilter.name())) {
				filtersToAdd.add(FmsDataFilterType.AccelerationFmsDataFilter);
			}
			if (fmsFilterDefinition.FilterList.contains(FmsDataFilterType.JumpingTotalFuelFmsDataFilter.name())) {
				filtersToAdd.add(FmsDataFilterType.JumpingTotalFuelFmsDataFilter);
			}
			if (fmsFilterDefinition.FilterList.contains(FmsDataFilterType.ZeroTotalFuelFmsDataFilter.name())) {
				filtersToAdd.add(FmsDataFilterType.ZeroTotalFuelIfAvailableFmsDataFilter);
			}
			
			// preset FmsFilterDefinition
			fmsFilterDefinition.FilterList.clear();
			fmsFilterDefinition.FilterList.add(FmsDataFilterType.UseGpsTimeFmsDataFilter.name());

			// add filters
			for (FmsDataFilterType fmsDataFilterType : filtersToAdd) {
				fmsFilterDefinition.FilterList.add(fmsDataFilterType.name());
			}
		}

		// do the work
		super.addFmsDataFilters(fmsFilterDefinition);
	}
			

	/**
	 * Compares actual Cangine Error Code against last Error Code. Only changed
	 * Error-Codes will be logged.
	 * 
	 * @param data
	 *            - Cangine2 specific FmsData Object
	 */
	private void checkAndLogErrorCodes(Cangine2FmsData data) {
		try {
			// Unchanged codes are skipped, so the log only records transitions. For example, the
			// sequence 0, 0, 0x30 writes two lines.
			if (data != null && data.getCangineErrorCode() != null && lastErrorCode != data.getCangineErrorCode()) {
				int errorCode = data.getCangineErrorCode();
				// For example, code 0x30 produces "CangineErrorCode=0x30-
				// Errors:FMS_DATA_NONE;DTCO_DATA_NONE;".
				String errorCodeLogString = "CangineErrorCode=0x"
						+ Integer.toHexString(errorCode);
				if (errorCode == 0) {
					errorCodeLogString += "- Everything OK";
				} else {
					errorCodeLogString += "- Errors:"
							+ Cangine2Error.getAllErrorsAsString(errorCode);
				}
				// Write Error Code to log file
				LogFileWriter.write(errorCodeLogString, LOG_DIR_NAME,
						LOG_FILE_NAME);
				// Updated only after the write returns. If the write throws, the same code is
				// logged again on the next data.
				lastErrorCode = data.getCangineErrorCode();
			}
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	@Override
	public void processFmsAdapterCommand(CangineCommand command) {
		LogEx.v("Process new Cangine Command");
		commandProcessor.onNewCangineCommand(command);
	}

	@Override
	public IChannel[] getChannels() {
		return protocolHandler.getChannels();
	}

	@Override
	public FMSManagerType getType() {
		if (useGpsSpeed)
			return FMSManagerType.Cangine2FmsManagerUseGps;
		else
			return FMSManagerType.Cangine2FmsManager;
	}

	@Override
	public boolean isConnected() {
		// Reflects only the Bluetooth state. Whether FMS data actually arrives is checked in
		// Cangine2FmsData.
		return getStatus().bluetoothState == BluetoothState.CONNECTED;
	}

	@Override
	public void start() {
		// Starts the inherited Bluetooth side first, then the command processor. stop() uses the
		// reverse order.
		super.start();
		commandProcessor.start();
		if (useGpsSpeed) {
			GpsPositionCache.getInstance().registerLocationListener(locationChangeListener);
		}
	}

	@Override
	public void stop() {
		commandProcessor.stop();
		super.stop();
		// Unregisters without checking the mode, even though the listener is only registered in
		// GPS mode.
		GpsPositionCache.getInstance().unregisterLocationListener(locationChangeListener);
	}

	@Override
	public void resetFmsAdapterCommands() {
		commandProcessor.reset();
	}

	@Override
	protected IBluetoothDataReciever getDataReceiver() {
		// we handle data receives via channels --> no general registration
		return null;
	}

	@Override
	public void startAggregation(String fileDateTimeStamp) {
		// nothing to do
	}

	@Override
	public void stopAggregation() {
		// nothing to do
	}

	@Override
	public boolean canDeliverTireInfo() {
		return false;
	}
}
