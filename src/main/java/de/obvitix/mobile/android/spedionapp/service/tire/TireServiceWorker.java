/*
 * Collects tire information from one of three sources and hands each new reading to a cache, an
 * event creator, the processing callbacks and registered listeners. The source is read from
 * preferences in start: FMS data arrives through the listener callback, directly connected data
 * arrives through updateTireInfoFromDirectlyConnectedSource, and backend data is polled on a
 * private handler thread. Trailer load and unload bundles queue settings fetches on the same
 * thread, with the trailer id as the message code. The fetched XML sensor and state configs are
 * then pushed to the bluetooth worker. start must run before any trailer bundle, refresh or
 * maintenance command, because it creates the handler. setBluetoothServiceWorker must be called
 * before any trailer config is applied.
 */
package de.obvitix.mobile.android.spedionapp.service.tire;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.DateUtils;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TireInfoProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.data.Settings;
import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoForProcessing;
import de.obvitix.mobile.android.spedionapp.model.tire.TireInfoSource;
import de.obvitix.mobile.android.spedionapp.model.tire.sensorConfig.TireSensorConfig;
import de.obvitix.mobile.android.spedionapp.model.tire.stateConfig.TireStateConfig;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.RestfulSimpexClient;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.WebServiceNotReachableRestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IDataProcessingServiceInterface;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.MainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.bluetooth.states.BluetoothState;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.service.tire.bluetooth.TireBluetoothServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.List;

public class TireServiceWorker implements IServiceWorker, IFmsDataListener, ITrailerManagementChangeListener {

    /**
     * Delay before retrying a failed backend tire fetch: 1 * 60 * 1000 = 60000 ms.
     */
    private static final long UPDATE_INTERVAL_ON_TIRE_INFO_RETRIEVAL_ERROR = 1 * 60 * 1000;
    /**
     * Base delay for retrying trailer settings; for most temporary errors it is multiplied by the
     * error counter, so a third such failure waits 3 minutes.
     */
    private static final long UPDATE_INTERVAL_ON_TRAILER_SETTING_RETRIEVAL_ERROR = 1 * 60 * 1000;
    /**
     * Retrying stops once the error counter reaches this value; only non-"not reachable" temporary
     * failures raise the counter.
     */
    private static final long MAX_RETRIES_TRAILER_SETTINGS_RETRIEVAL = 20;
    private final TireInfoCache tireInfoCache;
    private final TireInfoEventCreator tireInfoEventCreator;
    private HandlerThread handlerThread;
    /**
     * Created in start on handlerThread; runs the backend poll Runnable and trailer settings
     * messages whose what is a trailer id.
     */
    private Handler handler;
    private TireInfoSource tireInfoSource;
    private final IFmsManager fmsManager;
    private TireBluetoothServiceWorker bluetoothServiceWorker;

    private final IDataProcessingServiceInterface dataProcessingService;
    /**
     * Listeners are notified in registration order; adding the same listener twice makes it
     * notified twice.
     */
    private List<TireInfoListener> listeners = new ArrayList<>();
    /**
     * Milliseconds between backend polls; the preference default of -1, or any value of 0 or less,
     * disables periodic polling.
     */
    private long updateInterval;
    /**
     * Set by any non-null FMS data or any directly connected reading, and never reset after that;
     * refreshData uses it to decide whether data has arrived.
     */
    private boolean hasReceivedDirectlyConnectedTireDataSinceStart = false;
    /**
     * Shared across trailers and reset on each new settings request, so the backoff restarts at
     * the base delay.
     */
    private int trailerSettingRetrievalErrorCounter = 0;

    /**
     * One fixed instance is kept so removeCallbacks can cancel earlier posts of this poll.
     */
    private Runnable retrieveRestfulSimpexTireInfo = new Runnable() {

        @Override
        public void run() {
            retrieveRestfulSimpexTireInfoSynchron();
        }
    };

