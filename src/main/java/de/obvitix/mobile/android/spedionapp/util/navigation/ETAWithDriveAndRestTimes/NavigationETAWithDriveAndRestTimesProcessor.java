/*
 * Periodically works out how much drive and rest times delay the current navigation ETA, then
 * sends the result as an action message and publishes it through the navigation info publisher.
 * start registers this object as an analysis listener and posts the runnable on its own handler
 * thread 5 seconds later. Each run reads the current ETA, asks the analysis service for the delay
 * over the remaining driving time up to the forecast limit, and then sends and saves the result or
 * resets the published info to null. The run then reposts itself after the configured interval. A
 * finished remote download triggers an immediate run, and stop removes the pending run, destroys
 * the thread and unregisters the listener.
 */
package de.obvitix.mobile.android.spedionapp.util.navigation.ETAWithDriveAndRestTimes;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DriveAndRestTimesDelayResult;
import de.obvitix.mobile.android.spedionapp.service.dtoc.DtcoDriveAndRestTimesAnalysisService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.IDtcoAnalysisListener;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.DriveAndRestTimesDelayEntry;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.navigation.INavigationInfoPublisher;
import de.obvitix.mobile.android.spedionapp.util.navigation.etaAttachment.EtaDartAttachment;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.datetime.Stopwatch;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.navigation.base.destination.ETAInfo;

public class NavigationETAWithDriveAndRestTimesProcessor implements IDtcoAnalysisListener {
    private ContextWrapper contextWrapper;
    private INavigationInfoPublisher navigationInfoPublisher;
    private SeperateThreadHandler seperateThreadHandler;
    private DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService;
    private IMainProcessingLogic mainProcessingLogic;
    /**
     * Null means not yet evaluated; isEnabled fills it on the first call, and later preference
     * changes are not seen by this instance.
     */
    private Boolean isEnabled = null;

    /**
     * Runs on the handler thread and reposts itself at its end, so at most one chain of runs is
     * active as long as triggerManually removes the pending one first.
     */
    private Runnable ETAWithDriveAndRestRunnable = new Runnable() {
        public void run() {
            try {
                LogEx.v("DriveAndRestTimesDelay - run");
                ETAInfo currentETAInfo = navigationInfoPublisher.getCurrentETAInfo();
                // Without an analysis service nothing is computed, and the runnable is not
                // reposted, so the loop ends.
                if (driveAndRestTimesAnalysisService != null) {
                    if (currentETAInfo != null && currentETAInfo.isValid()) {

                        Duration etaDuration = currentETAInfo.getDurationUntilETATime();

                        logDelayMessage("*****************************");
                        logDelayMessage("Eta = " + DateUtilities.toString(currentETAInfo.getArrivalTime()) + " ETA-Dur = " + etaDuration);

                        // Only a positive remaining duration is analysed; zero is logged as
                        // negative as well and clears the published info.
                        if (etaDuration.getDuration() > 0) {
                            Stopwatch sw = new Stopwatch();
                            sw.Start();

                            DriveAndRestTimesDelayResult delayResult = driveAndRestTimesAnalysisService.getDriveAndRestTimesDelay(etaDuration, getForecastLimit());

                            sw.Stop();
                            // A null result means no drive and rest time data, which clears the
                            // published info rather than keeping an older value.
                            if (delayResult != null) {
                                logDelayMessage("Total Delay: " + delayResult.getTotalDelay() + " ForecastLimitReached:" + delayResult.isForecastLimitReached + " CalcTime=" + sw.getElapsedMilliseconds());

                                if (delayResult.getTotalDelay().getDuration() > 0) {
                                    logDelayMessage("Delays:");
                                    for (DriveAndRestTimesDelayEntry entry : delayResult.getDelays()) {
                                        logDelayMessage(" -  " + entry);
                                    }
                                }

                                // The message is sent before the info is published; both use the
                                // same etaDuration and delayResult, so they describe the same
                                // calculation.
                                sendETAWithDriveAndRestTimes(etaDuration, delayResult);
                                saveETAWithDriveAndRestTimes(etaDuration, delayResult, currentETAInfo);
                            } else {
                                logDelayMessage("No drive and rest times available");
                                resetETAWithDriveAndRestTimes();
                            }
                        } else {
                            logDelayMessage("ETA is negative");
                            resetETAWithDriveAndRestTimes();
                        }
                    } else {
                        LogEx.v("DriveAndRestTimesDelay - No Eta available");
                        resetETAWithDriveAndRestTimes();
                    }
                    // Reached on every path inside the service branch, including resets, so a
                    // missing ETA keeps polling at the same interval.
                    seperateThreadHandler.getHandler().postDelayed(ETAWithDriveAndRestRunnable, getProcessingInterval());
                }

            } catch (Exception e) {
                // When the body throws, the published info is cleared but this catch does not
                // repost, so no further periodic run is scheduled from this run.
                logDelayMessage("Exception at calc eta delay : " + e.getMessage() + LogHelper.getStackTrace(e));
                resetETAWithDriveAndRestTimes();
            }
        }
    };

