/*
 * Runs automatic trailer detection from FMS vehicle data. While the worker is registered, every
 * FMS data change goes to a TrailerViaFMSFilter, which does all the detection work. start
 * registers the worker as an FMS data listener and stop unregisters it. reloadTrailers asks the
 * filter to refresh its vehicle management data. Whether the worker is enabled comes from a
 * boolean preference.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class TrailerAttachViaFMSServiceWorker implements IServiceWorker, IFmsDataListener {

    protected boolean isStarted = false;
    protected final SeperateThreadHandler separateThreadHandler;
    private final IFmsManager fmsManager;
    private final TrailerViaFMSFilter filter;

    protected final ContextWrapper contextWrapper;
    protected final DataProcessingService dataProcessingService;


    public TrailerAttachViaFMSServiceWorker(DataProcessingService dataProcessingService, IFmsManager fmsManager, IMainProcessingLogic mainProcessingLogic, ContextWrapper context) {
        this.separateThreadHandler = new SeperateThreadHandler("TrailerServiceWorker ");
        this.fmsManager = fmsManager;
        this.contextWrapper = context;
        this.dataProcessingService = dataProcessingService;
        filter = new TrailerViaFMSFilter(context, mainProcessingLogic, dataProcessingService, false);
        LogEx.v("FMSTrailer: init");
    }

    @Override
    public void start() {
        isStarted = true;
        // After this call, FMS updates reach onFmsDataChange and so reach the filter.
        fmsManager.registerFmsDataListener(this);
        LogEx.v("FMSTrailer: start");
    }

    @Override
    public void stop() {
        LogEx.v("FMSTrailer stop");
        // Unregistering first means no further data reaches the filter once stop returns.
        fmsManager.unregisterFmsDataListener(this);
        isStarted = false;
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isEnabled() {
        // The preference is read on every call, so a change applies the next time it is checked.
        return PrefsHelper.loadBooleanPref(contextWrapper, "TRAILER_MANAGEMENT_AUTOMATIC_FMS_TRAILER_DETECTION_NORMAL_VERSION_ENABLED");
    }

    public void reloadTrailers() {
        // Lets callers refresh the filter's vehicle management data without restarting the worker.
        filter.reloadVehicleManagementData();
    }

    @Override
    public void onFmsDataChange(FmsData nextData) {

        // No filtering happens here; every update, whatever its content, is passed on to the
        // filter as received.
        filter.fmsDataChanged(nextData);
    }

    @Override
    public void onFmsDataTimeout() {

    }
}