    public TireServiceWorker(final IFmsManager fmsManager, final TireInfoCache tireInfoCache, final MainProcessingLogic mainProcessingLogic, final IDataProcessingServiceInterface dataProcessingService) {
        this.fmsManager = fmsManager;
        this.tireInfoCache = tireInfoCache;
        this.tireInfoEventCreator = new TireInfoEventCreator(mainProcessingLogic, dataProcessingService.getContext());
        this.dataProcessingService = dataProcessingService;
    }

    /**
     * Skips a null trailer. Reuses settings loaded within the last day. Skips a trailer without an
     * id. Otherwise it queues an asynchronous fetch whose result is applied in the handler
     * callback.
     */
    private void loadTrailerSettingsIfNeededAndUpdateTrailerConfigs(final Trailer trailer) {
        if (trailer == null) {
            TireBluetoothServiceWorker.writeLog("Trailer null => do not change config");
            return;
        }
        // load TrailerSettings only once per day or if never loaded before.
        if (trailer.getLoadSettingsTimestamp() != null && !DateUtilities.isOlderThan(trailer.getLoadSettingsTimestamp(), DateUtils.DAY_IN_MILLIS)) {
            TireBluetoothServiceWorker.writeLog("Reuse already loaded Settings. TrailerSettingsTimestamp: " + trailer.getLoadSettingsTimestamp());
            updateTrailerConfigs(trailer, true);
            return;
        }
        if (trailer.getId() == null) {
            TireBluetoothServiceWorker.writeLog("Trailer without Id => do not change config");
            return;
        }
        //load trailer settings
        trailerSettingRetrievalErrorCounter = 0;
        handler.sendMessage(Message.obtain(handler, trailer.getId().intValue()));
    }

    /**
     * Does nothing and returns true unless the source is BACKEND. A failed fetch schedules a retry
     * one minute later and returns false. It runs on whichever thread calls it: the handler thread
     * when polling, the caller's thread for refreshData and the maintenance command.
     */
    private boolean retrieveRestfulSimpexTireInfoSynchron() {
        if (tireInfoSource == TireInfoSource.BACKEND) {
            try {
                updateTireInfo(RestfulSimpexInfoRetriever.loadCurrentTireInfo(getContext()));
            } catch (Exception e) {
                LogEx.e(e);
                handler.postDelayed(retrieveRestfulSimpexTireInfo, UPDATE_INTERVAL_ON_TIRE_INFO_RETRIEVAL_ERROR);
                return false;
            }
            // Pending polls are cleared before the next one is scheduled, so a manual refresh
            // leaves a single poll queued rather than two.
            handler.removeCallbacks(retrieveRestfulSimpexTireInfo);
            if (updateInterval > 0) {
                handler.postDelayed(retrieveRestfulSimpexTireInfo, updateInterval);
            }
        }
        return true;
    }

    /**
     * A null reading is ignored. Otherwise the cache is updated first, so handlers that run
     * afterwards see the new value.
     */
    private void updateTireInfo(final TireInfoForProcessing tireInfo) {
        if (tireInfo != null) {
            tireInfoCache.updateTireInfo(tireInfo);
            tireInfoEventCreator.onNewTireInfo(tireInfo);
            TireInfoProcessBundle processBundle = new TireInfoProcessBundle(tireInfo);
            dataProcessingService.sendProcessToCallbacks(processBundle.buildBundle(), DataType.TIRE);
            for (TireInfoListener listener : listeners) {
                listener.onTireInfoUpdate(tireInfo);
            }
        }
    }

    /**
     * A trailer that lacks a setting leaves the current config untouched. When isLoadTrailer is
     * false, null is passed, which clears the config. Example: unloading a trailer that has
     * TIRE_SENSOR_CONFIG calls updateTrailerSensorConfig(null). A null trailer also sends null for
     * both configs.
     */
    private void updateTrailerConfigs(final Trailer trailer, final boolean isLoadTrailer) {
        if (trailer == null || trailer.hasSetting("TIRE_SENSOR_CONFIG")) {
            updateTrailerSensorConfig(isLoadTrailer ? trailer : null);
        } else {
            TireBluetoothServiceWorker.writeLog("Do not update config, trailer without sensor config");
        }
        if (trailer == null || trailer.hasSetting("TIRE_STATE_CONFIG")) {
            updateTrailerStateConfig(isLoadTrailer ? trailer : null);
        } else {
            TireBluetoothServiceWorker.writeLog("Do not update config, trailer without state config");
        }
    }

