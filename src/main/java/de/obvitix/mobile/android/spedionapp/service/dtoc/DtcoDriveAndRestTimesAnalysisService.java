/*
 * Keeps one tachograph activity list per card slot, driver and co-driver, and analyses their drive
 * and rest times. The lists are filled from remote-download driver files in setFile and extended
 * with live work-status changes from the FMS listener. Analyses run on a dedicated handler thread
 * every 15 seconds and on demand, and each result comes back through onResult, which adds driver
 * and connection data before notifying listeners. The constructor must have created the handler,
 * which needs the module enabled and an FMS manager, before start() is called. Lists and file
 * infos are saved to storage and restored on start, and getDriveAndRestTimesDelay forecasts the
 * rest delays needed for a required driving time by recursively simulating driving and rest on
 * cloned lists.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.data.CoDrivers;
import de.obvitix.mobile.android.spedionapp.model.data.Driver;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.IServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.dtoc.location.DriveAndRestTimesLocationService;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.DriveAndRestTimesDelayEntry;
import de.obvitix.mobile.android.spedionapp.service.dtoc.task.IRemoteDownloadTask;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.handler.SeperateThreadHandler;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.datetime.Duration;
import de.obvitix.mobile.base.utils.fms.ActivityType;
import de.obvitix.mobile.base.utils.log.LogHelper;
import de.obvitix.mobile.dtco.analysis.DTCOConnectionState;
import de.obvitix.mobile.dtco.analysis.DriveAndRestStateThresholds;
import de.obvitix.mobile.dtco.analysis.DtcoActivityDataAnalysator;
import de.obvitix.mobile.dtco.analysis.DtcoActivityDataAnalysisException;
import de.obvitix.mobile.dtco.analysis.IDtcoActivityAnalysisResultListener;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisAlgorithmSettingsWithTemplates;
import de.obvitix.mobile.dtco.analysis.algorithm.DTCOAnalysisContext;
import de.obvitix.mobile.dtco.analysis.algorithm.filterDefinition.DtcoViewFilterDefinition;
import de.obvitix.mobile.dtco.analysis.data.activity.AbstractActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.CardSlot;
import de.obvitix.mobile.dtco.analysis.data.activity.DrivingState;
import de.obvitix.mobile.dtco.analysis.data.activity.DtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivity;
import de.obvitix.mobile.dtco.analysis.data.activity.IDtcoActivityList;
import de.obvitix.mobile.dtco.analysis.data.activity.driverCard.DriverCardActivityList;
import de.obvitix.mobile.dtco.analysis.data.places.DriverCardPlacesList;
import de.obvitix.mobile.dtco.analysis.data.result.DtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResult;
import de.obvitix.mobile.dtco.analysis.data.result.IDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DailyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.DoubleWeekDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.drivingTime.WeeklyDrivingTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.restTime.DrivingPauseDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.analysis.data.result.workTime.DailyWorkTimeDtcoAnalysisResultEntry;
import de.obvitix.mobile.dtco.file.IDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFile;
import de.obvitix.mobile.dtco.file.driver.DriverDtcoFileInfo;
import de.obvitix.mobile.dtco.file.driver.IDriverDtcoFile;
import de.obvitix.mobile.dtco.file.driver.parts.sub.activity.CardState;
import de.obvitix.mobile.dtco.model.driverInput.IDriveAndRestDriverInputRepository;
import de.obvitix.mobile.dtco.model.location.ILocationService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import junit.framework.Assert;

public class DtcoDriveAndRestTimesAnalysisService implements IServiceWorker, IDtcoRemoteDownloadFinishedListener, IDtcoActivityAnalysisResultListener {

    /**
     * Delay between periodic analyses in milliseconds: 15 * 1000 = 15000, so each slot is
     * re-analysed roughly every 15 seconds while started.
     */
    private static final int ANALYSIS_PERIOD = 15 * 1000;

    private final ContextWrapper context;
    private final IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository;
    private IFmsManager fmsManager;
    private boolean isStarted = false;
    private SeperateThreadHandler seperateThreadHandler;
    /**
     * Per-slot state for the driver slot. The field is final and reset in place, so the runnables
     * and the FMS listener always see the same instance.
     */
    private final DtcoRemoteDownloadAnalysisInfo driver1DtcoRemoteDownloadAnalysisInfo = new DtcoRemoteDownloadAnalysisInfo();
    /**
     * Per-slot state for the co-driver slot, handled the same way as the driver slot but stored
     * under separate storage keys.
     */
    private final DtcoRemoteDownloadAnalysisInfo driver2DtcoRemoteDownloadAnalysisInfo = new DtcoRemoteDownloadAnalysisInfo();
    private final ILocationService locationService;
    /**
     * A copy-on-write list lets the notify loops iterate a snapshot, so a listener may register or
     * unregister from inside a callback without breaking the loop.
     */
    private final List<IDtcoAnalysisListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * When set, the delay forecast asserts that simulated steps after the first never report a
     * negative remaining time, and it exposes the final simulated activity lists on the result.
     */
    public boolean unitTestModeActive = false;
    /**
     * Guards appending to, re-timing and cloning the activity lists, because the FMS callback
     * thread and the analysis handler thread both touch them.
     */
    private final ReentrantLock activityListLock = new ReentrantLock();

    /**
     * Turns live FMS work-status changes into new activities at the end of each slot's list, as
     * long as the connection has held since the last remote download.
     */
    private final IFmsDataListener fmsDataListener = new IFmsDataListener() {
        @Override
        public void onFmsDataChange(FmsData fmsData) {
            // The lock spans the whole callback, so closing the old activity and appending the new
            // one happen as one step, as seen by the cloning in analyseFile.
            activityListLock.lock();
            try {
                // This check only logs. Data with a tachograph time more than two hours ahead of
                // device time is still processed below.
                if (fmsData != null && fmsData.getD8TCOTime() != null) {
                    if (isTimeinFuture(fmsData.getD8TCOTime(), DateUtilities.getActDateTime())) {
                        LogEx.e("D8TCOTime is in future - " + DateUtilities.toString(fmsData.getD8TCOTime()));

                        writeLogEntry("D8TCOTime is in future - " + DateUtilities.toString(fmsData.getD8TCOTime()) + "\n" +
                                fmsData.RAW_STRING_FROM_FMS);
                    }
                }

                // Crew mode needs both slots present with a known work status; any other
                // combination, including null fmsData, counts as single driving.
                DrivingState drivingState = DrivingState.Single;
                if (fmsData != null && fmsData.isD8TCODriver1Present() && fmsData.getD8TCODriver1WorkStatus() != null &&
                        fmsData.isD8TCODriver2Present() && fmsData.getD8TCODriver2WorkStatus() != null) {
                    drivingState = DrivingState.Crew;
                }

                if (fmsData != null && fmsData.isD8TCODriver1Present() && fmsData.getD8TCODriver1WorkStatus() != null) {
                    if (driver1DtcoRemoteDownloadAnalysisInfo.activityList != null) {
                        IDtcoActivity last = driver1DtcoRemoteDownloadAnalysisInfo.activityList.getLast();
                        // A new activity is added only when a list is loaded, its last entry
                        // exists, no disconnect has happened since the download, and the reported
                        // status differs. The same status again changes nothing here; analyseFile
                        // later extends the open activity to now.
                        if (last != null && driver1DtcoRemoteDownloadAnalysisInfo.remoteDLWithoutDisconnect && last.getActivityType() != fmsData.getD8TCODriver1WorkStatus()) {
                            LogEx.v("Driver 1 New Activity = " + fmsData.getD8TCODriver1WorkStatus());

                            // The previous activity ends at the tachograph timestamp. The new one
                            // starts there and gets a provisional end of 23:59:59 on the same day,
                            // which analyseFile later moves to the current time. The card state is
                            // carried over from the previous activity.
                            last.setEndTime(fmsData.getD8TCOTime());
                            DtcoActivity currentActivity = new DtcoActivity(fmsData.getD8TCODriver1WorkStatus(),
                                    drivingState,
                                    CardSlot.Driver,
                                    fmsData.getD8TCOTime(),
                                    DateUtilities.toDateAt235959(fmsData.getD8TCOTime()),
                                    last.getCardState());
                            // Marks the activity as coming from the live FMS feed rather than from
                            // a downloaded file.
                            currentActivity.setD8(true);
                            driver1DtcoRemoteDownloadAnalysisInfo.activityList.getList().add(currentActivity);
                            // Only posts to the handler, so the analysis itself runs after this
                            // callback has released the lock.
                            analyseDriver1();
                        }
                    }
                }

                if (fmsData != null && fmsData.isD8TCODriver2Present() && fmsData.getD8TCODriver2WorkStatus() != null) {
                    if (driver2DtcoRemoteDownloadAnalysisInfo.activityList != null) {
                        IDtcoActivity last = driver2DtcoRemoteDownloadAnalysisInfo.activityList.getLast();
                        // Same rules as for the driver slot, but this activity is recorded in the
                        // co-driver card slot.
                        if (last != null && driver2DtcoRemoteDownloadAnalysisInfo.remoteDLWithoutDisconnect && last.getActivityType() != fmsData.getD8TCODriver2WorkStatus()) {
                            LogEx.v("Driver 2 New Activity = " + fmsData.getD8TCODriver2WorkStatus());

                            last.setEndTime(fmsData.getD8TCOTime());
                            DtcoActivity currentActivity = new DtcoActivity(fmsData.getD8TCODriver2WorkStatus(),
                                    drivingState,
                                    CardSlot.CoDriver,
                                    fmsData.getD8TCOTime(),
                                    DateUtilities.toDateAt235959(fmsData.getD8TCOTime()),
                                    last.getCardState());
                            currentActivity.setD8(true);
                            driver2DtcoRemoteDownloadAnalysisInfo.activityList.getList().add(currentActivity);
                            analyseDriver2();
                        }
                    }
                }
            } finally {
                activityListLock.unlock();
            }
        }

        // Timeouts are ignored, so the lists and connection flags keep their last state until new
        // data or a reset arrives.
        @Override
        public void onFmsDataTimeout() {

        }
    };

    /**
     * Derives the connection state shown with a slot's result from the latest FMS data. Not
     * connected gives NOT_CONNECTED. A connection with the card missing from this result's slot
     * gives the slot-specific no-card state. Both of these clear remoteDLWithoutDisconnect, which
     * stops live appends until the next download. A connection with the card present gives
     * CONNECTED, or CONNECTED_WAIT_FOR_REMOTE_DL once the flag is already cleared. Without a
     * result it does nothing.
     */
    private void addConnectionStateToResult(DtcoRemoteDownloadAnalysisInfo info, FmsData fmsData) {
        if (info.analysisResult != null) {
            if (fmsData != null && fmsData.isConnectedToDTCO()) {
                if (isCorrectDriverCardInSlot(info, fmsData)) {
                    if (info.remoteDLWithoutDisconnect)
                        info.analysisResult.setConncetionState(DTCOConnectionState.CONNECTED);
                    else
                        info.analysisResult.setConncetionState(DTCOConnectionState.CONNECTED_WAIT_FOR_REMOTE_DL);
                } else {
                    info.remoteDLWithoutDisconnect = false;
                    if (info.analysisResult.getCardSlot() == CardSlot.Driver) {
                        info.analysisResult.setConncetionState(DTCOConnectionState.CONNECTED_NO_SMART_CARD_IN_SLOT_1);
                    } else {
                        info.analysisResult.setConncetionState(DTCOConnectionState.CONNECTED_NO_SMART_CARD_IN_SLOT_2);
                    }
                }
            } else {
                info.remoteDLWithoutDisconnect = false;
                info.analysisResult.setConncetionState(DTCOConnectionState.NOT_CONNECTED);
            }
        }
    }

    /**
     * Copies the download date, driver names and card number from the file onto the result and
     * returns that same instance. If either argument is null, the result is returned unchanged,
     * which may itself be null.
     */
    public static IDtcoAnalysisResult addDriverInfosToResult(
            IDtcoAnalysisResult analysisResult, IDriverDtcoFile driverFile) {
        if (analysisResult != null && driverFile != null) {
            analysisResult.setDownloadDate(driverFile.getDownloadDate());

            analysisResult.setDriverFirstName(driverFile.getDriverFirstName());
            analysisResult.setDriverLastName(driverFile.getDriverLastName());
            analysisResult.setDriverCardNumber(driverFile.getCardNumber());
        }

        return analysisResult;
    }

    /**
     * Analyses generated demo activities with a fixed card number and country codes. The result
     * arrives in onResult without file info, where demo mode fills in placeholder driver data.
     */
    private void analyseDemoData(DtcoRemoteDownloadAnalysisInfo info) {
        AbstractActivityList activityList = DTCODemoDataCreator.createDemoActivityList();
        DTCOAnalysisContext analysisContext = new DTCOAnalysisContext("DF012345678901234", "DE", "DE");
        info.activityDataAnalysator.analyse(activityList, analysisContext);
    }

    /**
     * A no-op when the constructor did not create the handler. Each call queues another run, so
     * repeated triggers can analyse the same slot several times in a row.
     */
    private void analyseDriver1() {
        if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null) {
            seperateThreadHandler.getHandler().post(analyseDriver1FileRunnable);
        }
    }

    private void analyseDriver2() {
        if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null) {
            seperateThreadHandler.getHandler().post(analyseDriver2FileRunnable);
        }
    }

    /**
     * Runs on the handler thread. It needs file info and a non-empty list for the slot; otherwise
     * only the driver slot falls back to demo data when demo mode is on. Any exception is logged
     * and swallowed, so periodic scheduling continues.
     */
    private void analyseFile(DtcoRemoteDownloadAnalysisInfo info, boolean isDriver1) {
        try {
            if (info.driverDtcoFileInfo != null && info.activityList != null && info.activityList.getList() != null && info.activityList.getList().size() > 0) {
                AbstractActivityList activityListForSMS = null;
                AbstractActivityList copyOfActivityList = null;

                activityListLock.lock();
                try {
                    // While the connection has held since the download, the last activity is still
                    // ongoing, so it is stretched to now and saved, and the analysed durations run
                    // up to the present.
                    if (info.remoteDLWithoutDisconnect) {
                        info.activityList.getLast().setEndTime(DateUtilities.getActDateTime());
                        saveActivityListToStorage();
                    }

                    // Catches an end time more than 60000 ms ahead of now. An example is the
                    // provisional 23:59:59 end of a live activity once the connection has dropped
                    // and the stretch above no longer applies. Such an end is clamped to now and
                    // saved.
                    if (info.activityList.getLast().getEndTime().getTime() - DateUtilities.getActDateTime().getTime() > 1000 * 60) {
                        writeLogEntry("Time of last is in future " + DateUtilities.toString(info.activityList.getLast().getEndTime()));
                        info.activityList.getLast().setEndTime(DateUtilities.getActDateTime());
                        saveActivityListToStorage();
                    }

                    System.gc();
                    // Two independent clones are taken under the lock, one for the analyser and
                    // one for the message sender. Neither consumer then needs the lock, and live
                    // appends cannot change their input.
                    activityListForSMS = info.activityList.getClone();
                    copyOfActivityList = info.activityList.getClone();
                } finally {
                    activityListLock.unlock();
                }

                // The stored driver's countries are used only if that driver's card matches the
                // file's card number; otherwise the context has no countries.
                DTCOAnalysisContext analysisContext = getDTCOAnalysisContextForCurrentDriver(info.driverDtcoFileInfo.getCardNumber(), context);
                // No result is returned here. This service is registered on each analyser as its
                // result listener, and results are handled in onResult.
                info.activityDataAnalysator.analyse(copyOfActivityList, analysisContext);
                info.dtcoActivitiesMessageSender.sendDTCOActivityMessage(activityListForSMS.getList(), info.placesList, info.driverDtcoFileInfo);

                // Empties and detaches both clones after the two calls return.
                activityListForSMS.getList().clear();
                copyOfActivityList.getList().clear();
                activityListForSMS.setList(null);
                copyOfActivityList.setList(null);
            } else if (isDriver1 && isDemoMode()) {
                analyseDemoData(info);
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * True for the five entry kinds whose limit still lets a driver ride as co-driver in a crew:
     * driving pause, daily, weekly and double-week driving time, and daily work time. Any other
     * entry kind counts as one that blocks the crew from simply swapping drivers.
     */
    private boolean canStillDriveAsCoDriverInCrewMode(IDtcoAnalysisResultEntry entry) {
        return entry instanceof DrivingPauseDtcoAnalysisResultEntry ||

                entry instanceof DailyDrivingTimeDtcoAnalysisResultEntry ||
                entry instanceof WeeklyDrivingTimeDtcoAnalysisResultEntry ||
                entry instanceof DoubleWeekDrivingTimeDtcoAnalysisResultEntry ||
                entry instanceof DailyWorkTimeDtcoAnalysisResultEntry;
    }

    @Override
    public void dispose() {
        // Stops the handler thread. It relies on the handler created in the constructor.
        seperateThreadHandler.destroy();
    }

    /**
     * Returns the live co-driver list itself, not a clone; callers that read it do so without the
     * activity lock.
     */
    public IDtcoActivityList getCoDriverActivityList() {
        return driver2DtcoRemoteDownloadAnalysisInfo.activityList;
    }

    /**
     * Forecasts the delays needed to drive requiredDrivingTime, limited by forecastLimit, from the
     * current lists. It returns null when no driver-slot list is loaded or when the trimmed copy
     * has no activities. A missing co-driver list gives a null copy and a single-driver forecast.
     */
    public DriveAndRestTimesDelayResult getDriveAndRestTimesDelay(Duration requiredDrivingTime, Duration forecastLimit) {
        writeDriveAndRestTimesDelayLog("GetDriveAndRestTimesDelay start requiredDrivingTime=" + requiredDrivingTime + " forecastLimit=" + forecastLimit);

        DriveAndRestTimesDelayResult result = null;
        if (driver1DtcoRemoteDownloadAnalysisInfo.activityList != null) {
            result = new DriveAndRestTimesDelayResult();

            IDtcoActivityList driver1CopyOfActivityList = prepareDtcoActivityListForDriveAndRestTimesDelayCalculation(driver1DtcoRemoteDownloadAnalysisInfo);
            IDtcoActivityList driver2CopyOfActivityList = prepareDtcoActivityListForDriveAndRestTimesDelayCalculation(driver2DtcoRemoteDownloadAnalysisInfo);

            if (driver1CopyOfActivityList.getList() != null && driver1CopyOfActivityList.getList().size() > 0) {
                // The forecast is stamped with the end of the trimmed copy's last activity, which
                // preparation has clamped to at most about now.
                result.timeStamp = driver1CopyOfActivityList.getLast().getEndTime();
                // Depth 0 starts the recursion. Some driver-choice rules below treat this first
                // step differently.
                getDriveAndRestTimesDelay(requiredDrivingTime, forecastLimit, driver1CopyOfActivityList, driver2CopyOfActivityList, result, context, 0);
            } else {
                writeDriveAndRestTimesDelayLog("No drive and rest times data in last 32 days");
                result = null;
            }
        } else {
            writeDriveAndRestTimesDelayLog("No drive and rest times data available");
        }

        return result;
    }

    /**
     * Runs the same forecast on two sample driver files from the app folder. Both last activities
     * are fixed to one UTC instant, so the outcome does not depend on the current time.
     */
    public DriveAndRestTimesDelayResult getDriveAndRestTimesDelayForTestData(Duration requiredDrivingTime, Duration forecastLimit, ContextWrapper context) {
        DriveAndRestTimesDelayResult result = new DriveAndRestTimesDelayResult();

        Date testDate = DateUtilities.toUTCDate("23.03.2021 13:20:00");

        File driver1File = FileHelper.getFileInObvitixFolder("/DTCO/DDD", "C_20210323_1215_J_Sample_00000000098WG000.DDD");
        DriverDtcoFile driver1DdtFile = new DriverDtcoFile(driver1File);
        DriverCardActivityList driver1ActivityList = new DriverCardActivityList(driver1DdtFile.driverActivityData.cardDriverActivityDriverCardData,
                driver1DdtFile.specificConditions, driver1DdtFile.places);
        driver1ActivityList.getLast().setEndTime(testDate);
        AbstractActivityList driver1CopyOfActivityList = driver1ActivityList.getClone();

        File driver2File = FileHelper.getFileInObvitixFolder("/DTCO/DDD", "C_20210323_1215_M_Sample_000000000DMM6000.DDD");
        DriverDtcoFile driver2DdtFile = new DriverDtcoFile(driver2File);
        DriverCardActivityList driver2ActivityList = new DriverCardActivityList(driver2DdtFile.driverActivityData.cardDriverActivityDriverCardData,
                driver2DdtFile.specificConditions, driver2DdtFile.places);
        driver2ActivityList.getLast().setEndTime(testDate);
        AbstractActivityList driver2CopyOfActivityList = driver2ActivityList.getClone();

        getDriveAndRestTimesDelay(requiredDrivingTime, forecastLimit, driver1CopyOfActivityList, driver2CopyOfActivityList, result, context, 0);

        LogEx.v("DriveAndRestTimesDelay - Total-Delay is " + result.getTotalDelay());
        return result;
    }

    public IDtcoAnalysisResult getDriver1Result() {
        return driver1DtcoRemoteDownloadAnalysisInfo.analysisResult;
    }

    public IDtcoAnalysisResult getDriver2Result() {
        return driver2DtcoRemoteDownloadAnalysisInfo.analysisResult;
    }

    public IDtcoActivityList getDriverActivityList() {
        return driver1DtcoRemoteDownloadAnalysisInfo.activityList;
    }

    /**
     * Builds a fresh analyser for each slot from the stored thresholds and settings. The
     * constructor calls this before registering the service on them.
     */
    public void initDtcoActivityDataAnalysator() {
        driver1DtcoRemoteDownloadAnalysisInfo.activityDataAnalysator = getNewDtcoActivityDataAnalysator(context);
        driver2DtcoRemoteDownloadAnalysisInfo.activityDataAnalysator = getNewDtcoActivityDataAnalysator(context);
    }

    @Override
    public boolean isEnabled() {
        // Master switch read from preferences. The constructor only wires up handlers and
        // listeners when it is on at construction time.
        return PrefsHelper.loadBooleanPref(context, "DRIVE_AND_REST_TIMES_MODUL_ENABLED");
    }

    /**
     * Called from onResult on the thread the analyser reports on, so listeners must not assume the
     * main thread.
     */
    public void notifyListeners(IDtcoAnalysisResult analysisResult) {
        for (IDtcoAnalysisListener listener : listeners) {
            listener.onAnalysisFinished(analysisResult);
        }
    }

    public void notifyOnRemoteDownloadFinishedListeners() {
        for (IDtcoAnalysisListener listener : listeners) {
            listener.onRemoteDownloadFinished();
        }
    }

    public void notifyOnResetListeners(CardSlot cardSlot) {
        for (IDtcoAnalysisListener listener : listeners) {
            listener.onAnalysisReset(cardSlot);
        }
    }

    /**
     * Accepts only driver files whose download date is newer than 15 * 60 * 1000 = 900000 ms. A
     * file downloaded 20 minutes ago is logged and dropped. Accepted files are handed to setFile
     * before listeners hear that the download finished.
     */
    @Override
    public void onDownloadFinished(IDtcoFile dtcoFile, IRemoteDownloadTask remoteDownloadTask) {
        if (dtcoFile instanceof DriverDtcoFile) {
            DriverDtcoFile driverDtcoFile = (DriverDtcoFile) dtcoFile;

            LogEx.v("onDownloadFinished: Date=" + DateUtilities.toString(dtcoFile.getDownloadDate()));
            if (DateUtilities.isNewerThan(dtcoFile.getDownloadDate(), 15 * 60 * 1000)) {

                setFile(driverDtcoFile);
                notifyOnRemoteDownloadFinishedListeners();
            } else {
                writeLogEntry("RDL " + dtcoFile.getFileName() + " is too old. DownloadDate=" + DateUtilities.toString(dtcoFile.getDownloadDate()));
            }
        }
    }

    /**
     * Clears the state of the slot that lost its card, saves both slots so the cleared state
     * persists, and then tells listeners which slot was reset.
     */
    @Override
    public void onNoCardInSlot(CardSlot cardSlot) {
        if (cardSlot == CardSlot.Driver)
            driver1DtcoRemoteDownloadAnalysisInfo.reset();
        else
            driver2DtcoRemoteDownloadAnalysisInfo.reset();

        saveActivityListToStorage();
        saveFileInfoToStorage();

        notifyOnResetListeners(cardSlot);
    }

    /**
     * Routes the result to the slot given by its card slot: Driver goes to the driver state, any
     * other slot to the co-driver state. With file info, the result is stored, enriched with
     * driver data and the current FMS connection state, and published. Without file info it is
     * published only in demo mode, with placeholder data, and otherwise it is dropped.
     */
    @Override
    public void onResult(IDtcoAnalysisResult result) {
        DtcoRemoteDownloadAnalysisInfo dida = result.getCardSlot() == CardSlot.Driver ? driver1DtcoRemoteDownloadAnalysisInfo :
                driver2DtcoRemoteDownloadAnalysisInfo;

        DriverDtcoFileInfo driverDtcoFileInfo = dida.driverDtcoFileInfo;
        if (driverDtcoFileInfo != null) {
            dida.analysisResult = result;

            dida.analysisResult = addDriverInfosToResult(result, driverDtcoFileInfo);
            addConnectionStateToResult(dida, fmsManager.getFmsData());

            notifyListeners(dida.analysisResult);
        } else if (isDemoMode()) {
            result.setDriverFirstName("Max");
            result.setDriverLastName("Mustermann");
            // Demo results have no download, so the end of the last activity stands in as the
            // download date.
            result.setDownloadDate(result.getLastActivity().getEndTime());
            result.setConncetionState(DTCOConnectionState.CONNECTED);
            result.setDriverCardNumber("DF012345678901234");

            dida.analysisResult = result;
            notifyListeners(result);
        }
    }

    /**
     * Ignores a listener that is already registered, so each listener is notified at most once per
     * event.
     */
    public void register(IDtcoAnalysisListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Clears both slots and saves the empty state, so a later start() does not restore old data.
     */
    public void reset() {
        driver1DtcoRemoteDownloadAnalysisInfo.reset();
        driver2DtcoRemoteDownloadAnalysisInfo.reset();

        saveActivityListToStorage();
        saveFileInfoToStorage();
    }

    /**
     * Ignored unless the module is enabled and start() has run. It builds the activity and places
     * lists from the driver file and stretches the last activity to now. The slot is chosen by the
     * last activity's card slot: Driver fills the driver state, any other slot the co-driver
     * state. Setting remoteDLWithoutDisconnect enables live FMS appends, and both slots are saved
     * before the analysis is queued.
     */
    public void setFile(IDtcoFile file) {
        if (isEnabled() && isStarted) {
            try {
                if (file instanceof DriverDtcoFile) {
                    DriverDtcoFile remoteDownloadedFile = (DriverDtcoFile) file;

                    DriverCardActivityList activityList = new DriverCardActivityList(remoteDownloadedFile.driverActivityData.cardDriverActivityDriverCardData,
                            remoteDownloadedFile.specificConditions, remoteDownloadedFile.places);
                    activityList.getLast().setEndTime(DateUtilities.getActDateTime());
                    // The places list is built from the file's places only; the second argument is
                    // null.
                    DriverCardPlacesList placesList = new DriverCardPlacesList(remoteDownloadedFile.places, null);

                    if (activityList.getLast().getCardSlot() == CardSlot.Driver) {
                        driver1DtcoRemoteDownloadAnalysisInfo.activityList = activityList;
                        driver1DtcoRemoteDownloadAnalysisInfo.placesList = placesList;
                        driver1DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo = new DriverDtcoFileInfo(remoteDownloadedFile);
                        driver1DtcoRemoteDownloadAnalysisInfo.remoteDLWithoutDisconnect = true;
                        saveActivityListToStorage();
                        saveFileInfoToStorage();
                        analyseDriver1();

                        writeLogEntry("Update via RDL file for driver one - nr of activities = " + activityList.getList().size());
                    } else {
                        driver2DtcoRemoteDownloadAnalysisInfo.activityList = activityList;
                        driver2DtcoRemoteDownloadAnalysisInfo.placesList = placesList;
                        driver2DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo = new DriverDtcoFileInfo(remoteDownloadedFile);
                        driver2DtcoRemoteDownloadAnalysisInfo.remoteDLWithoutDisconnect = true;
                        saveActivityListToStorage();
                        saveFileInfoToStorage();
                        analyseDriver2();
                    }
                }
            } catch (Exception ex) {
                LogEx.e(ex);
            }
        }
    }

    @Override
    public void start() {
        // Order matters here. The flag comes first so setFile accepts files, and file infos load
        // before activity lists because the list check compares card numbers against the loaded
        // file info. Both slots are then analysed once before the periodic runnable is scheduled.
        isStarted = true;

        // Clears the preference entries stored under the same keys the activity lists use for
        // their internal storage files, so the lists are read back only from those files.
        doTooLargeFilesInSQLDBFix();
        loadFileInfoFromStorage();
        loadActivityListFromStorage();

        analyseDriver1();
        analyseDriver2();
        seperateThreadHandler.getHandler().postDelayed(periodicAnalyseFileRunnable, ANALYSIS_PERIOD);
    }

    @Override
    public void stop() {
        // Clearing the flag also stops a periodic run that is already executing from rescheduling
        // itself. Analysis runnables already queued still run, and the handler thread lives on
        // until dispose.
        isStarted = false;

        if (seperateThreadHandler != null) {
            seperateThreadHandler.getHandler().removeCallbacks(periodicAnalyseFileRunnable);
        }
    }

    /**
     * Queues one analysis per slot, the same work that the periodic runnable does.
     */
    public void triggerAnalysisManually() {
        analyseDriver1();
        analyseDriver2();
    }

    public void unRegister(IDtcoAnalysisListener listener) {
        if (listeners.contains(listener))
            listeners.remove(listener);
    }

    /**
     * Writes to the dedicated delay-forecast log file and mirrors the text to the verbose log.
     */
    private static void writeDriveAndRestTimesDelayLog(String text) {
        LogFileWriter.writeLargeLog(text, "DriveAndRestTimesDelayLog.txt");
        LogEx.v("DriveAndRestTimesDelay - " + text);
    }

    /**
     * Writes to the analysis log file under /Logs/ and to the verbose log.
     */
    public void writeLogEntry(String text) {
        LogEx.v(text);
        LogFileWriter.writeLargeLog(text, "/Logs/", "DriveAndRestTimesAnalysisImprovedLog.txt");
    }

    /**
     * All wiring happens only if the module is enabled and an FMS manager is given at
     * construction. Otherwise there is no handler, no analysers and no FMS listener, and enabling
     * the module later does not add them. Analysers are created before the service registers on
     * them, and the handler exists before the FMS listener, whose callbacks post to it.
     */
    public DtcoDriveAndRestTimesAnalysisService(ContextWrapper context, IRemoteDownloadManager remoteDownloadManager, IFmsManager fmsManager, IMainProcessingLogic mainProcessingLogic, IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository) {
        this.context = context;
        this.driveAndRestDriverInputRepository = driveAndRestDriverInputRepository;
        this.locationService = new DriveAndRestTimesLocationService(context);

        if (isEnabled()) {
            if (fmsManager != null) {
                initDtcoActivityDataAnalysator();
                seperateThreadHandler = new SeperateThreadHandler("DtcoDriveAndRestTimesAnalysisService");
                seperateThreadHandler.init();

                if (remoteDownloadManager != null) {
                    remoteDownloadManager.register(this);
                }
                driver1DtcoRemoteDownloadAnalysisInfo.activityDataAnalysator.register(this);
                driver2DtcoRemoteDownloadAnalysisInfo.activityDataAnalysator.register(this);

                this.fmsManager = fmsManager;
                fmsManager.registerFmsDataListener(fmsDataListener);

                driver1DtcoRemoteDownloadAnalysisInfo.dtcoActivitiesMessageSender = new DtcoActivitiesMessageSender(mainProcessingLogic, context);
                driver2DtcoRemoteDownloadAnalysisInfo.dtcoActivitiesMessageSender = new DtcoActivitiesMessageSender(mainProcessingLogic, context);
            }
        }
    }

    /**
     * Depths 0 through 20 are computed, so a forecast runs at most 21 simulation steps before it
     * gives up.
     */
    private static final int MAX_RECURSION_DEPTH = 20;

    /**
     * True only when time1 is more than 1000 * 60 * 60 * 2 = 7200000 ms after time2. A difference
     * of exactly two hours returns false.
     */
    private boolean isTimeinFuture(Date time1, Date time2) {
        if (time1.getTime() - time2.getTime() > 1000 * 60 * 60 * 2)
            return true;
        else
            return false;
    }

    private void doTooLargeFilesInSQLDBFix() {
        PrefsHelper.resetPref(context, "DTCO_LAST_ACTIVITY_LIST");
        PrefsHelper.resetPref(context, "CODRIVER_DTCO_LAST_ACTIVITY_LIST");
    }

    /**
     * Parses the view filter from its XML preference. Any parse failure is logged and gives null,
     * which is passed on to the analyser as it is.
     */
    protected static DtcoViewFilterDefinition getDTCOAnalysisViewFilterSettings(
            ContextWrapper context) {
        DtcoViewFilterDefinition algorithmSettings = null;

        try {
            algorithmSettings = DtcoViewFilterDefinition
                    .fromXML(PrefsHelper.loadPref(context, "DRIVE_AND_REST_TIMES_VIEW_FILTER_DEFINITION"));
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        return algorithmSettings;
    }

    /**
     * Convenience overload that loads the algorithm and view filter settings from preferences on
     * every call.
     */
    public static IDtcoAnalysisResult getAnalysisResultNoCorrection(
            IDtcoActivityList activityList,
            DriverDtcoFile file,
            ContextWrapper context,
            boolean usedForActualAnalysis,
            IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository,
            ILocationService locationService) {
        return getAnalysisResultNoCorrection(activityList,
                file,
                getDTCOAnalysisAlgorithmSettings(context),
                getDTCOAnalysisViewFilterSettings(context),
                usedForActualAnalysis,
                driveAndRestDriverInputRepository,
                locationService,
                context);
    }

    /**
     * Runs synchronously with the given settings. With a driver file its driver and download date
     * are set on the result, otherwise the download date is the end of the last activity. Only an
     * analysis of the current data uses the stored driver's countries.
     */
    public static IDtcoAnalysisResult getAnalysisResultNoCorrection(
            IDtcoActivityList activityList,
            DriverDtcoFile file,
            DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings,
            DtcoViewFilterDefinition viewFilterDefinition,
            boolean usedForActualAnalysis,
            IDriveAndRestDriverInputRepository driveAndRestDriverInputRepository,
            ILocationService locationService,
            ContextWrapper context) {
        IDtcoAnalysisResult result = null;
        String cardNumber = file != null ? file.getCardNumber() : null;
        DTCOAnalysisContext analysisContext = usedForActualAnalysis
                ? getDTCOAnalysisContextForCurrentDriver(cardNumber, context)
                : new DTCOAnalysisContext(cardNumber, null, null);
        try {
            result = new DtcoActivityDataAnalysator(false, algorithmSettings, viewFilterDefinition,
                    driveAndRestDriverInputRepository, locationService).analyseSync(activityList, analysisContext);
        } catch (DtcoActivityDataAnalysisException ex) {
            LogEx.e(ex);
        }

        if (result != null && file == null && result.getLastActivity() != null) {
            result.setDownloadDate(result.getLastActivity().getEndTime());
        }
        return addDriverInfosToResult(result, file);
    }

    /**
     * Unlike getAnalysisResultNoCorrection, it passes only the view filter settings and two nulls
     * to the analyser. It always sets the download date to the end of the last activity, so any
     * non-null result must have a last activity.
     */
    public static IDtcoAnalysisResult getAnlysisResult(
            IDtcoActivityList activityList,
            ContextWrapper context,
            DTCOAnalysisContext analysisContext) {
        IDtcoAnalysisResult result = null;
        try {
            result = new DtcoActivityDataAnalysator(false,
                    getDTCOAnalysisViewFilterSettings(context),
                    null,
                    null).analyseSync(activityList, analysisContext);
        } catch (DtcoActivityDataAnalysisException ex) {
            LogEx.e(ex);
        }

        if (result != null) {
            result.setDownloadDate(result.getLastActivity().getEndTime());
        }

        return result;
    }

    /**
     * Parses the algorithm settings from their XML preference. A failure is logged and gives null.
     */
    protected static DTCOAnalysisAlgorithmSettingsWithTemplates getDTCOAnalysisAlgorithmSettings(
            ContextWrapper context) {
        DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings = null;

        try {
            algorithmSettings = DTCOAnalysisAlgorithmSettingsWithTemplates
                    .fromXML(PrefsHelper.loadPref(context, "DRIVE_AND_REST_TIMES_ADVANCED_ALGORITHM_SETTINGS"));
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        return algorithmSettings;
    }

    /**
     * Builds the analysis context for a card number. Residence and operations-centre countries
     * come from the stored driver only if the card matches under the stored driver's new-card
     * detection. A null context, a missing driver or a mismatch gives a context with the card
     * number alone.
     */
    private static DTCOAnalysisContext getDTCOAnalysisContextForCurrentDriver(
            String driverCardNumber, ContextWrapper context) {
        Driver driver = null;
        if (context != null)
            driver = Driver.loadFromPreference(context);

        if (driver != null && driver.isDriverCardNumberEqualWithNewCardDetection(driverCardNumber)) {
            return new DTCOAnalysisContext(driverCardNumber,
                    driver.ResidenceCountry, driver.OperationsCenterCountry);
        } else {
            return new DTCOAnalysisContext(driverCardNumber, null, null);
        }
    }

    /**
     * Threshold parse failures are logged and leave the thresholds null; the analyser is still
     * built with them and the other stored settings.
     */
    private DtcoActivityDataAnalysator getNewDtcoActivityDataAnalysator(ContextWrapper context) {
        DriveAndRestStateThresholds driveAndRestStateThresholds = null;
        try {
            driveAndRestStateThresholds = DriveAndRestStateThresholds.fromXML(PrefsHelper
                    .loadPref(context, "DRIVE_AND_REST_TIMES_THRESHOLDS"));
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings = getDTCOAnalysisAlgorithmSettings(context);
        DtcoViewFilterDefinition filterDefinition = getDTCOAnalysisViewFilterSettings(context);
        return new DtcoActivityDataAnalysator(driveAndRestStateThresholds, algorithmSettings, filterDefinition,
                driveAndRestDriverInputRepository, locationService);
    }

    /**
     * Synchronous demo result with a fixed card number, fixed country codes and placeholder names;
     * it is null when the analysis fails.
     */
    public static IDtcoAnalysisResult getTestData(ContextWrapper context) {
        IDtcoAnalysisResult result = getAnlysisResult(DTCODemoDataCreator.createDemoActivityList(),
                context, new DTCOAnalysisContext("DF012345678901234", "DE", "DE"));

        if (result != null) {
            result.setDriverFirstName("Max");
            result.setDriverLastName("Mustermann");
            result.setDriverCardNumber("DF012345678901234");
        }

        return result;
    }

    /**
     * Checks the slot that this result belongs to. A null card-present flag from the FMS counts as
     * the card being there, so for the driver slot a null isDriverCardInSlot1 returns true. A
     * result in any other slot returns false.
     */
    private boolean isCorrectDriverCardInSlot(DtcoRemoteDownloadAnalysisInfo info, FmsData fmsData) {
        return info.analysisResult.getCardSlot() == CardSlot.Driver && (fmsData.isDriverCardInSlot1() == null ||
                fmsData.isDriverCardInSlot1() == true) ||
                info.analysisResult.getCardSlot() == CardSlot.CoDriver && (fmsData.isDriverCardInSlot2() == null || fmsData.isDriverCardInSlot2());
    }

    private boolean isDemoMode() {
        return PrefsHelper.loadBooleanPref(context, "DEMO_MODUS_ENABLED");
    }

    /**
     * A slot counts as valid when it has no file info, or when the file's card number equals the
     * stored card number of an allowed driver: the stored driver for the driver slot, or any
     * stored co-driver for the co-driver slot. With no co-drivers stored the loop never runs, so
     * the co-driver slot is invalid even without file info.
     */
    private boolean isInvalidDriver(DtcoRemoteDownloadAnalysisInfo info, boolean isCoDriver) {
        List<Driver> validDrivers = new ArrayList<>(1);
        if (!isCoDriver) {
            validDrivers.add(Driver.loadFromPreference(context));
        } else {
            CoDrivers coDrivers = CoDrivers.loadFromPreference(context);
            if (coDrivers != null)
                validDrivers.addAll(coDrivers.getAll());
        }


        for (Driver driver : validDrivers) {
            if (info.driverDtcoFileInfo == null || (driver != null &&
                    driver.DriverCardNumber != null && driver.DriverCardNumber.equals(info.driverDtcoFileInfo.getCardNumber()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Restores both lists from internal storage and drops a slot's data when it fails the driver
     * check. An exception is logged and leaves whatever was loaded before it.
     */
    private void loadActivityListFromStorage() {
        LogEx.v("loadActivityListFromStorage");

        try {
            driver1DtcoRemoteDownloadAnalysisInfo.activityList = PrefsHelper.loadObjectFromFileInInternalStorage(context,
                    "DTCO_LAST_ACTIVITY_LIST", null);
            if (isInvalidDriver(driver1DtcoRemoteDownloadAnalysisInfo, false)) {
                LogEx.d("throw away driver 1 Activity List from storage");
                driver1DtcoRemoteDownloadAnalysisInfo.reset();
            }

            driver2DtcoRemoteDownloadAnalysisInfo.activityList = PrefsHelper.loadObjectFromFileInInternalStorage(context,
                    "CODRIVER_DTCO_LAST_ACTIVITY_LIST", null);
            if (isInvalidDriver(driver2DtcoRemoteDownloadAnalysisInfo, true)) {
                LogEx.d("throw away driver 2 Activity List from storage");
                driver2DtcoRemoteDownloadAnalysisInfo.reset();
            }

            LogEx.v("loadActivityListFromStorage finished");
        } catch (Exception ex) {
            LogEx.e("Can't loadActivityListFromStorage ", ex);
        }
    }

    /**
     * Restores the two file infos in separate try blocks, so a failure for one slot does not stop
     * the other. A missing entry leaves that slot's file info unchanged.
     */
    private void loadFileInfoFromStorage() {
        try {
            DriverDtcoFileInfo driverDtcoFileInfo = PrefsHelper
                    .loadObject(context, "DTCO_LAST_DOWNLOADED_DRIVER_FILE",
                            null);
            if (driverDtcoFileInfo != null) {
                driver1DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo = driverDtcoFileInfo;
                LogEx.v("Load Driver 1 FileInfo " + driver1DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo.getCardNumber() + " - " +
                        driver1DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo.getDriverLastName());
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        try {
            DriverDtcoFileInfo driverDtcoFileInfo = PrefsHelper
                    .loadObject(context, "DTCO_LAST_DOWNLOADED_CO_DRIVER_FILE",
                            null);
            if (driverDtcoFileInfo != null) {
                driver2DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo = driverDtcoFileInfo;
                LogEx.v("Load Driver 2 FileInfo " + driver2DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo.getCardNumber() + " - " +
                        driver2DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo.getDriverLastName());
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * Returns a clone so the forecast never changes the live list, or null when there is no state
     * or list. After cloning, an end more than 30000 ms ahead of now is clamped to now, and
     * activities older than a Duration of 32.0 are removed.
     */
    private IDtcoActivityList prepareDtcoActivityListForDriveAndRestTimesDelayCalculation(DtcoRemoteDownloadAnalysisInfo info) {
        AbstractActivityList copyOfActivityList = null;

        if (info != null && info.activityList != null) {
            activityListLock.lock();
            try {
                copyOfActivityList = info.activityList.getClone();
            } finally {
                activityListLock.unlock();
            }

            if (copyOfActivityList != null) {
                if (copyOfActivityList.getLast().getEndTime().getTime() - DateUtilities.getActDateTime().getTime() > 1000 * 30) {
                    copyOfActivityList.getLast().setEndTime(DateUtilities.getActDateTime());
                }

                copyOfActivityList.removeOldActivities(new Duration(32.0));
            }
        }

        return copyOfActivityList;
    }

    /**
     * Saves both slots' current lists every time, even when only one slot changed. Errors are
     * logged and not rethrown.
     */
    private void saveActivityListToStorage() {
        LogEx.v("saveActivityListToStorage");
        try {
            PrefsHelper.saveObjectAsFileInInternalStorage("DTCO_LAST_ACTIVITY_LIST", driver1DtcoRemoteDownloadAnalysisInfo.activityList);
            PrefsHelper.saveObjectAsFileInInternalStorage("CODRIVER_DTCO_LAST_ACTIVITY_LIST", driver2DtcoRemoteDownloadAnalysisInfo.activityList);
            LogEx.v("saveActivityListToStorage finished");
        } catch (Exception ex) {
            LogEx.e("Can't saveActivityListToStorage ", ex);
        }
    }

    /**
     * Saves the file info of both slots together. Callers pair this with saveActivityListToStorage
     * so the list and file checks match on the next start.
     */
    private void saveFileInfoToStorage() {
        try {
            PrefsHelper
                    .saveObject(context, "DTCO_LAST_DOWNLOADED_DRIVER_FILE",
                            driver1DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo);
            PrefsHelper
                    .saveObject(context, "DTCO_LAST_DOWNLOADED_CO_DRIVER_FILE",
                            driver2DtcoRemoteDownloadAnalysisInfo.driverDtcoFileInfo);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
    }

    /**
     * Posted for the driver slot. The true flag allows the demo fallback in analyseFile.
     */
    private final Runnable analyseDriver1FileRunnable = new Runnable() {
        @Override
        public void run() {
            analyseFile(driver1DtcoRemoteDownloadAnalysisInfo, true);
        }
    };

    private final Runnable analyseDriver2FileRunnable = new Runnable() {
        @Override
        public void run() {
            analyseFile(driver2DtcoRemoteDownloadAnalysisInfo, false);
        }
    };

    /**
     * Queues both slot analyses and then reschedules itself 15 seconds later, but only while
     * started. stop() removes the pending instance.
     */
    private final Runnable periodicAnalyseFileRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStarted) {
                analyseDriver1();
                analyseDriver2();
                if (seperateThreadHandler != null && seperateThreadHandler.getHandler() != null)
                    seperateThreadHandler.getHandler().postDelayed(periodicAnalyseFileRunnable, ANALYSIS_PERIOD);
            }
        }
    };

    /**
     * Logs the last five activities as XML. offset = max(size - 5, 0), so a list of 12 logs
     * indices 7 to 11 and a list of 3 logs all three.
     */
    private void writeLastActivitiesToLog(IDtcoActivityList activityList) {
        if (activityList.getList().size() > 0) {
            int lastActivitiesCount = 5;
            int offset = Math.max(activityList.getList().size() - lastActivitiesCount, 0);
            for (int i = offset; i < activityList.getList().size(); i++) {
                String xml = "" + activityList.getList().get(i).toXml();
                writeDriveAndRestTimesDelayLog(" " + xml);
            }
        }
    }

    /**
     * Pairs a simulated activity list with the analysis result computed from it. Activities are
     * added to the list in place, and recalc produces a new pair from a clone, so each simulation
     * step analyses its own copy.
     */
    private class DriveAndRestTimesDelayData {
        private IDtcoActivityList activityList;
        private IDtcoAnalysisResult analysisResult;

        public DriveAndRestTimesDelayData(IDtcoActivityList activityList, IDtcoAnalysisResult analysisResult) {
            this.activityList = activityList;
            this.analysisResult = analysisResult;
        }

        public void addActivity(DtcoActivity activity) {
            activityList.add(activity);
        }

        public int getActivityListSize() {
            if (activityList != null && activityList.getList() != null)
                return activityList.getList().size();
            else
                return 0;
        }

        /**
         * Expects a non-null list; the forecast only builds these objects when the list has a last
         * activity.
         */
        public IDtcoActivity getLastActivity() {
            return activityList.getLast();
        }

        public IDtcoAnalysisResultEntry getNextExceeding() {
            return analysisResult.getNextExceeding();
        }

        /**
         * Keeps only the entries that would stop this driver from riding along as co-driver and
         * returns the one that is exceeded first. The caller handles a null return.
         */
        public IDtcoAnalysisResultEntry getNextExceedingWhereDriveInCrewModeIsNotPossible() {
            List<IDtcoAnalysisResultEntry> nextExceedingEntriesWhereDrivingIsNotPossible = CollectionHelper.filter(analysisResult.getAllAnalysisResults(), new IPredicate<IDtcoAnalysisResultEntry>() {
                @Override
                public boolean apply(IDtcoAnalysisResultEntry entry) {
                    return !canStillDriveAsCoDriverInCrewMode(entry);
                }
            });

            IDtcoAnalysisResultEntry nextExceeding = DtcoAnalysisResult.getNextExceeding(nextExceedingEntriesWhereDrivingIsNotPossible);

            return nextExceeding;
        }

        /**
         * Analyses a clone of the current list with the given settings, no driver file and no
         * stored countries, and returns it paired with the new result.
         */
        public DriveAndRestTimesDelayData recalc(DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings, DtcoViewFilterDefinition viewFilterDefinition) {
            IDtcoActivityList clone = activityList.getClone();
            IDtcoAnalysisResult analysisResult = getAnalysisResultNoCorrection(clone, null, algorithmSettings, viewFilterDefinition, false, driveAndRestDriverInputRepository, locationService, context);
            return new DriveAndRestTimesDelayData(clone, analysisResult);
        }
    }

    /**
     * Analyses both copies with the settings stored in preferences, without a driver file and
     * without stored countries. The co-driver analysis is skipped when that copy is null, which
     * leads to a single-driver forecast.
     */
    public void getDriveAndRestTimesDelay(Duration requiredDrivingTime, Duration forecastLimit, IDtcoActivityList driver1CopyOfActivityList, IDtcoActivityList driver2CopyOfActivityList, DriveAndRestTimesDelayResult result, ContextWrapper context, int depth) {
        IDtcoAnalysisResult driver1AnalysisResult = getAnalysisResultNoCorrection(driver1CopyOfActivityList, null, context, false, driveAndRestDriverInputRepository, locationService);
        IDtcoAnalysisResult driver2AnalysisResult = null;
        if (driver2CopyOfActivityList != null)
            driver2AnalysisResult = getAnalysisResultNoCorrection(driver2CopyOfActivityList, null, context, false, driveAndRestDriverInputRepository, locationService);

        getDriveAndRestTimesDelay(requiredDrivingTime,
                forecastLimit,
                driver1AnalysisResult, driver1CopyOfActivityList,
                driver2AnalysisResult, driver2CopyOfActivityList,
                result,
                getDTCOAnalysisAlgorithmSettings(context),
                getDTCOAnalysisViewFilterSettings(context),
                depth);
    }

    /**
     * A slot takes part only if its result, its list and the list's last activity are all
     * non-null. A missing driver-slot pair makes the core step log and stop.
     */
    public void getDriveAndRestTimesDelay(Duration requiredDrivingTime, Duration forecastLimit, IDtcoAnalysisResult analysisDriver1Result, IDtcoActivityList driver1CopyOfActivityList, IDtcoAnalysisResult analysisDriver2Result, IDtcoActivityList driver2CopyOfActivityList, DriveAndRestTimesDelayResult result, DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings, DtcoViewFilterDefinition filterDefinition, int depth) {
        DriveAndRestTimesDelayData driver1AndRestTimesDelayData = null;
        if (analysisDriver1Result != null && driver1CopyOfActivityList != null && driver1CopyOfActivityList.getLast() != null)
            driver1AndRestTimesDelayData = new DriveAndRestTimesDelayData(driver1CopyOfActivityList, analysisDriver1Result);
        DriveAndRestTimesDelayData driver2AndRestTimesDelayData = null;
        if (analysisDriver2Result != null && driver2CopyOfActivityList != null && driver2CopyOfActivityList.getLast() != null)
            driver2AndRestTimesDelayData = new DriveAndRestTimesDelayData(driver2CopyOfActivityList, analysisDriver2Result);

        getDriveAndRestTimesDelay(requiredDrivingTime,
                forecastLimit,
                driver1AndRestTimesDelayData,
                driver2AndRestTimesDelayData,
                result,
                algorithmSettings,
                filterDefinition,
                depth);
    }

    /**
     * One simulation step. It picks the driver whose limit is reached first and checks whether the
     * remaining required time fits before it. If not, it appends driving and rest, or a driver
     * swap in a crew, to the simulated lists, records the delay, re-analyses both lists, and
     * recurses with the reduced required time until it fits, the forecast limit is passed, or the
     * depth cap is hit.
     */
    public void getDriveAndRestTimesDelay(Duration requiredDrivingTime, Duration forecastLimit, DriveAndRestTimesDelayData driver1DriveAndRestTimesDelayData, DriveAndRestTimesDelayData driver2DriveAndRestTimesDelayData, DriveAndRestTimesDelayResult result, DTCOAnalysisAlgorithmSettingsWithTemplates algorithmSettings, DtcoViewFilterDefinition filterDefinition, int depth) {
        try {
            if (depth <= MAX_RECURSION_DEPTH) {
                writeDriveAndRestTimesDelayLog("---------------------------------------------");
                writeDriveAndRestTimesDelayLog(depth + ". requiredDrivingTime : " + requiredDrivingTime.toHHmmString());

                if (driver1DriveAndRestTimesDelayData != null) {
                    writeDriveAndRestTimesDelayLog("Activities of driver 1 : " + driver1DriveAndRestTimesDelayData.getActivityListSize());
                    writeLastActivitiesToLog(driver1DriveAndRestTimesDelayData.activityList);
                    if (driver2DriveAndRestTimesDelayData != null) {
                        writeDriveAndRestTimesDelayLog("Activities of driver 2 : " + driver2DriveAndRestTimesDelayData.getActivityListSize());
                        writeLastActivitiesToLog(driver2DriveAndRestTimesDelayData.activityList);
                    }

                    // Assumes the analysis always yields a next exceeding entry for the driver
                    // slot.
                    IDtcoAnalysisResultEntry nextExceedingDriver1 = driver1DriveAndRestTimesDelayData.getNextExceeding();
                    writeDriveAndRestTimesDelayLog("nextExceedingDriver1: " + nextExceedingDriver1.getAlgoName() + " DurationUntilNextExceeding " + nextExceedingDriver1.getDurationUntilNextExceeding() + " NextRest=" + nextExceedingDriver1.getNextRestDuration());
                    // After the first step the simulation has inserted the needed rests, so a
                    // negative remaining time here means the simulation failed.
                    if (unitTestModeActive && depth > 0) {
                        Assert.assertTrue("Exceeding detected on driver 1: " + nextExceedingDriver1.getDurationUntilNextExceeding().getDuration(), nextExceedingDriver1.getDurationUntilNextExceeding().getDuration() >= 0);
                    }

                    // Driver 1 drives by default, and always in single mode. The rules below can
                    // hand the wheel to driver 2.
                    DriveAndRestTimesDelayData activeDriverDriveAndRestTimesDelayData = driver1DriveAndRestTimesDelayData;
                    DriveAndRestTimesDelayData passiveDriverDriveAndRestTimesDelayData = null;
                    IDtcoAnalysisResultEntry nextExceeding = nextExceedingDriver1;
                    if (driver2DriveAndRestTimesDelayData != null) {
                        IDtcoAnalysisResultEntry nextExceedingDriver2 = driver2DriveAndRestTimesDelayData.getNextExceeding();

                        writeDriveAndRestTimesDelayLog("nextExceedingDriver2: " + nextExceedingDriver2.getAlgoName() + " DurationUntilNextExceeding " + nextExceedingDriver2.getDurationUntilNextExceeding() + " NextRest=" + nextExceedingDriver2.getNextRestDuration());
                        if (unitTestModeActive && depth > 0) {
                            Assert.assertTrue("Exceeding detected on driver 2: " + nextExceedingDriver2.getDurationUntilNextExceeding().getDuration(), nextExceedingDriver2.getDurationUntilNextExceeding().getDuration() >= 0);
                        }

                        // Driver 1 has exactly zero remaining time, but on a limit that still
                        // allows riding along, and driver 2 has more time left, so driver 2
                        // drives. Example: driver 1 has 0 min and driver 2 has 2 h, so driver 2 is
                        // active.
                        if (nextExceedingDriver1.getDurationUntilNextExceeding().getDuration() == 0 && canStillDriveAsCoDriverInCrewMode(nextExceedingDriver1) && nextExceedingDriver2.getDurationUntilNextExceeding().isLargerThan(nextExceedingDriver1.getDurationUntilNextExceeding())) {
                            writeDriveAndRestTimesDelayLog("ActiveDriver is 2 - D1 pause");
                            activeDriverDriveAndRestTimesDelayData = driver2DriveAndRestTimesDelayData;
                            nextExceeding = nextExceedingDriver2;
                        } else if (nextExceedingDriver2.getDurationUntilNextExceeding().getDuration() == 0 && canStillDriveAsCoDriverInCrewMode(nextExceedingDriver2) && nextExceedingDriver1.getDurationUntilNextExceeding().isLargerThan(nextExceedingDriver2.getDurationUntilNextExceeding())) {
                            writeDriveAndRestTimesDelayLog("ActiveDriver is 1 - D2 pause");
                            activeDriverDriveAndRestTimesDelayData = driver1DriveAndRestTimesDelayData;
                            nextExceeding = nextExceedingDriver1;
                        } else if (nextExceedingDriver2.getDurationUntilNextExceeding().isSmallerThan(nextExceedingDriver1.getDurationUntilNextExceeding()) && (depth > 0 || nextExceedingDriver2.getDurationUntilNextExceeding().getDuration() < 0)) {
                            writeDriveAndRestTimesDelayLog("ActiveDriver is 2 - D2 has less remaining");
                            activeDriverDriveAndRestTimesDelayData = driver2DriveAndRestTimesDelayData;
                            nextExceeding = nextExceedingDriver2;
                        } else if (nextExceedingDriver2.getDurationUntilNextExceeding().equals(nextExceedingDriver1.getDurationUntilNextExceeding()) && nextExceedingDriver2.getNextRestDuration().isSmallerThan(nextExceedingDriver1.getNextRestDuration())) {
                            writeDriveAndRestTimesDelayLog("ActiveDriver is 2 - D2 and D1 same remaining, but D2 is shorter");
                            activeDriverDriveAndRestTimesDelayData = driver2DriveAndRestTimesDelayData;
                            nextExceeding = nextExceedingDriver2;
                        } else {
                            writeDriveAndRestTimesDelayLog("ActiveDriver is 1 - D1 has less remaining");
                        }

                        // the driver who is not driving is the co-driver of the active one
                        passiveDriverDriveAndRestTimesDelayData = activeDriverDriveAndRestTimesDelayData == driver1DriveAndRestTimesDelayData ? driver2DriveAndRestTimesDelayData : driver1DriveAndRestTimesDelayData;

                        // The passive driver must also stay within the limits that prevent riding
                        // along. If one of those comes due sooner, it caps the drive. Example: the
                        // active driver has 4 h left and the passive driver's blocking limit comes
                        // in 1 h, so the next exceeding becomes that 1 h entry.
                        IDtcoAnalysisResultEntry nextExceedingWhereDriveInCrewModeIsNotPossible = passiveDriverDriveAndRestTimesDelayData.getNextExceedingWhereDriveInCrewModeIsNotPossible();
                        if (nextExceedingWhereDriveInCrewModeIsNotPossible != null && nextExceedingWhereDriveInCrewModeIsNotPossible.getDurationUntilNextExceeding().isSmallerThan(nextExceeding.getDurationUntilNextExceeding())) {
                            writeDriveAndRestTimesDelayLog("!! Can't drive till nextExceeding because " + nextExceedingWhereDriveInCrewModeIsNotPossible.getAlgoName() + " need's to be done first !! -> switch nextExceeding");

                            nextExceeding = nextExceedingWhereDriveInCrewModeIsNotPossible;
                        }
                    }

                    writeDriveAndRestTimesDelayLog("nextExceeding= " + nextExceeding.getAlgoName() + " DurationUntilNextExceeding " + nextExceeding.getDurationUntilNextExceeding() + " NextRest=" + nextExceeding.getNextRestDuration());
                    // The point at which the limit is reached: end of the active driver's last
                    // activity plus the remaining time, in the active driver's timeline.
                    Date nextExDate = DateUtilities.add(activeDriverDriveAndRestTimesDelayData.getLastActivity().getEndTime(), nextExceeding.getDurationUntilNextExceeding());
                    final Date nextEx = nextExDate;
                    writeDriveAndRestTimesDelayLog("requiredDrivingTime= " + requiredDrivingTime + " possibleDrivingtime=" + nextExceeding.getDurationUntilNextExceeding() + " nextEx= " + DateUtilities.toUTCString(nextEx));

                    DrivingState drivingState = driver2DriveAndRestTimesDelayData == null ? DrivingState.Single : DrivingState.Crew;
                    // The required drive fits before the next limit, so no pause is needed and the
                    // recursion ends here.
                    if (requiredDrivingTime.getDuration() <= nextExceeding.getDurationUntilNextExceeding().getDuration()) {
                        writeDriveAndRestTimesDelayLog("No pause for requiredDrivingTime " + requiredDrivingTime + " is required");

                        if (unitTestModeActive) {
                            result.driver1ActivityListAvailableInUnitTestMode = driver1DriveAndRestTimesDelayData.activityList;
                            if (driver2DriveAndRestTimesDelayData != null)
                                result.driver2ActivityListAvailableInUnitTestMode = driver2DriveAndRestTimesDelayData.activityList;
                        }
                    } else {
                        DriveAndRestTimesDelayEntry delayEntry = new DriveAndRestTimesDelayEntry(nextExceeding.getAlgoName(), nextExceeding.getNextRestDuration(), nextEx);
                        // Sets the flag when this delay would push the total past the limit, but
                        // the step still runs while the total so far is within the limit. Example
                        // with a 2 h limit: 1 h 30 min so far plus 45 min sets the flag, and this
                        // step proceeds because 1 h 30 min is not over 2 h.
                        if (result.getTotalDelay().getDuration() + delayEntry.delay.getDuration() > forecastLimit.getDuration()) {
                            result.isForecastLimitReached = true;
                        }
                        if (result.getTotalDelay().getDuration() <= forecastLimit.getDuration()) {
                            // Positive remaining time: the simulation drives until the limit and
                            // then deals with the rest.
                            if (nextExceeding.getDurationUntilNextExceeding().getDuration() > 0) {
                                // The return value is not used, so the remaining required time is
                                // tracked in this Duration object itself.
                                requiredDrivingTime.subtractDuration(nextExceeding.getDurationUntilNextExceeding());

                                IDtcoActivity lastActiveDriverActivity = activeDriverDriveAndRestTimesDelayData.getLastActivity();
                                // In a crew, the active driver drives to the limit while the other
                                // is marked available. No rest is added and the delay entry is
                                // discarded, because the next step can let the other driver take
                                // over.
                                if (driver2DriveAndRestTimesDelayData != null) {
                                    activeDriverDriveAndRestTimesDelayData.addActivity(new DtcoActivity(ActivityType.Driving, drivingState, CardSlot.Driver, lastActiveDriverActivity.getEndTime(), nextEx, CardState.Inserted));
                                    passiveDriverDriveAndRestTimesDelayData.addActivity(new DtcoActivity(ActivityType.Availablility, drivingState, CardSlot.CoDriver, lastActiveDriverActivity.getEndTime(), nextEx, CardState.Inserted));
                                    delayEntry = null;
                                } else {
                                    // A single driver drives to the limit and then takes the full
                                    // next rest, which is recorded as the delay.
                                    DtcoActivity driverDrivingActivity = new DtcoActivity(ActivityType.Driving, drivingState, CardSlot.Driver, lastActiveDriverActivity.getEndTime(), nextEx, CardState.Inserted);
                                    DtcoActivity driverRestActivity = new DtcoActivity(ActivityType.BreakRest, drivingState, CardSlot.Driver, nextEx, DateUtilities.add(nextEx, nextExceeding.getNextRestDuration()), CardState.Inserted);
                                    activeDriverDriveAndRestTimesDelayData.addActivity(driverDrivingActivity);
                                    activeDriverDriveAndRestTimesDelayData.addActivity(driverRestActivity);
                                }
                            } else {
                                // No time left and already resting: the current rest is extended
                                // to the full required length from its start, and the delay counts
                                // only the part still missing. Example: a 45 min rest started at
                                // 10:00 now ends at 10:45, and the planned time is the old end.
                                if (activeDriverDriveAndRestTimesDelayData.getLastActivity().getActivityType().equals(ActivityType.BreakRest)) {
                                    delayEntry.delay = new Duration(nextExceeding.getNextRestDuration(), activeDriverDriveAndRestTimesDelayData.getLastActivity().getDuration());

                                    Date plannedTime = activeDriverDriveAndRestTimesDelayData.getLastActivity().getEndTime();
                                    delayEntry.setPlannedTime(plannedTime);
                                    Date newEndTime = DateUtilities.add(activeDriverDriveAndRestTimesDelayData.getLastActivity().getStartTime(), nextExceeding.getNextRestDuration());
                                    activeDriverDriveAndRestTimesDelayData.getLastActivity().setEndTime(newEndTime);
                                    if (driver2DriveAndRestTimesDelayData != null) {
                                        // The co-driver rests over the same extension, so both
                                        // timelines stay aligned.
                                        passiveDriverDriveAndRestTimesDelayData.addActivity(new DtcoActivity(ActivityType.BreakRest, drivingState, CardSlot.CoDriver, plannedTime, newEndTime, CardState.Inserted));
                                    }
                                } else {
                                    // No time left and not resting: a full rest starts at the end
                                    // of the last activity, for both drivers in a crew, and its
                                    // whole length counts as the delay.
                                    Date restStartTime = activeDriverDriveAndRestTimesDelayData.getLastActivity().getEndTime();
                                    Date restEndTime = DateUtilities.add(restStartTime, nextExceeding.getNextRestDuration());
                                    DtcoActivity driverRestActivity = new DtcoActivity(ActivityType.BreakRest, drivingState, CardSlot.Driver, restStartTime, restEndTime, CardState.Inserted);
                                    activeDriverDriveAndRestTimesDelayData.addActivity(driverRestActivity);
                                    if (driver2DriveAndRestTimesDelayData != null) {
                                        passiveDriverDriveAndRestTimesDelayData.addActivity(new DtcoActivity(ActivityType.BreakRest, drivingState, CardSlot.CoDriver, restStartTime, restEndTime, CardState.Inserted));
                                    }

                                    delayEntry.delay = new Duration(nextExceeding.getNextRestDuration());
                                    delayEntry.setPlannedTime(driverRestActivity.getStartTime());
                                }
                            }

                            // Null only in the crew case, where swapping drivers caused no delay.
                            if (delayEntry != null) {
                                writeDriveAndRestTimesDelayLog("--> A pause for " + nextExceeding.getAlgoName() + " of " + delayEntry.delay + " is required");

                                result.addDelay(delayEntry);
                            }

                            // Both drivers are re-analysed from their extended lists, each on a
                            // clone, so the next step sees the remaining times after the simulated
                            // activities.
                            DriveAndRestTimesDelayData driver1AndRestTimesDelayDataNew = driver1DriveAndRestTimesDelayData.recalc(algorithmSettings, filterDefinition);
                            DriveAndRestTimesDelayData driver2AndRestTimesDelayDataNew = null;
                            if (driver2DriveAndRestTimesDelayData != null) {
                                driver2AndRestTimesDelayDataNew = driver2DriveAndRestTimesDelayData.recalc(algorithmSettings, filterDefinition);
                                result.isCrewModeActive = true;
                            }

                            // Recurses with the reduced required time and the same settings. The
                            // depth grows by one per step, so MAX_RECURSION_DEPTH caps the number
                            // of simulated pauses and swaps.
                            getDriveAndRestTimesDelay(requiredDrivingTime, forecastLimit, driver1AndRestTimesDelayDataNew, driver2AndRestTimesDelayDataNew, result, algorithmSettings, filterDefinition, depth + 1);
                        }
                    }
                } else {
                    // Reached only when the driver-slot pair is null; nothing is added to the
                    // result.
                    writeDriveAndRestTimesDelayLog("analysisResult != null ");
                }
            } else {
                // The cap ends the forecast with the delays gathered so far still on the result,
                // and a warning goes to the crash handler.
                writeDriveAndRestTimesDelayLog("!!! Max recursion depth reached !!! something must have gone wrong");

                CrashHandler.getInstance().logWarning("DART-Delay calculation recursion error");
            }
        } catch (Exception ex) {
            // Any exception, including a failed assertion's error in test mode, is only logged, so
            // the caller receives the result as filled up to this point.
            writeDriveAndRestTimesDelayLog("Error " + ex.getMessage() + LogHelper.getStackTrace(ex));
            LogEx.e("DriveAndRestTimesDelay Error " + ex.getMessage(), ex);
        }
    }
}
