/*
 * Holds the latest vehicle data for an FMS connection and passes it to registered listeners.
 * Subclasses hand parsed data to setFmsData, which adds the GPS position, manager type, vehicle id
 * and any manual version. It then saves the record to the FmsCache, notifies listeners and rearms
 * a receive timeout. If no data arrives within that timeout, the timeout runnable marks the link
 * disconnected, zeroes the live values in the cached record and tells listeners. Subclasses build
 * the filter chain with initFmsDataFilter, which reads its definition from preferences.
 */
package de.obvitix.mobile.android.spedionapp.service.fms.implementations;

import android.os.Handler;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.device.gps.SerializableLocation;
import de.obvitix.mobile.android.spedionapp.service.fms.FmsManagerInternalState;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.IRawFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.cache.FmsCache;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEvent;
import de.obvitix.mobile.android.spedionapp.service.fms.event.IFmsEventListener;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.AccelerationFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.AllD8DataZeroFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.AllFMSDataZeroFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.D8DataCheckFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterList;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsDataFilterType;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.FmsFilterDefinition;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.IFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.JumpingOdometerFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.JumpingTotalFuelFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.NullFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.UseGpsTimeFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroEngineHoursFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroOdometerFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroTotalFuelFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.filter.ZeroTotalFuelIfAvailableFmsDataFilter;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.cangine2.commands.CangineCommand;
import de.obvitix.mobile.android.spedionapp.service.fms.versioninfo.FmsAdapterVersionInfos;
import de.obvitix.mobile.android.spedionapp.service.fms.versioninfo.FmsAdapterVersionInfosSender;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.timeout.SameThreadTimeoutHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;
import de.obvitix.mobile.base.utils.timeout.ITimeoutHelper;
import de.obvitix.mobile.fms.model.FMSVersion;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Defines a FMS Manager which has the status e.g. of listeners
 * stores the current available data.
 * 
 */
public abstract class AbstractFmsManager implements IFmsManager {

	/**
	 * Fallback returned by getFmsDataTimeout when the FMS_DATA_TIMEOUT_IN_MILLISEC preference is
	 * missing or not a number; it is passed to the same timeout helper as the preference value
	 * would be.
	 */
	private final static int FMS_DATA_TIMEOUT_IN_SEC = 60000;

