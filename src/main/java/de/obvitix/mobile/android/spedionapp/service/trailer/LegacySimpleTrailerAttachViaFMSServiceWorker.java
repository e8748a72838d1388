/*
 * Passes every FMS data update to a TrailerViaFMSFilter while the simple-version trailer detection
 * preference is on. start sets isStarted and registers this worker with the IFmsManager. stop
 * unregisters it and clears the flag, so updates reach the filter only between those two calls.
 * Timeouts are ignored.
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

public class LegacySimpleTrailerAttachViaFMSServiceWorker implements IServiceWorker, IFmsDataListener {


    /* Data Members */
    protected boolean isStarted = false;

    /* Dependencies */
    private final IFmsManager fmsManager;

    /* Context Dependencies */
    protected final ContextWrapper contextWrapper;

    private final TrailerViaFMSFilter filter;

    /* Infrastructure */
    protected final SeperateThreadHandler separateThreadHandler = new SeperateThreadHandler("TrailerServiceWorker ");

    protected final DataProcessingService dataProcessingService;

    public LegacySimpleTrailerAttachViaFMSServiceWorker(DataProcessingService dataProcessingService, IFmsManager fmsManager, IMainProcessingLogic messageProcessingLogic, ContextWrapper cw) {

        this.fmsManager = fmsManager;
        this.contextWrapper = cw;
        this.dataProcessingService = dataProcessingService;

        // The processing-logic argument is used only to build this filter and is not kept in a
        // field of its own.
        this.filter = new TrailerViaFMSFilter(cw, messageProcessingLogic, dataProcessingService, true);
    }

    /*
     * (non-Javadoc)
     * @see de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(contextWrapper, "TRAILER_MANAGEMENT_AUTOMATIC_FMS_TRAILER_DETECTION_SIMPLE_VERSION_ENABLED");
    }

    /*
     * (non-Javadoc)
     * @see IServiceWorker#dispose()
     */
    @Override
    public void dispose() {
    }

    /*
     * (non-Javadoc)
     * @see IFmsDataListener#onFmsDataChange(FmsData)
     */
    @Override
    public void onFmsDataChange(FmsData fmsData) {

        // There is no null check here, so the filter receives exactly what the FMS manager passes,
        // including null.
        this.filter.fmsDataChanged(fmsData);
    }

    @Override
    public void onFmsDataTimeout() {
        /* Nothing to handle on timeout */
    }

    /*
     * (non-Javadoc)
     * @see IServiceWorker#start()
     */
    @Override
    public void start() {

        // The flag is set before registering and cleared after unregistering in stop, so it is
        // already true when the first update can arrive.
        this.isStarted = true;

        fmsManager.registerFmsDataListener(this);
        LogEx.v("FMSTrailer: start");
    }

    /*
     * (non-Javadoc)
     * @see IServiceWorker#stop()
     */
    @Override
    public void stop() {

        LogEx.v("FMSTrailer stop");
        // Unregistering first and clearing isStarted afterwards reverses the order used in start.
        this.fmsManager.unregisterFmsDataListener(this);

        this.isStarted = false;
    }

}
