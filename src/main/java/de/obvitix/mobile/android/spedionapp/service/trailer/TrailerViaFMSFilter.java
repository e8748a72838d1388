/*
 * Decides from FMS data updates whether to attach a trailer or whether an observed one is still
 * present. Each update resolves an identification by looking up the reported trailer ID in the
 * preference mapping, falling back to the raw ID. With no trailer observed, identical consecutive
 * identifications are counted, and an attach check starts once the count reaches the threshold.
 * With a trailer observed, the first one is reported present or missing to the base filter.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.Trailer;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerIdMapping;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.util.Date;

public class TrailerViaFMSFilter extends AbstractTrailerFilter {

    /**
     * Consecutive updates that repeated bestFromlastScan, reset to 0 whenever the identification
     * changes.
     */
    protected int countScanningSameDevice = 0;
    protected String bestFromlastScan;
    /**
     * Start of the last attach check. Null lets a check start immediately.
     */
    protected Date lastTrailerIdentificationCheckStartTime;
    private ContextWrapper context;
    private IMainProcessingLogic mainProcessingLogic;
    private final DataProcessingService dataProcessingService;

    public TrailerViaFMSFilter(ContextWrapper context, IMainProcessingLogic mainProcessingLogic, DataProcessingService dataProcessingService, boolean isFilterForEnabling) {
        super(isFilterForEnabling, dataProcessingService);
        this.context = context;
        this.mainProcessingLogic = mainProcessingLogic;
        this.dataProcessingService = dataProcessingService;

        // Clears the shared static cache so the next update re-reads the mapping from preferences.
        TrailerIdMappingPrefLoader.reset();
    }

    private boolean isLastCheckLongAgo() {
        // True when no check has started yet or the last one began more than 120000 ms ago.
        if (lastTrailerIdentificationCheckStartTime == null || DateUtilities.isOlderThan(lastTrailerIdentificationCheckStartTime, 120000L)) {
            return true;
        } else {
            return false;
        }
    }

    public void fmsDataChanged(FmsData data) {
        if (data != null) {

            TrailerIdMapping idMapping = TrailerIdMappingPrefLoader.getTrailerIdMapping(getContext());
            String identification = null;
            if (idMapping != null && idMapping.trailers != null) {
                identification = idMapping.trailers.get(data.trailer_Id);
            }
            // An unmapped ID falls back to the raw FMS trailer ID, which may itself be null.
            if (identification ==null){
                identification = data.trailer_Id;
            }

            loadTrailersToObserve();

            if (trailersToObserve == null || trailersToObserve.size() == 0) {
                if (identification != null && identification.equals(bestFromlastScan)) {
                    // Example: a new ID sets the count to 0, the next ten identical updates raise
                    // it to 10, and the twelfth consecutive update starts the check.
                    if (countScanningSameDevice < getCountScanningSameDeviceToAttach()) {
                        countScanningSameDevice++;
                    } else if (countScanningSameDevice >= getCountScanningSameDeviceToAttach()) {
                        LogEx.v("TrailerFMS: sameAsLastScan attach " + identification);
                        countScanningSameDevice++;
                        // Later identical updates keep counting, but they retry only when no check
                        // is running and the last check is over two minutes old.
                        if (!isCheckAndAddTrailerByIdentificationRunning() && isLastCheckLongAgo()) {
                            //don't reattach many time
                            lastTrailerIdentificationCheckStartTime = DateUtilities.getActDateTime();
                            checkAndAddTrailerByIdentification(identification);
                        }
                    }
                } else {
                    //different device as before
                    LogEx.v("TrailerFMS: different");
                    // A null identification also lands here, because it never passes the equality
                    // test, so it restarts the count.
                    lastTrailerIdentificationCheckStartTime = null;
                    bestFromlastScan = identification;
                    countScanningSameDevice = 0;
                }
            } else {
                //trailer was attached
                LogEx.v("TrailerFMS:trailersToObserve " + identification);
                // While an attach check runs, the observed trailer is neither confirmed nor
                // reported missing.
                if (isCheckAndAddTrailerByIdentificationRunning()) {
                    LogEx.v("TrailerFMS: wait check is runnging " + identification);
                } else if (identification != null && isTrailerWithTag(trailersToObserve.get(0), identification)) {
                    //same device as attached
                    LogEx.v("TrailerFMS: same trailer => do nothing");
                    // Only the first observed trailer is compared, and any others in the list are
                    // ignored.
                    observedTrailerIsThere(trailersToObserve.get(0).getName());
                } else {
                    //another device as attached
                    LogEx.v("TrailerFMS: no or other: " + trailersToObserve.get(0).getName());
                    observedTrailerMissing(trailersToObserve.get(0));
                }
            }
        }
    }

    @Override
    ContextWrapper getContext() {
        return context;
    }

    /**
     * Fixed threshold of 10 supplied to the base filter.
     */
    @Override
    int getCountMissingSameDeviceToDetach() {
        return 10;
    }

    @Override
    int getCountScanningSameDeviceToAttach() {
        return 10;
    }

    @Override
    DataProcessingService getDataProcessingService() {
        return dataProcessingService;
    }

    @Override
    public IMainProcessingLogic getMainProcessingLogic() {
        return mainProcessingLogic;
    }
}