	/**
	 * Single store for the latest FmsData; getFmsData reads from it, so callers see whatever
	 * setFmsData or the timeout runnable saved last.
	 */
	private final FmsCache fmsCache;
	/**
	 * Rearmed on each notifyFmsDataListeners call; when it expires, fmsDataRecieveTimeoutRunnable
	 * runs through the Handler created in the constructor.
	 */
	private final ITimeoutHelper fmsDataRecieveTimeout;
	/**
	 * Filter chain built by addFmsDataFilters; null until initFmsDataFilter has run, which is why
	 * the timeout runnable checks it before logging its statistic.
	 */
	protected IFmsDataFilter fmsDataFilter;
	/**
	 * Copy-on-write lists let a listener register or unregister itself while a notification loop
	 * is iterating, without a ConcurrentModificationException.
	 */
	private final List<IFmsDataListener> listeners = new CopyOnWriteArrayList<>();
	private final List<IRawFmsDataListener> rawlisteners = new CopyOnWriteArrayList<>();
	private final List<IFmsEventListener> errorEventlisteners = new CopyOnWriteArrayList<>();
	/**
	 * Tri-state: null means the FMS_OVERRIDE_VERSION preference has not been read yet; after the
	 * first overrideFMSVersion call it is TRUE or FALSE, and the preference is not read again.
	 */
	private Boolean overrideFMSVersion = null;
	private FMSVersion manualFmsVersion = null;
	/**
	 * Tracks whether data has arrived since start or since the last timeout, so setFmsData writes
	 * a connect line only on the change from disconnected to connected.
	 */
	private boolean isConnected = false;
	private final FmsAdapterVersionInfosSender fmsAdapterVersionInfosSender;
	/**
	 * Counts calls to checkVersionInfos; version infos are checked only when the count is a
	 * multiple of 60.
	 */
	private int versionInfoCounter = 0;
	private final IMainProcessingLogic mainProcessingLogic;
	public FmsManagerInternalState state;
	/**
	 * Lazily cached timeout from preferences; stays null if parsing fails, so the preference is
	 * read again on the next call.
	 */
	private Integer fsmDataTimeout;
	/**
	 * Cached once a Vehicle is found in preferences; while none exists, getObvitixVehicleId
	 * returns -1 without caching anything.
	 */
	private Integer obvitixVehicleId;
	/**
	 * Default Input Data Timeout Aktion Setzt die Daten auf Timeouted und
	 * speichert und erzeugt eine Notification
	 */
	private final Runnable fmsDataRecieveTimeoutRunnable = new Runnable() {
		// Runs when no data has reached notifyFmsDataListeners within the timeout. The logging is
		// wrapped in a try block, so a failure there cannot stop the state update. The cached
		// record is changed in place, saved and sent through notifyFmsDataListenersWithOutTimeout,
		// so the timeout is not rearmed; it is armed again only when new data arrives.
		// onFmsDataTimeout is sent after the data change.
		@Override
		public void run() {
			LogEx.w("AbstractFmsManager - Fms Data Timeout. Es wurden über " + getFmsDataTimeout() + " Sec keine FMS Daten versendet.");
			FmsData data = getFmsData();
			try {
				if (data != null) {
					writeLog("FMS - Disconnected; Data Timeout " + getFmsDataTimeout() + "; LastSpeed=" + data.getVehicleSpeed() + "; LastOdo="
							+ data.getTotalDistance());
				}

				if (fmsDataFilter != null) {
					writeLog("FMS Filter State:\r\n" + fmsDataFilter.getStatistic().toString());
				}
			} catch (Exception e) {
				LogEx.e(e);
			}

			isConnected = false;

			if (data != null) {
				setDataAsTimeouted(data);
			}

			saveFmsData(data);
			notifyFmsDataListenersWithOutTimeout(data);
			notifyFmsDataTimeoutListeners();
		}

		// Clears every live reading (speeds, pedals, temperature, motion, PTO, driver states and
		// presence) but leaves totals such as distance untouched. It also stamps the current time,
		// so the record shows when the timeout happened.
		protected void setDataAsTimeouted(FmsData data) {
			data.setFMSVehicleSpeed(0);
			data.setD8VehicleSpeed(0);
			data.setEngineSpeed(0);
			data.setD8EngineSpeed(0);
			data.Accelerator_Position = 0;
			data.Brake = false;
			data.Clutch = false;
			data.Cruise_Control = false;
			data.Engine_Temperature = 0;
			data.TCO_Motion_Detected = false;
			data.PTO_Power_Takeoff_Device = false;
			data.Time_Parsing = DateUtilities.getActDateTime();

			data.D8_TCO_Driver_1_Work_Status = ActivityType.Undefined;
			data.D8_TCO_Driver_2_Work_Status = ActivityType.Undefined;

			data.TCO_Driver_1_Work_Status = ActivityType.Undefined;
			data.TCO_Driver_2_Work_Status = ActivityType.Undefined;
			data.TCO_Driver_1_Present = null;
			data.TCO_Driver_2_Present = null;
			data.setValueTimeouted(true);
		}
	};

	/**
	 * Constructor.
	 */
	public AbstractFmsManager(final IMainProcessingLogic mainProcessingLogic) {

		// The cache is checked first, so a record left by a different manager type is replaced by
		// an empty one. getType is called here from the base constructor, before any subclass
		// field is assigned, so getType must not rely on subclass fields.
		this.fmsCache = new FmsCache();
		checkIfDataTypeInCacheIsValid(fmsCache);

		// new Handler() binds to the Looper of the constructing thread, so the manager must be
		// created on a thread that has one; timeout callbacks then run on that thread.
		this.fmsDataRecieveTimeout = new SameThreadTimeoutHelper(new Handler());

		writeLog("FMS Start");

		// Arms the timeout at once, so that even if no data ever arrives the timeout runnable
		// still runs and reports the disconnected state.
		this.fmsDataRecieveTimeout.stopLastAndSetNewTimeout(getFmsDataTimeout(), fmsDataRecieveTimeoutRunnable);

		this.fmsAdapterVersionInfosSender = new FmsAdapterVersionInfosSender(DataProcessingService.getDataprocessingContextWrapper(),
				mainProcessingLogic);
		this.mainProcessingLogic = mainProcessingLogic;
	}

