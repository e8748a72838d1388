/*
 * Builds the event generators from XML configs kept in preferences and acts as the service worker
 * that starts, stops and disposes them together. The constructor stores its collaborators and then
 * calls construct once. construct parses the main config and gathers the optional extra lists. It
 * drops any extra list overridden by a main-config generator and appends the rest. For each valid
 * config it creates the listeners, then the enabled generators, each wired to that same listener
 * list. Generator and listener configs receive this worker in create and use its getters to reach
 * shared managers and services.
 */
package de.obvitix.mobile.android.spedionapp.service.event;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.action.statemachine.IActionManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MaintenanceMessageProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.lowenergy.IBluetoothLowEnergyScanner;
import de.obvitix.mobile.android.spedionapp.service.device.gps.GpsPositionCache;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IRemoteDownloadManager;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.generator.geofence.GeofenceLoader;
import de.obvitix.mobile.android.spedionapp.service.event.generator.timer.TimerBasedAlarmScheduler;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.merging.AbstractMergeEventEngineConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.merging.DeviceStorageConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.merging.FuelReportConfigList;
import de.obvitix.mobile.android.spedionapp.service.event.merging.TireInfoConfigList;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.implementations.AbstractBluetoothFmsManager;
import de.obvitix.mobile.android.spedionapp.service.task.TaskManager;
import de.obvitix.mobile.android.spedionapp.service.tire.TireServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.ui.IBundlePublisher;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventEngineServiceWorker implements IServiceWorker {

	/**
	 * Filled only by construct, then walked by every lifecycle method. If it stays empty,
	 * isEnabled reports false.
	 */
	private final ArrayList<IEventGenerator> eventGenerators = new ArrayList<>();
	/**
	 * One scheduler for all generators, exposed through its getter. start runs it after the
	 * generators start, and stop halts it after they stop.
	 */
	private final TimerBasedAlarmScheduler timerBasedAlarmScheduler = new TimerBasedAlarmScheduler();

	private final ContextWrapper context;

	private final GpsPositionCache gpsPositionCache;
	private final IDataProcessingServiceInterface dataProcessingServiceInterface;
	private final IMainProcessingLogic mainProcessingLogic;
	private final IFmsManager fmsManager;
	private final IActionManager actionManager;
	private final IRemoteDownloadManager remoteDownloadManager;
	private final DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService;
	private final IBluetoothLowEnergyScanner bluetoothLowEnergyScanner;
	private final INavigationInfoPublisher navigationInfoPublisher;
	private final TrailerBoxServiceWorker trailerBoxServiceWorker;
	private final TireServiceWorker tireServiceWorker;
	private final IBundlePublisher bundlePublisher;
	private final TaskManager taskManager;
	private final AbstractBluetoothFmsManager bluetoothFmsManager;

	public EventEngineServiceWorker(IFmsManager fmsManager, IMainProcessingLogic mainProcessingLogic, ContextWrapper context, GpsPositionCache gpsPositionCache, IDataProcessingServiceInterface dataProcessingServiceInterface, IActionManager actionManager, IRemoteDownloadManager remoteDownloadManager, DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService, IBluetoothLowEnergyScanner bluetoothLowEnergyScanner, INavigationInfoPublisher navigationInfoPublisher, TrailerBoxServiceWorker trailerBoxServiceWorker, TireServiceWorker tireServiceWorker, IBundlePublisher bundlePublisher, TaskManager taskManager) {
		this.fmsManager = fmsManager;
		this.mainProcessingLogic = mainProcessingLogic;
		this.context = context;
		this.dataProcessingServiceInterface = dataProcessingServiceInterface;
		this.gpsPositionCache = gpsPositionCache;
		this.actionManager = actionManager;
		this.remoteDownloadManager = remoteDownloadManager;
		this.driveAndRestTimesAnalysisService = driveAndRestTimesAnalysisService;
		this.bluetoothLowEnergyScanner = bluetoothLowEnergyScanner;
		this.navigationInfoPublisher = navigationInfoPublisher;
		this.trailerBoxServiceWorker = trailerBoxServiceWorker;
		this.tireServiceWorker = tireServiceWorker;
		this.bundlePublisher = bundlePublisher;
		this.taskManager = taskManager;
		// Holds the same object as fmsManager when that is a Bluetooth subtype, otherwise null, so
		// callers of getBluetoothFmsManager must handle null.
		if (fmsManager instanceof AbstractBluetoothFmsManager) {
			bluetoothFmsManager = (AbstractBluetoothFmsManager) fmsManager;
		} else {
			bluetoothFmsManager = null;
		}

		// Runs last so every field is assigned before any config receives this worker through
		// create.
		construct();
	}

	private void construct() {
		LogEx.v("EventGen: Construct");
		eventGenerators.clear();

		try {
			// A missing or unparsable main config arrives as null. mergeConfigs then builds a
			// fresh list from the extra lists alone, or returns null if there are none.
			EventEngineConfigList mergedList = mergeConfigs(getEventEngineConfigList("EVENT_ENGINE_CONFIG"), loadConfigsToMergeFromPrefs());
			if (mergedList != null && mergedList.getEventEngineConfigList() != null) {
				for (EventEngineConfig eventEngineConfig : mergedList.getEventEngineConfigList()) {
					// A config without generators or listeners is logged and skipped, and the
					// remaining configs are still built.
					if (eventEngineConfig != null && eventEngineConfig.hasValidConfig()) {
						// Built once per config and handed to each of its generators. Listeners
						// are created even when every generator in the config is disabled.
						ArrayList<IEventListener> listeners = new ArrayList<IEventListener>();
						for (IEventListenerConfig eventListenerConfig : eventEngineConfig.getListener()) {
							listeners.add(eventListenerConfig.create(this));
						}

						if (eventEngineConfig.getGenerators() != null) {
							for (IEventGeneratorConfig eventGeneratorConfig : eventEngineConfig.getGenerators()) {
								LogEx.v("EventGen: " + eventGeneratorConfig.getClass().getSimpleName() + " - " + eventGeneratorConfig.isEnabled());
								// Disabled generators are logged but never created, so they get no
								// lifecycle calls.
								if (eventGeneratorConfig.isEnabled()) {
									IEventGenerator eventGenerator = eventGeneratorConfig.create(this);
									eventGenerator.addListeners(listeners);
									eventGenerators.add(eventGenerator);
								}
							}
						}
					} else {
						final String message = "Failed to construct one event generator, because config is not valid.";
						writeLog(message);
						LogEx.e(message);
					}
				}
			}
		} catch (Exception e) {
			final String message = "Failed to construct event engine. " + e;
			writeLog(message);
			LogEx.e(message);
			CrashHandler.getInstance()
							.logException(e);
		}

		LogEx.v("EventGen: Finished " + eventGenerators.size());

		String logMessage = "Started " + eventGenerators.size() + " EventGenerators";
		writeLog(logMessage);
	}

	/**
	 * Returns null when the preference is missing, empty or fails to parse. A parse failure is
	 * written to the log file and reported to the crash handler, so the caller just skips that
	 * source.
	 */
	private EventEngineConfigList getEventEngineConfigList(String preferenceKey) {
		try {
			String serviceConfigXml = PrefsHelper.loadPref(context, preferenceKey);
			if (serviceConfigXml != null && !serviceConfigXml.equals("")) {
				return (EventEngineConfigList) SimpleXMLSerializer.deserializeFromString(EventEngineConfigList.class, serviceConfigXml);
			}
		} catch (Exception e) {
			writeLog("Failed to deserialize event engine config: " + e);
			CrashHandler.getInstance()
							.logException(e);
			LogEx.e("EventConfig :", e);
		}
		return null;
	}

	private List<AbstractMergeEventEngineConfigList> loadConfigsToMergeFromPrefs() {
		// The capacity is only an initial size. The list can hold three entries: fuel report,
		// device storage and tire info, in that order. That order decides where their configs are
		// appended.
		List<AbstractMergeEventEngineConfigList> configLists = new ArrayList<>(2);
		if (PrefsHelper.loadBooleanPref(context, "FUEL_REPORT_EVENT_ENGINE_ENABLED")) {
			EventEngineConfigList configList = getEventEngineConfigList("FUEL_REPORT_EVENT_ENGINE_CONFIG");
			if (configList != null) {
				configLists.add(new FuelReportConfigList(configList));
			}
		}
		if (PrefsHelper.loadBooleanPref(context, "DEVICE_STORAGE_MONITOR_EVENT_ENGINE_ENABLED")) {
			EventEngineConfigList configList = getEventEngineConfigList("DEVICE_STORAGE_MONITOR_EVENT_ENGINE_CONFIG");
			if (configList != null) {
				configLists.add(new DeviceStorageConfigList(configList));
			}
		}
		{
			// Unlike the two lists above, tire info has no enabling preference. It is added
			// whenever its config preference parses.
			EventEngineConfigList configList = getEventEngineConfigList("TIRE_INFO_EVENT_ENGINE_CONFIG");
			if (configList != null) {
				configLists.add(new TireInfoConfigList(configList));
			}
		}
		return configLists;
	}

	/**
	 * Changes both arguments: overridden entries are removed from listsToMerge, and the survivors
	 * are appended to the main list, which is returned. Example: if the fuel report list says a
	 * main-config generator overrides it, only device storage and tire info configs are appended.
	 */
	private EventEngineConfigList mergeConfigs(EventEngineConfigList eventEngineConfigList, List<AbstractMergeEventEngineConfigList> listsToMerge) {
		// Lists overridden by a generator of the main config are not merged
		if (eventEngineConfigList != null && eventEngineConfigList.getEventEngineConfigList() != null) {
			for (EventEngineConfig config : eventEngineConfigList.getEventEngineConfigList()) {
				List<IEventGeneratorConfig> generators = config.getGenerators();
				if (generators != null) {
					for (IEventGeneratorConfig generator : generators) {
						// Uses an explicit iterator so entries can be removed while looping. A
						// fresh iterator per generator means lists already removed are not checked
						// again.
						Iterator<AbstractMergeEventEngineConfigList> listIterator = listsToMerge.iterator();
						while (listIterator.hasNext()) {
							if (listIterator.next()
											.isGeneratorOverridingThisConfigList(generator, config)) {
								listIterator.remove();
							}
						}
					}
				}
			}
		}
		// A new main list is created only when something is left to append. A null main list with
		// nothing to merge stays null.
		if (listsToMerge.size() > 0) {
			for (AbstractMergeEventEngineConfigList list : listsToMerge) {
				if (eventEngineConfigList == null) {
					eventEngineConfigList = new EventEngineConfigList();
				}

				eventEngineConfigList.addEventEngineConfig(list.getConfigList());
			}
		}
		return eventEngineConfigList;
	}

	/**
	 * Static so other classes can log here too. Every message goes to the same event-engine log
	 * file.
	 */
	public static void writeLog(String message) {
		LogFileWriter.writeLog(message, "EventEngineLog.txt");
	}

	@Override
	public void dispose() {
		// Disposes each generator, including those left from a failed construct.
		for (IEventGenerator eventGenerator : eventGenerators) {
			eventGenerator.dispose();
		}
	}

	public MaintenanceMessageProcessingLogic getMaintenanceProcessingLogic() {
		return mainProcessingLogic.getMaintenanceMessageProcessingLogic();
	}

	@Override
	public boolean isEnabled() {
		// Zero generators means disabled, whether because no config exists, none is valid, all are
		// disabled or construction failed.
		return eventGenerators.size() > 0;
	}

	public void onLoginFinished() {
		for (IEventGenerator eventGenerator : eventGenerators) {
			eventGenerator.onLoginFinished();
		}
	}

	@Override
	public void start() {
		// Geofences are reloaded before any generator starts, and the timer scheduler starts only
		// after every generator's start has returned.
		GeofenceLoader.getInstance(context)
						.reload(context);
		for (IEventGenerator eventGenerator : eventGenerators) {
			eventGenerator.start();
		}
		timerBasedAlarmScheduler.start();
	}

	@Override
	public void stop() {
		// Generators are stopped first, then the shared scheduler.
		for (IEventGenerator eventGenerator : eventGenerators) {
			eventGenerator.stop();
		}
		timerBasedAlarmScheduler.stop();
	}

	public IActionManager getActionManager() {
		return actionManager;
	}

	/**
	 * Null unless the FMS manager given to the constructor is a Bluetooth subtype.
	 */
	public AbstractBluetoothFmsManager getBluetoothFmsManager() {
		return bluetoothFmsManager;
	}

	public IBluetoothLowEnergyScanner getBluetoothLowEnergyScanner() {
		return bluetoothLowEnergyScanner;
	}

	public IBundlePublisher getBundlePublisher() {
		return bundlePublisher;
	}

	public ContextWrapper getContext() {
		return context;
	}

	public IDataProcessingServiceInterface getDataProcessingServiceInterface() {
		return dataProcessingServiceInterface;
	}

	public DtcoDriveAndRestTimesAnalysisService getDriveAndRestTimesAnalysisService() {
		return driveAndRestTimesAnalysisService;
	}

	public IFmsManager getFmsManager() {
		return fmsManager;
	}

	public GpsPositionCache getGpsPositionCache() {
		return gpsPositionCache;
	}

	public IMainProcessingLogic getMainProcessingLogic() {
		return mainProcessingLogic;
	}

	public INavigationInfoPublisher getNavigationInfoPublisher() {
		return navigationInfoPublisher;
	}

	public IRemoteDownloadManager getRemoteDownloadManager() {
		return remoteDownloadManager;
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public TimerBasedAlarmScheduler getTimerBasedAlarmScheduler() {
		return timerBasedAlarmScheduler;
	}

	public TireServiceWorker getTireServiceWorker() {
		return tireServiceWorker;
	}

	public TrailerBoxServiceWorker getTrailerBoxServiceWorker() {
		return trailerBoxServiceWorker;
	}
}