    /**
     * A missing, empty or unparsable setting results in null being sent to the bluetooth worker,
     * which then gets no sensor config. A parsed config is tagged with the trailer's id.
     */
    private void updateTrailerSensorConfig(final Trailer trailer) {
        TireSensorConfig sensorConfig = null;
        if (trailer != null) {
            final String tireSensorConfigString = trailer.getSetting("TIRE_SENSOR_CONFIG");
            if (tireSensorConfigString != null && tireSensorConfigString.length() > 0) {
                try {
                    sensorConfig = (TireSensorConfig) SimpleXMLSerializer.deserializeFromString(TireSensorConfig.class, tireSensorConfigString);
                    sensorConfig.setVehicleId(trailer.getId());
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        }
        bluetoothServiceWorker.updateTireSensorConfigOfTrailer(sensorConfig);
    }

    /**
     * Works like updateTrailerSensorConfig, but no vehicle id is set on the state config.
     */
    private void updateTrailerStateConfig(final Trailer trailer) {
        TireStateConfig stateConfig = null;
        if (trailer != null) {
            final String tireStateConfigString = trailer.getSetting("TIRE_STATE_CONFIG");
            if (tireStateConfigString != null && tireStateConfigString.length() > 0) {
                try {
                    stateConfig = (TireStateConfig) SimpleXMLSerializer.deserializeFromString(TireStateConfig.class, tireStateConfigString);
                } catch (Exception e) {
                    LogEx.e(e);
                }
            }
        }
        bluetoothServiceWorker.updateTireStateConfigOfTrailer(stateConfig);
    }

    @Override
    public void dispose() {
    }

    public Context getContext() {
        return dataProcessingService.getContext();
    }

    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(getContext(), "TIRE_INFO_MODUL_ENABLED");
    }

    /**
     * The directly connected flag is set for any non-null FMS data, even when it carries no tire
     * info.
     */
    @Override
    public void onFmsDataChange(final FmsData fmsData) {
        if (fmsData != null) {
            hasReceivedDirectlyConnectedTireDataSinceStart = true;
            TireInfoForProcessing tireInfo = fmsData.getTireInfo();
            if (tireInfo != null) {
                updateTireInfo(tireInfo);
            }
        }
    }

    @Override
    public void onFmsDataTimeout() {
    }

    /**
     * Has an effect only with the BACKEND source; its success result is discarded, and a failure
     * still schedules the one-minute retry.
     */
    public void onTireAlarmMaintenanceCommand() {
        //Reload Tire Info from RestfulSimpex
        retrieveRestfulSimpexTireInfoSynchron();
    }

    /**
     * Loading applies or fetches settings. Unloading cancels pending fetches for that id, removes
     * the trailer's tire states from the cached reading, and clears both configs.
     */
    @Override
    public void onTrailerManagementProcessBundle(final TrailerManagementProcessBundle tmpb) {
        final Trailer trailer = tmpb.getTrailer();
        if (trailer != null) {
            if (!tmpb.isUnload()) {
                loadTrailerSettingsIfNeededAndUpdateTrailerConfigs(trailer);
            } else {
                if (trailer.getId() != null) {
                    // Removing messages by what cancels both a queued fetch and any pending retry
                    // for this trailer.
                    handler.removeMessages(trailer.getId().intValue());
                    if (tireInfoCache.getTireInfo() != null) {
                        tireInfoCache.getTireInfo().removeTireStatesAfterUnloadingTrailer(trailer.getId());
                    }
                    updateTrailerConfigs(trailer, false);
                } else {
                    TireBluetoothServiceWorker.writeLog("Unload Trailer without Id => do not change config");
                }
            }
        }
    }


    /**
     * Perform an update of the TireInfo data, without waiting for the automatic update interval.<br>
     * <br>
     * The method supports several reasons why the refresh cannot be performed. It returns a constant describing
     * the cause that prevents a refresh.<br>
     * <br>
     * Method returns <code>null</code> when successful and a constant in the following cases:
     * <dl>
     * <dt>{@link TireInfoLoadingError#NO_FMS_DATA_RECEIVED_SINCE_START}</dt><dd>No tire info was received from the fms manager since start</dd>
     * <dt>{@link TireInfoLoadingError#NO_BLUETOOTH_CONNECTION_ESTABLISHED}</dt><dd>The bluetooth service worker could not establish a connection</dd>
     * <dt>{@link TireInfoLoadingError#NO_BLUETOOTH_TIRE_DATA_RECEIVED_SINCE_START}</dt><dd>The bluetooth service worker established a connection but did not dispatch any data yet</dd>
     * <dt>{@link TireInfoLoadingError#RESTFUL_SIMPEX_ERROR}</dt><dd>The update through restful simpex failed</dd>
     * </dl>
     *
     * @return A constant describing the reason why the data could not be refreshed. If the refresh was successful, <code>null</code> is returned.
     */
    public TireInfoLoadingError refreshData() {
        // FMS and BLUETOOTH only report status and fetch nothing. BACKEND fetches synchronously on
        // the calling thread. Any other source value returns null.
        if (tireInfoSource == TireInfoSource.FMS) {
            if (!hasReceivedDirectlyConnectedTireDataSinceStart) {
                return TireInfoLoadingError.NO_FMS_DATA_RECEIVED_SINCE_START;
            }
        } else if (tireInfoSource == TireInfoSource.BLUETOOTH) {
            if (!hasReceivedDirectlyConnectedTireDataSinceStart) {
                // The three bluetooth errors tell apart a missing worker, a worker not in the
                // CONNECTED state, and a connected worker that has not sent data yet.
                if (bluetoothServiceWorker == null) {
                    LogEx.e("TireServiceWorker: bluetoothServiceWorker is null");
                    return TireInfoLoadingError.NO_BLUETOOTH_CONNECTION_ESTABLISHED;
                } else if (bluetoothServiceWorker.getBluetoothState() != BluetoothState.CONNECTED) {
                    return TireInfoLoadingError.NO_BLUETOOTH_CONNECTION_ESTABLISHED;
                } else {
                    return TireInfoLoadingError.NO_BLUETOOTH_TIRE_DATA_RECEIVED_SINCE_START;
                }
            }
        } else if (tireInfoSource == TireInfoSource.BACKEND) {
            if (!retrieveRestfulSimpexTireInfoSynchron()) {
                return TireInfoLoadingError.RESTFUL_SIMPEX_ERROR;
            }
        }
        return null;
    }

    public void registerTireInfoListener(final TireInfoListener tireInfoListener) {
        listeners.add(tireInfoListener);
    }

    @Override
    public void start() {
        updateInterval = PrefsHelper.loadLongPref(dataProcessingService.getContext(), "TIRE_INFO_ONLINE_REFRESH_INTERVAL", -1);
        // An unknown stored value is resolved through the two-argument valueOf, with BACKEND given
        // as the fallback.
        tireInfoSource = TireInfoSource.valueOf(PrefsHelper.loadString(getContext(), "TIRE_INFO_SOURCE", TireInfoSource.BACKEND.toString()), TireInfoSource.BACKEND);

        handlerThread = new HandlerThread("TireServiceWorkerHandlerThread");
        handlerThread.start();

        // msg.what carries the trailer id. The settings are stored on the matching trailer from
        // persisted vehicle data, saved, and then applied. If that trailer is no longer present,
        // the fetched settings are dropped. Null settings clear the trailer's settings.
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(final Message msg) {
                try {
                    final RestfulSimpexClient client = RestfulSimpexClient.createClient(getContext());
                    final Settings trailerSettings = client.getTrailerSettings(msg.what);
                    final VehicleManagementData vmd = VehicleManagementData.loadFromPreference(getContext());
                    final Trailer trailer = vmd.getTrailer(msg.what);
                    if (trailer != null) {
                        if (trailerSettings != null) {
                            trailer.setSettings(trailerSettings.toHashMap());
                        } else {
                            trailer.setSettings(null);
                        }
                        vmd.saveAsPreference(getContext());
                        updateTrailerConfigs(trailer, true);
                    }
                } catch (final RestfulSimpexException e) {
                    LogEx.e(e);
                    // Only temporary failures are retried. A failure other than "not reachable"
                    // raises the counter and scales the delay: 1, 2, 3 minutes and so on. A "not
                    // reachable" failure retries every minute without raising the counter.
                    if (e.isTemporaryFailure()) {
                        int additionalFactor = 1;
                        if (!(e instanceof WebServiceNotReachableRestfulSimpexException)) {
                            trailerSettingRetrievalErrorCounter++;
                            additionalFactor = trailerSettingRetrievalErrorCounter;
                        }
                        final long retryIn = UPDATE_INTERVAL_ON_TRAILER_SETTING_RETRIEVAL_ERROR * additionalFactor;
                        // The counter is compared after it is raised, so the twentieth counted
                        // failure cancels the retries; that allows 19 retries.
                        if (trailerSettingRetrievalErrorCounter < MAX_RETRIES_TRAILER_SETTINGS_RETRIEVAL) {
                            handler.sendMessageDelayed(handler.obtainMessage(msg.what), retryIn);
                        } else {
                            TireBluetoothServiceWorker.writeLog("Loading of trailer settings cancelled for trailer " + msg.what);
                        }
                    }
                    // Returning false lets the Handler fall back to its own handleMessage, which
                    // this plain Handler does not override.
                    return false;
                }
                return true;
            }
        });
        // The listener is registered only if the manager can deliver tire info. The bluetooth
        // source registers nothing here.
        if (tireInfoSource == TireInfoSource.FMS) {
            if (fmsManager.canDeliverTireInfo()) {
                fmsManager.registerFmsDataListener(this);
            }
        } else if (tireInfoSource == TireInfoSource.BACKEND && updateInterval > 0) {
            // The first poll runs one interval after start, not immediately.
            handler.postDelayed(retrieveRestfulSimpexTireInfo, updateInterval);
        }
        // Applies or fetches configs for the first persisted trailer. This must come after the
        // handler is created, because it may post a message.
        loadTrailerSettingsIfNeededAndUpdateTrailerConfigs(VehicleManagementData.loadFromPreference(getContext()).getFirstTrailer());
    }

    @Override
    public void stop() {
        // Quitting drops the looper's pending messages; removeCallbacks then also clears the poll
        // from the handler's queue.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (handler != null) {
            handler.removeCallbacks(retrieveRestfulSimpexTireInfo);
        }
        // Unregisters even when the source was not FMS and nothing was registered.
        fmsManager.unregisterFmsDataListener(this);
    }

    public void unregisterTireInfoListener(final TireInfoListener tireInfoListener) {
        listeners.remove(tireInfoListener);
    }

    /**
     * A null reading is ignored and does not set the directly connected flag.
     */
    public void updateTireInfoFromDirectlyConnectedSource(TireInfoForProcessing tireInfo) {
        if (tireInfo != null) {
            hasReceivedDirectlyConnectedTireDataSinceStart = true;
            updateTireInfo(tireInfo);
        }
    }

    public boolean hasReceivedDirectlyConnectedTireDataSinceStart() {
        return hasReceivedDirectlyConnectedTireDataSinceStart;
    }

    /**
     * Needed before start, because the trailer configs applied at start call this worker without a
     * null check.
     */
    public void setBluetoothServiceWorker(TireBluetoothServiceWorker bluetoothServiceWorker) {
        this.bluetoothServiceWorker = bluetoothServiceWorker;
    }

}