    private Duration getForecastLimit() {
        // Default 86400000 ms, which is 24 hours; this caps how far ahead the analysis looks.
        return new Duration(PrefsHelper.loadLongPref(contextWrapper, "NAVIGATION_ETA_WITH_DART_PROCESSING_FORECAST_LIMIT", 86400000L));
    }

    private long getProcessingInterval() {
        // Default 5 * 60 * 1000 = 300000 ms, so runs follow each other every 5 minutes unless the
        // preference says otherwise.
        return PrefsHelper.loadLongPref(contextWrapper, "NAVIGATION_ETA_WITH_DART_PROCESSING_INTERVAL", 5 * 60 * 1000L);
    }

    public NavigationETAWithDriveAndRestTimesProcessor(INavigationInfoPublisher navigationInfoPublisher, DtcoDriveAndRestTimesAnalysisService driveAndRestTimesAnalysisService, IMainProcessingLogic mainProcessingLogic, ContextWrapper contextWrapper) {
        this.driveAndRestTimesAnalysisService = driveAndRestTimesAnalysisService;
        // The handler thread object is created here but only set up by init in start.
        this.seperateThreadHandler = new SeperateThreadHandler("NavigationETAWithDriveAndRestTimesProcessor");
        this.contextWrapper = contextWrapper;
        this.navigationInfoPublisher = navigationInfoPublisher;
        this.mainProcessingLogic = mainProcessingLogic;
        this.isEnabled = null;
        LogEx.v("DriveAndRestTimesDelay - init");
    }

    public boolean isEnabled() {
        if (isEnabled == null) {
            // True only when an analysis service exists and the preference is set.
            isEnabled = (driveAndRestTimesAnalysisService != null && PrefsHelper.loadBooleanPref(contextWrapper, "NAVIGATION_ETA_WITH_DART_PROCESSING_ENABLED"));
        }
        return isEnabled;
    }

    public void start() {
        if (isEnabled()) {


            if (driveAndRestTimesAnalysisService != null) {
                driveAndRestTimesAnalysisService.register(this);
            }

            // Posting needs both the service and the publisher, because the runnable reads the ETA
            // from the publisher.
            if (driveAndRestTimesAnalysisService != null && navigationInfoPublisher != null) {

                seperateThreadHandler.init();
                // The first calculation runs 5 seconds after start instead of at once.
                seperateThreadHandler.getHandler().postDelayed(ETAWithDriveAndRestRunnable, 5 * 1000L);
                LogEx.v("DriveAndRestTimesDelay - start");
            } else {
                LogEx.v("DriveAndRestTimesDelay - driveAndRestTimesAnalysisService is not -> no need to start");
            }
        } else {
            LogEx.v("DriveAndRestTimesDelay - is disabled");
        }
    }

    public void stop() {
        if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null) {
            seperateThreadHandler.getHandler().removeCallbacks(ETAWithDriveAndRestRunnable);
            seperateThreadHandler.destroy();
        }

