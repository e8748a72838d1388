/*
 * Supplies trailer temperature responses to registered listeners, either by polling the backend on
 * its own handler thread or by converting trailer box data pushed from TrailerBoxServiceWorker,
 * depending on the configured source. Every new list passes through the state analyser, is stored
 * in the cache, and is then broadcast as getInfo(), which pairs the cached list with lastError.
 * start() creates the cache, analyser, handler and thread, so refreshData and the polling runnable
 * need it to have run first; before that, getInfo returns null. A trailer management change clears
 * the cache and the Bluetooth flags and then triggers a fresh fetch.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.temperature;

import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;

import de.obvitix.mobile.android.spedionapp.model.bundle.process.TrailerManagementProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleWithTrailers;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureError;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfo;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.temperature.TrailerTemperatureInfoResponse;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexErrorCode;
import de.obvitix.mobile.android.spedionapp.service.communication.rest.exceptions.RestfulSimpexException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.tire.RestfulSimpexInfoRetriever;
import de.obvitix.mobile.android.spedionapp.service.trailer.ITrailerManagementChangeListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.ITrailerBoxDataListener;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxData;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxDataToTrailerTemperatureConverter;
import de.obvitix.mobile.android.spedionapp.service.trailer.trailerbox.TrailerBoxServiceWorker;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class TrailerTemperatureServiceWorker implements IServiceWorker, ITrailerManagementChangeListener, ITrailerBoxDataListener {

    /**
     * Retry delay in milliseconds (three minutes), used after an unexpected exception or an
     * unrecognised backend error code instead of the regular interval.
     */
    private static final long UPDATE_INTERVAL_ON_RETRIEVAL_ERROR = 180000;
    private final TrailerBoxServiceWorker trailerBoxServiceWorker;
    /**
     * Listeners are called on whichever thread produced the update: the handler thread for backend
     * polling, or the caller of onTrailerBoxDataReceived for trailer box data.
     */
    private List<TrailerTemperatureInfoListener> listeners = new ArrayList<>();
    private TrailerTemperatureInfoCache cache;
    private TrailerTemperatureStateAnalyser trailerTemperatureStateAnalyser;
    private ContextWrapper contextWrapper;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Replaced from the preference in start(); until then, BACKEND applies.
     */
    private TemperatureInfoSource temperatureInfoSource = TemperatureInfoSource.BACKEND;
    private Boolean isDemoModeActive = false;
    /**
     * Milliseconds between backend polls; only positive values schedule repeat polls, and start()
     * loads it only for the BACKEND source.
     */
    private long updateInterval = -1;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the polls queued with it.
     */
    private Runnable retrieveRestfulSimpexTrailerTemperatureInfo = new Runnable() {
        @Override
        public void run() {
            retrieveRestfulSimpexTrailerTemperatureInfoSynchron();
        }
    };

    /**
     * Travels with the cached list in every response; a successful backend fetch or any trailer
     * box data clears it.
     */
    public TrailerTemperatureError lastError = null;

    /**
     * Set by the first trailer box data and cleared on each trailer management change;
     * checkForBluetoothErrors uses it to tell a silent device apart from a missing one.
     */
    private boolean hasReceivedDirectlyConnectedTemperatureDataSinceStart = false;
    /**
     * Null means the trailer box worker has not been asked yet; the answer is kept until the next
     * trailer management change.
     */
    private Boolean hasTrailerWithDirectlyConnectedTemperatureDevice = null;

    public TrailerTemperatureServiceWorker(ContextWrapper contextWrapper, TrailerBoxServiceWorker trailerBoxServiceWorker) {
        this.contextWrapper = contextWrapper;
        this.trailerBoxServiceWorker = trailerBoxServiceWorker;
    }

    /**
     * Sets lastError for the BLUETOOTH source when no readings are cached. No trailers gives
     * NO_TRAILER_ATTACHED, trailers without a temperature device give VehicleNotEquipped, and a
     * device that has sent nothing yet gives NO_BLUETOOTH_DATA_RECEIVED_SINCE_START. If data has
     * already arrived, lastError is left as it is.
     */
    private void checkForBluetoothErrors() {
        if (temperatureInfoSource == TemperatureInfoSource.BLUETOOTH) {
            VehicleWithTrailers vehicleWithTrailers = VehicleWithTrailers.loadFromPreference(contextWrapper);
            if(vehicleWithTrailers!=null && vehicleWithTrailers.hasTrailers()) {
                if (hasTrailerWithDirectlyConnectedTemperatureDevice == null) {
                    hasTrailerWithDirectlyConnectedTemperatureDevice = trailerBoxServiceWorker.isTrailerWithTemperatureDataDeviceAttached();
                }
                if (!hasTrailerWithDirectlyConnectedTemperatureDevice) {
                    lastError = TrailerTemperatureError.TrailerTemperatureVehicleNotEquipped;
                } else if (!hasReceivedDirectlyConnectedTemperatureDataSinceStart) {
                    lastError = TrailerTemperatureError.NO_BLUETOOTH_DATA_RECEIVED_SINCE_START;
                }
            } else {
                lastError = TrailerTemperatureError.NO_TRAILER_ATTACHED;
            }
        }
    }

    /**
     * Runs on the handler thread. Demo mode is checked before the source, and its generated data
     * passes through the same analyse, cache and notify path.
     */
    private void retrieveRestfulSimpexTrailerTemperatureInfoSynchron() {
        if (isDemoModeActive) {
            updateTrailerTemperatureInfo(RestfulSimpexInfoRetriever.createTrailerTemperatureInfoDemoData(contextWrapper));
            handler.removeCallbacks(retrieveRestfulSimpexTrailerTemperatureInfo);
            if (updateInterval > 0)
                handler.postDelayed(retrieveRestfulSimpexTrailerTemperatureInfo, updateInterval);
        } else if (temperatureInfoSource == TemperatureInfoSource.BACKEND) {
            try {
                LogEx.v("retrieveRestfulSimpexTrailerTemperatureInfoSynchron start");
                List<TrailerTemperatureInfo> trailerTemperatureInfoList = RestfulSimpexInfoRetriever.loadCurrentTrailerDetailsByVehicleIds(contextWrapper);
                // A null list leaves the cache and lastError unchanged, but the method still
                // reschedules the normal poll below.
                if (trailerTemperatureInfoList != null) {
                    updateTrailerTemperatureInfo(trailerTemperatureInfoList);
                    lastError = null;
                }
                LogEx.v("retrieveRestfulSimpexTrailerTemperatureInfoSynchron done "+trailerTemperatureInfoList);
            } catch (RestfulSimpexException e) {
                // The cache is reset and the method returns without rescheduling, so polling stops
                // until refreshData or a trailer management change posts a new run.
                if (e.getErrorCode() == RestfulSimpexErrorCode.TrailerTemperatureVehicleNotEquipped) {
                    LogEx.v("TrailerTemperatureVehicleNotEquiped");
                    cache.reset();
                    VehicleWithTrailers vehicleWithTrailers = VehicleWithTrailers.loadFromPreference(contextWrapper);
                    if(vehicleWithTrailers!=null && vehicleWithTrailers.hasTrailers()) {
                        updateTrailerTemperatureInfoError(TrailerTemperatureError.TrailerTemperatureVehicleNotEquipped);
                    } else {
                        updateTrailerTemperatureInfoError(TrailerTemperatureError.NO_TRAILER_ATTACHED);
                    }
                    return;
                } else if (e.getErrorCode() == RestfulSimpexErrorCode.TrailerTemperatureNoDataAvailable) {
                    LogEx.v("TrailerTemperatureNoDataAvaliable");
                    cache.reset();
                    updateTrailerTemperatureInfoError(TrailerTemperatureError.RESTFUL_SIMPEX_ERROR_TrailerTemperatureNoDataAvailable);
                } else {
                    LogEx.e(e);
                    updateTrailerTemperatureInfoError(TrailerTemperatureError.RESTFUL_SIMPEX_ERROR);
                    handler.postDelayed(retrieveRestfulSimpexTrailerTemperatureInfo, UPDATE_INTERVAL_ON_RETRIEVAL_ERROR);
                    return;
                }
            } catch (Exception e) {
                LogEx.e(e);
                handler.postDelayed(retrieveRestfulSimpexTrailerTemperatureInfo, UPDATE_INTERVAL_ON_RETRIEVAL_ERROR);
                return;
            }
            // Removing the runnable first drops a run that was queued meanwhile, so this path does
            // not start a second poll cycle.
            handler.removeCallbacks(retrieveRestfulSimpexTrailerTemperatureInfo);
            if (updateInterval > 0)
                handler.postDelayed(retrieveRestfulSimpexTrailerTemperatureInfo, updateInterval);
        }
    }

    /**
     * A null list is ignored. The analyser writes the state fields into the entries before they
     * are cached, and listeners are notified last so that getInfo already sees the new list.
     */
    private void updateTrailerTemperatureInfo(List<TrailerTemperatureInfo> trailerTemperatureInfoList) {
        if (trailerTemperatureInfoList != null) {
            trailerTemperatureStateAnalyser.analyse(trailerTemperatureInfoList);
            cache.updateTrailerTemperatureInfo(trailerTemperatureInfoList);
            notifyListeners(getInfo());
        }
    }

    /**
     * The cache is left as it is, so the response pairs whatever list is stored (null after a
     * reset) with the new error.
     */
    private void updateTrailerTemperatureInfoError(TrailerTemperatureError error) {
        lastError = error;
        notifyListeners(getInfo());
    }

    /**
     * When no list is cached, the Bluetooth check may overwrite lastError. For example, with
     * source BLUETOOTH, a trailer attached, a device present and no data yet, the response is
     * (null, NO_BLUETOOTH_DATA_RECEIVED_SINCE_START).
     */
    public TrailerTemperatureInfoResponse getInfo() {
        if (cache != null) {
            List<TrailerTemperatureInfo> trailerTemperatureInfoList = cache.getTrailerTemperatureInfo();
            if (trailerTemperatureInfoList == null) {
                checkForBluetoothErrors();
            }
            return new TrailerTemperatureInfoResponse(trailerTemperatureInfoList, lastError);
        } else {
            return null;
        }
    }

    @Override
    public boolean isEnabled() {
        // Both module switches must be on. refreshData checks this each time, but start() does
        // not.
        return PrefsHelper.loadBooleanPref(contextWrapper, "TRAILER_MANAGMENT_MODUL_ENABLED") && PrefsHelper.loadBooleanPref(contextWrapper, "TRAILER_TEMPERATURE_MODULE_ENABLED");
    }

    @Override
    public void dispose() {
    }

    public void notifyListeners(TrailerTemperatureInfoResponse response) {
        for (TrailerTemperatureInfoListener listener : listeners) {
            listener.onTrailerTemperatureInfoUpdate(response);
        }
    }

    @Override
    public void onTrailerBoxDataReceived(TrailerBoxData oldTrailerBoxData, TrailerBoxData trailerBoxData) {
        lastError = null;
        hasReceivedDirectlyConnectedTemperatureDataSinceStart = true;
        List<TrailerTemperatureInfo> trailerTemperatureInfoList = new ArrayList<>();
        trailerTemperatureInfoList.add(TrailerBoxDataToTrailerTemperatureConverter.convert(trailerBoxData, contextWrapper));
        updateTrailerTemperatureInfo(trailerTemperatureInfoList);
    }

    @Override
    public void onTrailerManagementProcessBundle(TrailerManagementProcessBundle bundle) {
        if (cache != null) {
            cache.reset();
            refreshData();
        }
        hasReceivedDirectlyConnectedTemperatureDataSinceStart = false;
        hasTrailerWithDirectlyConnectedTemperatureDevice = null;
    }

    /**
     * Cancels any pending poll and queues an immediate one. It does nothing when the module is
     * disabled or the source is BLUETOOTH.
     */
    public void refreshData() {
        if (isEnabled() && temperatureInfoSource == TemperatureInfoSource.BACKEND) {
            handler.removeCallbacks(retrieveRestfulSimpexTrailerTemperatureInfo);
            handler.post(retrieveRestfulSimpexTrailerTemperatureInfo);
        }
    }

    public void registerListener(TrailerTemperatureInfoListener listener) {
        listeners.add(listener);
    }

    @Override
    public void start() {
        isDemoModeActive = PrefsHelper.loadBooleanPref(contextWrapper, "DEMO_MODUS_ENABLED", false);
        cache = new TrailerTemperatureInfoCache(false);
        trailerTemperatureStateAnalyser = new TrailerTemperatureStateAnalyser(contextWrapper);
        temperatureInfoSource = TemperatureInfoSource.loadFromPref(contextWrapper);
        handlerThread = new HandlerThread("TrailerTemperatureServiceWorkerHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The first backend poll happens one interval after start. With an interval of zero or
        // less, only refreshData triggers a fetch.
        if (temperatureInfoSource == TemperatureInfoSource.BACKEND) {
            updateInterval = PrefsHelper.loadLongPref(contextWrapper, "TRAILER_TEMPERATURE_ONLINE_REFRESH_INTERVALL", -1);
            if (updateInterval > 0) {
                handler.postDelayed(retrieveRestfulSimpexTrailerTemperatureInfo, updateInterval);
            }
        } else if (temperatureInfoSource == TemperatureInfoSource.BLUETOOTH) {
            if (trailerBoxServiceWorker != null) {
                trailerBoxServiceWorker.registerListener(this);
            }
        }
    }

    @Override
    public void stop() {
        if (handlerThread != null)
            handlerThread.quit();
        if (handler != null)
            handler.removeCallbacks(retrieveRestfulSimpexTrailerTemperatureInfo);
        if (trailerBoxServiceWorker != null)
            trailerBoxServiceWorker.removeListener(this);
    }

    public void unregisterListener(TrailerTemperatureInfoListener listener) {
        listeners.remove(listener);
    }
}