	private void checkVersionInfos(FmsData data) {
		try {
			// The counter starts at 0, so the first call is checked and then every 60th call:
			// calls 0, 60, 120 and so on. The counter grows even when data is null.
			if (data != null && fmsAdapterVersionInfosSender != null && (versionInfoCounter % 60 == 0)) {
				FmsAdapterVersionInfos versionInfos = new FmsAdapterVersionInfos(data, getFmsAdapterAddress());
				fmsAdapterVersionInfosSender.checkAndSend(versionInfos);
			}
			versionInfoCounter++;
		} catch (Exception e) {
			LogEx.e(e);
		}
	}

	/**
	 * Reads the timeout once from preferences and caches it. If the preference is missing or not
	 * an integer, parseInt throws, the error is logged and the fallback constant is returned.
	 * Example: a stored "90000" gives 90000 on this and every later call without another read.
	 */
	private int getFmsDataTimeout() {
		try {
			if (fsmDataTimeout == null) {
				fsmDataTimeout = Integer.parseInt(PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "FMS_DATA_TIMEOUT_IN_MILLISEC"));
			}
			return fsmDataTimeout;
		} catch (Exception e) {
			LogEx.e("Exception AbstractFmsManager ", e);
		}

		return FMS_DATA_TIMEOUT_IN_SEC;
	}

	private int getObvitixVehicleId() {
		if (obvitixVehicleId == null) {
			Vehicle vehicle = Vehicle.loadFromPreference(DataProcessingService.getDataprocessingContextWrapper());
			if (vehicle == null) {
				// With no vehicle saved yet, -1 is returned and nothing is cached, so a vehicle
				// saved later is picked up on the next call.
				return -1;
			}
			obvitixVehicleId = vehicle.Id;
		}
		return obvitixVehicleId;
	}

	/**
	 * Any failure while reading or deserializing the XML definition is logged, and the
	 * default-constructed definition is returned instead.
	 */
	private FmsFilterDefinition loadFilterDefinitionFromPrefs() {
		FmsFilterDefinition fmsFilterDefinition = new FmsFilterDefinition();
		try {

			String filterPerf = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "FMS_FILTER_DEFINITION");

			fmsFilterDefinition = (FmsFilterDefinition) SimpleXMLSerializer.deserializeFromString(FmsFilterDefinition.class, filterPerf);

			LogEx.v("FmsFilterDefinition: " + PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "FMS_FILTER_DEFINITION"));
		} catch (Exception e) {
			e.printStackTrace();
			LogEx.e("Exception: ", e);
		}
		return fmsFilterDefinition;
	}

	private void overrideFMSVersion(FmsData data) {
		if (overrideFMSVersion == null) {
			String fmsVersionStr = PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(), "FMS_OVERRIDE_VERSION");
			// An empty or missing preference turns the override off. A value that is not an
			// FMSVersion name makes valueOf throw, which also turns it off.
			if (fmsVersionStr == null || fmsVersionStr.equals("")) {
				overrideFMSVersion = Boolean.FALSE;
			} else {
				try {
					overrideFMSVersion = Boolean.TRUE;
					manualFmsVersion = FMSVersion.valueOf(fmsVersionStr);
				} catch (Exception e) {
					LogEx.e(e);
					overrideFMSVersion = Boolean.FALSE;
				}
			}
			LogEx.v("Override FMS Version: " + overrideFMSVersion + " to " + manualFmsVersion);
		}

		// When the override is on, the parsed version type is replaced and the version text gets a
		// suffix; for example "V1" becomes "V1;Manuel Setting".
		if (overrideFMSVersion) {
			data.FMS_Version_Type = manualFmsVersion;
			data.FMS_Version += ";" + "Manuel Setting";
		}
	}

	private void writeLog(String log) {
		LogFileWriter.write(log, "/Fms/", "ConnectionLog.txt");
	}

	/**
	 * Builds a new chain from the filter names in their listed order and assigns it to the field
	 * only at the end, so the field holds either the old chain or a complete new one. A name that
	 * is not a FmsDataFilterType makes valueOf throw; that name is logged and skipped while the
	 * rest are still added. A name listed twice adds two instances.
	 */
	protected void addFmsDataFilters(FmsFilterDefinition fmsFilterDefinition) {
		FmsDataFilterList fmsDataFilter = new FmsDataFilterList(this);
		for (String filter : fmsFilterDefinition.FilterList) {
			try {
				switch (FmsDataFilterType.valueOf(filter)) {
					case ZeroTotalFuelFmsDataFilter:
						fmsDataFilter.add(new ZeroTotalFuelFmsDataFilter(this));
						break;
					case AllFMSDataZeroFmsDataFilter:
						fmsDataFilter.add(new AllFMSDataZeroFmsDataFilter(this));
						break;
					case NullFmsDataFilter:
						fmsDataFilter.add(new NullFmsDataFilter(this));
						break;
					case AllD8DataZeroFmsDataFilter:
						fmsDataFilter.add(new AllD8DataZeroFmsDataFilter(this));
						break;
					case ZeroEngineHoursFmsDataFilter:
						fmsDataFilter.add(new ZeroEngineHoursFmsDataFilter(this));
						break;
					case ZeroOdometerFmsDataFilter:
						fmsDataFilter.add(new ZeroOdometerFmsDataFilter(this));
						break;
					case D8DataCheckFmsDataFilter:
						fmsDataFilter.add(new D8DataCheckFmsDataFilter(this));
						break;
					case JumpingOdometerFmsDataFilter:
						fmsDataFilter.add(new JumpingOdometerFmsDataFilter(this));
						break;
					case JumpingTotalFuelFmsDataFilter:
						fmsDataFilter.add(new JumpingTotalFuelFmsDataFilter(this));
						break;
					case AccelerationFmsDataFilter:
						fmsDataFilter.add(new AccelerationFmsDataFilter(this));
						break;
					case UseGpsTimeFmsDataFilter:
						fmsDataFilter.add(new UseGpsTimeFmsDataFilter(this));
						break;
					case ZeroTotalFuelIfAvailableFmsDataFilter:
						fmsDataFilter.add(new ZeroTotalFuelIfAvailableFmsDataFilter(this));
						break;
					default:
						break;
				}
			} catch (Exception ex) {
				LogEx.e("FmsFilterDefinition: Filter not defined " + filter, ex);
			}
		}
		this.fmsDataFilter = fmsDataFilter;
	}

	/**
	 * Replaces the cached data with empty data if it was stored by another manager type.
	 */
	protected void checkIfDataTypeInCacheIsValid(FmsCache fmsCache) {
		// Store the type to the Cache
		if (fmsCache.loadFmsData() != null && fmsCache.loadFmsData().Fms_Manager_Type != getType()) {
			// Cached data exists but was written by another manager type. It is overwritten with a
			// blank record carrying this type and the current time, so values from a different
			// adapter are not reused.
			FmsData data = new FmsData();
			data.Fms_Manager_Type = getType();
			data.Time_Parsing = DateUtilities.getActDateTime();
			fmsCache.saveFmsData(data);
		}
	}

	@Override
	public void dispose() {
		// Only stops the receive timeout; all listeners stay registered.
		fmsDataRecieveTimeout.stopTimeout(fmsDataRecieveTimeoutRunnable);
	}

	@Override
	public FmsData getFmsData() {
		return fmsCache.loadFmsData();
	}

	protected void initFmsDataFilter() {
		FmsFilterDefinition fmsFilterDefinition = loadFilterDefinitionFromPrefs();
		addFmsDataFilters(fmsFilterDefinition);
	}

	/**
	 * Used for fresh data: the receive timeout is rearmed before listeners are notified, so each
	 * delivery pushes the timeout back by its full length. The timeout runnable uses the
	 * WithOutTimeout variant, so it does not rearm itself.
	 */
	protected void notifyFmsDataListeners(final FmsData data) {

		//Add Security Timeout When data was received.
		fmsDataRecieveTimeout.stopLastAndSetNewTimeout(getFmsDataTimeout(), fmsDataRecieveTimeoutRunnable);

		notifyFmsDataListenersWithOutTimeout(data);
	}

	protected void notifyFmsDataListenersWithOutTimeout(final FmsData data) {
		for (IFmsDataListener iFmsDataListener : listeners) {
			iFmsDataListener.onFmsDataChange(data);
		}
	}

	protected void notifyFmsDataTimeoutListeners() {
		for (IFmsDataListener iFmsDataListener : listeners) {
			iFmsDataListener.onFmsDataTimeout();
		}
	}

	@Override
	public void notifyFmsEventListener(final IFmsEvent data) {
		for (IFmsEventListener iFmsEventListener : errorEventlisteners) {
			iFmsEventListener.onFmsEvent(data);
		}
	}

	/**
	 * Passes the text on exactly as received; nothing here parses or filters it.
	 */
	protected void notifyRawFmsDataListeners(final String rawData) {
		for (IRawFmsDataListener rawFmsDataListener : rawlisteners) {
			rawFmsDataListener.onFmsDataChange(rawData);
		}
	}

	@Override
	public void processFmsAdapterCommand(final CangineCommand command) {
		// Default implementation
	}

	@Override
	public void registerErrorEventListener(final IFmsEventListener iErrorEventListener) {
		// The contains check keeps a listener from being added twice and so from being notified
		// twice per event.
		if (!errorEventlisteners.contains(iErrorEventListener)) {
			errorEventlisteners.add(iErrorEventListener);
		}
	}

	@Override
	public void registerFmsDataListener(final IFmsDataListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
	}

	@Override
	public void registerRawFmsDataListener(final IRawFmsDataListener listener) {
		if (!this.rawlisteners.contains(listener)) {
			this.rawlisteners.add(listener);
		}
	}

	@Override
	public void resetFmsAdapterCommands() {
		// Default implementation
	}

	@Override
	public void resetFmsData() {
		this.fmsCache.reset();
	}

	protected void saveFmsData(FmsData data) {
		this.fmsCache.saveFmsData(data);
	}

	/**
	 * Builds a support-info message from the static SupportInfoWithAttachment action definition.
	 * It attaches the content as a text file named fileName and hands the message to
	 * mainProcessingLogic to send.
	 */
	protected void sendLogFile(String fileName, String content) {
		AbstractMessage supportInfos = ActionDefinitionBuilder.getInstance(DataProcessingService.getDataprocessingContextWrapper())
				.getStaticActionDefinition(StaticActionDefinitionTypes.SupportInfoWithAttachment).getAction(DataProcessingService.getDataprocessingContextWrapper());
		supportInfos.addAttachmentToList(new TextAttachment(fileName, content, DataProcessingService.getDataprocessingContextWrapper()));

		mainProcessingLogic.send(supportInfos);
	}

	protected void setFmsData(FmsData data) {
		// Null data, or data that reports itself as not connected, is dropped with only a log
		// line. The cache, listeners and timeout are left untouched, so the timeout can still
		// fire.
		if (data != null && data.isConnected()) {
			// The last GPS fix, if there is one, is copied in, so the saved record carries a
			// position alongside the FMS values.
			if (GpsPositionCache.getInstance().getLastPosition() != null) {
				data.gpsData = new SerializableLocation(GpsPositionCache.getInstance().getLastPosition());
			}
			data.Fms_Manager_Type = getType();
			data.ObvitixVehicleId = getObvitixVehicleId();
			overrideFMSVersion(data);
			// Saved before notifying, so listeners that call getFmsData see this record; notifying
			// also rearms the receive timeout.
			saveFmsData(data);
			notifyFmsDataListeners(data);
			checkVersionInfos(data);

			// isConnected is false at start and after each timeout, so this line is written once
			// per reconnect, not once per record.
			if (!isConnected) {
				writeLog("FMS - Connected; Speed=" + data.getVehicleSpeed() + "; Odo=" + data.getTotalDistance());
			}

			isConnected = true;
		} else {
			LogEx.v("FMS data too old. Don't process");
		}
	}

	@Override
	public void unregisterErrorEventListener(final IFmsEventListener errorListener) {
		errorEventlisteners.remove(errorListener);
	}

	@Override
	public void unregisterFmsDataListener(final IFmsDataListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void unregisterRawFmsDataListener(final IRawFmsDataListener listener) {
		rawlisteners.remove(listener);
	}

	protected abstract String getFmsAdapterAddress();

	@Override
	public boolean isBluetoothLEScanningAllowed() {
		// Default allows BLE scanning; subclasses can override this to block it.
		return true;
	}
}