        if (driveAndRestTimesAnalysisService != null) {
            driveAndRestTimesAnalysisService.unRegister(this);
        }
    }

    public void triggerManually() {
        try {
            if (isEnabled() && seperateThreadHandler != null) {
                LogEx.v("DriveAndRestTimesDelay - triggerManually");
                // Removing before posting replaces a pending delayed run with an immediate one,
                // and that run reposts with the normal interval, so runs do not double up.
                seperateThreadHandler.getHandler().removeCallbacks(ETAWithDriveAndRestRunnable);
                seperateThreadHandler.getHandler().post(ETAWithDriveAndRestRunnable);
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    private void resetETAWithDriveAndRestTimes() {
        // Null tells the publisher that no delay-adjusted ETA is currently valid.
        navigationInfoPublisher.setETAWithDriveAndRestTimesInfo(null);
    }

    private void saveETAWithDriveAndRestTimes(Duration etaDuration, DriveAndRestTimesDelayResult delayResult, ETAInfo currentETAInfo) {
        ETAWithDriveAndRestTimesInfo etaWithDriveAndRestTimesInfo = new ETAWithDriveAndRestTimesInfo();
        etaWithDriveAndRestTimesInfo.setTimestamp(delayResult.timeStamp);
        etaWithDriveAndRestTimesInfo.setTotalDelay(delayResult.getTotalDelay());
        etaWithDriveAndRestTimesInfo.setRequiredEtaDrivingTime(etaDuration);
        etaWithDriveAndRestTimesInfo.setForecastLimitReached(delayResult.isForecastLimitReached);
        // The destination hash lets hasSameDestinationLikeETAInfo detect later that navigation has
        // switched to another destination.
        etaWithDriveAndRestTimesInfo.setDestinationHash(currentETAInfo.getDestination().getMD5());
        etaWithDriveAndRestTimesInfo.setCrewModeActive(delayResult.isCrewModeActive);
        navigationInfoPublisher.setETAWithDriveAndRestTimesInfo(etaWithDriveAndRestTimesInfo);
    }

    private void sendETAWithDriveAndRestTimes(Duration etaDuration, DriveAndRestTimesDelayResult delayResult) {
        if (delayResult != null) {
            // Durations are sent as the decimal text of getDuration(), and booleans as "true" or
            // "false".
            Action action = ActionDefinitionBuilder.getInstance(contextWrapper).getStaticActionDefinition(StaticActionDefinitionTypes.NavigationETAWithDART).getAction(contextWrapper);
            action.addAnyAttribute("EtaDartTotalDelay", delayResult.getTotalDelay().getDuration() + "");
            action.addAnyAttribute("EtaDartRequiredDrivingTime", etaDuration.getDuration() + "");
            action.addAnyAttribute("EtaDartForecastLimitReached", delayResult.isForecastLimitReached + "");
            action.addAnyAttribute("EtaDartIsCrewModeActive", delayResult.isCrewModeActive + "");
            action.addAnyAttribute("EtaDartTimestamp", DateUtilities.toString(delayResult.timeStamp));

            // The detailed delay list is attached only when the result has delays; the totals are
            // always sent.
            if (delayResult.hasDelays()) {
                EtaDartAttachment attachment = new EtaDartAttachment(delayResult);
                action.addAttachmentToList(attachment);
            }

            mainProcessingLogic.send(action);
            logDelayMessage("Send EtaWithDart Msg");
        }
    }

    /**
     * Each message goes both to a dedicated large log file and to the verbose log with a common
     * prefix.
     */
    private static void logDelayMessage(String s) {
        writeDriveAndRestTimesDelayLog(s);
    }

    private static void writeDriveAndRestTimesDelayLog(String s) {
        LogFileWriter.writeLargeLog(s, "DriveAndRestTimesDelayLog.txt");
        LogEx.v("DriveAndRestTimesDelay - " + s);
    }

    /**
     * Finished or reset analyses are ignored; only a finished remote download causes a
     * recalculation.
     */
    @Override
    public void onAnalysisFinished(IDtcoAnalysisResult dtcoAnalysisResult) {
    }

    @Override
    public void onAnalysisReset(CardSlot cardSlot) {
    }

    @Override
    public void onRemoteDownloadFinished() {
        // Called on the listener's thread, this only posts the runnable, and the calculation
        // itself runs on the handler thread.
        triggerManually();
    }
}
