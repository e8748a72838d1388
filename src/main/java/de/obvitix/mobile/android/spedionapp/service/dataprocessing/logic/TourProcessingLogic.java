/*
 * Handles incoming tour messages and reacts to changes in the tour storage. A received tour goes
 * to TourAddProcessingLogic when a tour with its ID is already stored; otherwise it gets a
 * packaging-management import and is added as new. Storno and modify requests stop after
 * attachment downloads start. The constructor registers two listeners on the tour storage. On add,
 * a clone of the tour is raised to RECEIVED, a new-tour notification is shown and the clone is
 * written back. On update, the version is checked, states are logged, a diff is sent unless the
 * change came from the web service, finished entries are pruned and a finished tour is deleted.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.AbstractMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.support.TourVersionDowngradeSupportMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.MsgNotInDataStorageException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.exceptions.TourVersionDowngradeException;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnAddListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.listeners.IOnUpdateListener;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationInfo;
import de.obvitix.mobile.android.spedionapp.ui.ExtendedObvitixApplication;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.packagingManagement.PackagingManagementImportAndExportTool;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.tour.TourStatePrinter;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;
import de.obvitix.mobile.base.utils.datetime.StopwatchBoard;

import java.io.IOException;

public class TourProcessingLogic implements IMessageProcessingLogic {

    private final MainProcessingLogic mainProcessingLogic;
    /**
     * Stays null when the tour storage cannot be opened in the constructor, since that IOException
     * is only logged.
     */
    private TourAddProcessingLogic tourAddProcessingLogic;

    /**
     * Runs when a message is added to the tour storage it is registered on; the type argument
     * selects the storage the modified clone is written back to.
     */
    private final IOnAddListener sendRecievedAck = new IOnAddListener() {

        @Override
        public void process(IMessage msg, DataType type) {
            if (!(msg instanceof TourMessage))
                return;

            // Works on a clone, so the stored instance only changes through the update() call
            // below rather than by direct mutation.
            TourMessage plannedTour = ((TourMessage) msg).getClone();
            // NEUE TOURENBENACHRICHTIGUNG
            sendNewTourNotification(plannedTour);
            // Stati setzen
            plannedTour.setStateRecursiveIfBelow(TourState.RECEIVED);

            try {
                // The DATAPROCESSINGSERVICE source is not WEBSERVICE, so if this update reaches
                // sendTourUpdate, its compare-and-send branch runs.
                DataStorageManager.getInstance().getStorage(type)
                        .update(plannedTour, DataSource.DATAPROCESSINGSERVICE);

            } catch (MsgNotInDataStorageException e) {
                LogEx.e("Exception:", e);
                e.printStackTrace();
            } catch (IOException e) {
                LogEx.e("Exception:", e);
                e.printStackTrace();
            } catch (TourVersionDowngradeException e) {
                LogEx.e("Exception:", e);
                e.printStackTrace();
            }
        }
    };

    /**
     * Runs on each tour storage update; storedMessage is the stored tour and updatedMessage the
     * incoming one, and every phase is timed on the stopwatch board.
     */
    private final IOnUpdateListener sendTourUpdate = new IOnUpdateListener() {
        @Override
        public void process(IMessage storedMessage, IMessage updatedMessage, DataSource source,
                DataType dataType) {
            LogEx.v("Order Scan - TourProcessingLogic start");
            StopwatchBoard stopwatchBoard = new StopwatchBoard();
            stopwatchBoard.start("TourProcessingLogic-Total");

            // Non-tour messages skip all processing and only log the finish line.
            if (storedMessage instanceof TourMessage) {

                TourMessage storedTour = (TourMessage) storedMessage;
                TourMessage updateTour = (TourMessage) updatedMessage;

                // The version check runs before any comparison; its failures are swallowed inside
                // it, so the update always continues.
                runTourVersionCheck(storedTour, updateTour, source);

                logTourUpdate(source, storedTour);

                // Only compare and send when the tour does not come from the WebService
                if (source != DataSource.WEBSERVICE) {
                    stopwatchBoard.start("TourProcessingLogic-Compare");
                    // Yields null when there is nothing to report. A non-null result is sent and
                    // then printed as a TourMessage, so compare must return a TourMessage here.
                    AbstractMessage tourUpdateMsg = updateTour.compare(storedTour);
                    stopwatchBoard.stop("TourProcessingLogic-Compare");
                    LogEx.v("Order Scan - TourProcessingLogic Compared");
                    if (tourUpdateMsg != null) {

                        stopwatchBoard.start("TourProcessingLogic-Send");
                        mainProcessingLogic.send(tourUpdateMsg);
                        stopwatchBoard.stop("TourProcessingLogic-Send");
                        stopwatchBoard.start("TourProcessingLogic-Print1");
                        TourStatePrinter.print((TourMessage) tourUpdateMsg, "Tour Update Msg");
                        stopwatchBoard.stop("TourProcessingLogic-Print1");
                    }
                    LogEx.v("Order Scan - TourProcessingLogic Sended");
                    stopwatchBoard.start("TourProcessingLogic-Print2");
                    TourStatePrinter.print(storedTour, "Tour In Storage");
                    stopwatchBoard.stop("TourProcessingLogic-Print2");
                }

                stopwatchBoard.start("TourProcessingLogic-removeFinishedTourEntrysRecursive");
                // Returns true only when entries were removed; only then is the pruned tour
                // written back.
                if (storedTour.removeFinishedTourEntrysRecursive(
                        mainProcessingLogic.getDataProcessingService())) {
                    // Changes occured
                    try {
                        // Passing WEBSERVICE as the source means that, if this write reaches this
                        // listener again, the compare-and-send branch is skipped and no second
                        // diff is sent.
                        DataStorageManager.getInstance().getStorage(DataType.TOUR).update(storedTour,
                                DataSource.WEBSERVICE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                stopwatchBoard.stop("TourProcessingLogic-removeFinishedTourEntrysRecursive");

                stopwatchBoard.start("TourProcessingLogic-isFinished");
                // A finished tour loses its incoming attachments, has its XML dump logged and is
                // then removed from storage.
                if (storedTour.isFinished()) {
                    storedTour.deleteIncomingAttachments(
                            mainProcessingLogic.getDataProcessingService(), true);
                    try {
                        StringBuilder sb = new StringBuilder();
                        sb.append("TourDone - ID:" + storedTour.getID()
                                + "\n*********************************************\n");
                        try {
                            // A serialization failure only drops the XML from the log text; the
                            // delete below still happens.
                            sb.append("Tour: (Version:" + storedTour.getVersion() + ") \n"
                                    + storedTour.serializeToXml() + "\n\n");
                        } catch (Exception e) {
                            LogEx.e(e);
                        }
                        DataStorageManager.getInstance().getStorage(DataType.TOUR).delete(storedTour,
                                DataSource.WEBSERVICE);
                        sb.append("Tour delete from storage\n");
                        writeLog(sb.toString());
                    } catch (IOException e) {
                        LogEx.e("Exception:", e);
                        e.printStackTrace();
                    }
                }
                stopwatchBoard.stop("TourProcessingLogic-isFinished");
                stopwatchBoard.stop("TourProcessingLogic-Total");
                LogEx.v("TourProcessingLogic-" + stopwatchBoard.getResults());
            }
            LogEx.v("Order Scan - TourProcessingLogic finished");
        }

    };

    /**
     * Order matters: the add logic needs the tour storage, and the listeners are registered last,
     * once both fields are set.
     */
    public TourProcessingLogic(MainProcessingLogic mainProcessingLogic) {
        super();
        this.mainProcessingLogic = mainProcessingLogic;
        try {
            tourAddProcessingLogic = new TourAddProcessingLogic(mainProcessingLogic,
                    DataStorageManager.getInstance().getStorage(DataType.TOUR));
        } catch (IOException e) {
            LogEx.e(e);
        }
        initListeners();
    }

    private void initListeners() {
        try {
            DataStorageManager.getInstance().getStorage(DataType.TOUR)
                    .setOnAddListener(sendRecievedAck);
            DataStorageManager.getInstance().getStorage(DataType.TOUR)
                    .setOnUpdateListener(sendTourUpdate);
        } catch (IOException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        }
    }

    /**
     * Writes one line for the tour and one per place into TourStateLog.txt, giving a state trail
     * for each update.
     */
    private void logTourUpdate(DataSource source, TourMessage storedTour) {
        StringBuilder toLog = new StringBuilder();
        toLog.append("Update of Tour " + storedTour.getID() + " - " + source + " - State="
                + storedTour.status + " - Version=" + storedTour.getVersion() + "\n");

        for (Place place : storedTour.placeList) {
            toLog.append(" " + place.getID() + " - " + place.NAME + " - State=" + place.STATUS
                    + "\n");
        }
        LogFileWriter.writeLargeLog(toLog.toString(), "TourStateLog.txt");
    }

    /**
     * Expects a TourMessage, as guaranteed by processRecievedMessage. A known ID means the tour is
     * already stored, so the message is delegated as a change. An unknown ID goes through the
     * import and is added, which triggers the add listener once it is registered.
     */
    private void processTourAdd(IMessage msg) {
        StringBuilder sb;
        try {
            if (DataStorageManager.getInstance().getStorage(DataType.TOUR).getByID(msg.getID()) != null) {
                tourAddProcessingLogic.processRecievedMessage(msg);
            } else {
                // Runs before add() so imported packaging data is in place before the tour becomes
                // visible in storage.
                runPackagingManagementImportOnPlacesWithCorrectState((TourMessage) msg);
                DataStorageManager.getInstance().getStorage(DataType.TOUR).add(msg);
                sb = new StringBuilder();
                sb.append("ADD - ID:" + msg.getID()
                        + "\n*********************************************\n");
                sb.append("##Add new Tour##:\n");
                try {
                    sb.append(msg.serializeToXml() + "\n\n");
                } catch (Exception e) {
                    LogEx.e(e);
                }
                writeLog(sb.toString());
            }
        } catch (IOException e) {
            LogEx.e("Exception:", e);
            e.printStackTrace();
        }
    }

    /**
     * Reruns the packaging-management import for places that are already at or past the state
     * where order changes are allowed but are not yet completed.
     */
    private void runPackagingManagementImportOnPlacesWithCorrectState(TourMessage msg) {
        try {
            // Only tours whose own state is above 70 are considered; a tour at exactly 70 is
            // skipped entirely.
            if (msg.getState() > 70) {
                for (Place place : msg.placeList) {
                    // run the import again on places that are not completed
                    ContextWrapper contextWrapper = ExtendedObvitixApplication.getAppContextWrapper();
                    ProcessingState stateForOrderChangeAllowed =
                            place.getLastStateOrderChangeAllowed(contextWrapper);
                    // Example: if the allowed state has id 50, a place at 60 that is not completed
                    // qualifies, and one at 40 does not.
                    if (place.getState() >= stateForOrderChangeAllowed.id
                            && place.isNotCompleted()) {
                        if (PackagingManagementImportAndExportTool.isEnabled(place, contextWrapper)) {
                            writeLog(
                                    "rerunning PackagingManagement import on Tour " + msg.getID() + " - Place " + place.getID());
                            PackagingManagementImportAndExportTool.runImport(place, contextWrapper);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }

    /**
     * Reports only updates from the UI where both versions are set and the incoming version is
     * strictly greater than the stored one. For example, stored 3 and updated 4 is reported, while
     * 4 and 4 is not.
     */
    private void runTourVersionCheck(TourMessage storedTour, TourMessage updatedTour,
            DataSource source) {
        try {
            if (source == DataSource.UI && updatedTour.getVersion() != null
                    && storedTour.getVersion() != null
                    && updatedTour.getVersion() > storedTour.getVersion()) {

                CrashHandler.getInstance().logException(
                        new Throwable("Tour version downgrade detected!"));

                StringBuilder sb = new StringBuilder();
                sb.append("!!! Tour version downgrade detected !!! - ID:" + storedTour.getID()
                        + "\n*********************************************\n");

                sb.append("TourWithUpdates: (Version:" + storedTour.getVersion() + ") \n"
                        + storedTour.serializeToXml() + "\n\n");

                sb.append("TourWithOutUpdates: (Version:" + updatedTour.getVersion() + ") \n"
                        + updatedTour.serializeToXml() + "\n\n");

                writeLog(sb.toString());

                // The same text written to TourLog.txt is sent as a support message.
                TourVersionDowngradeSupportMessage tvdsm = new TourVersionDowngradeSupportMessage(
                        DataProcessingService.getDataprocessingContextWrapper(), sb.toString());
                mainProcessingLogic.send(tvdsm);
            }
        } catch (Exception e) {
            LogEx.e(e);
        }
    }


    private void writeLog(String log) {
        LogFileWriter.writeLargeLog(log, "TourLog.txt");
    }

    @Override
    public void processRecievedMessage(IMessage msg) {

        if (msg instanceof TourMessage) {

            TourMessage tourMessage = (TourMessage) msg;

            // Attachment downloads start before the state check, so storno and modify requests get
            // them too.
            tourMessage.initAttachmentDownloads(
                    DataProcessingService.getDataprocessingContextWrapper(),
                    mainProcessingLogic.getDataProcessingService().getAttachmentDownloader(), true);

            int tourState = tourMessage.status;
            // Any other state, including unknown ones, continues as an add.
            if (tourState == TourState.STORNO_REQUEST || tourState == TourState.MODIFY_REQUEST) {
                // tours in state 120 or 150 are not processed further
                return;
            } else {
                processTourAdd(msg);
            }
        }
    }

    /**
     * Shows the incoming-tour notification only when the tour module preference is enabled.
     * Tapping it opens the tour screen when signed in, otherwise the driver/vehicle login.
     */
    public void sendNewTourNotification(TourMessage plannedTour) {
        Boolean isTourEnabled = PrefsHelper.loadBooleanPref(
                DataProcessingService.getDataprocessingContextWrapper(),
                "TOUR_MODUL_ENABLED");

        // Auto-unboxing: a null result from loadBooleanPref would throw here.
        if (isTourEnabled) {
            // parseBoolean yields false for a missing or non-"true" value, so an unset preference
            // leads to the login screen.
            Boolean isSignedIn = Boolean.parseBoolean(
                    PrefsHelper.loadPref(DataProcessingService.getDataprocessingContextWrapper(),
                            "SIGNEDIN"));
            Class<?> callbackClass = null;
            if (isSignedIn) {
                callbackClass = TourActivity.class;
            } else {
                callbackClass = DriverVehicleLoginActivity.class;
            }
            try {
                NotificationInfo notificationInfo = new NotificationInfo();
                notificationInfo.setId(R.id.notification_incoming_tour_id);
                notificationInfo.setCallbackClass(callbackClass);
                notificationInfo.setIntentSource(this.getClass().getSimpleName());
                notificationInfo.setIconResId(CompanyBrandingHelper
                        .getNewTourNotificationIcon(DataProcessingService
                                .getDataprocessingContextWrapper()));
                notificationInfo.setText(DataProcessingService
                        .getDataprocessingContextWrapper().getString(
                                R.string.notification_incoming_tour_text));
                notificationInfo.setTickerText(DataProcessingService
                        .getDataprocessingContextWrapper().getString(
                                R.string.notification_incoming_tour_tigger_text));
                notificationInfo.setTitle(CompanyBrandingHelper.replaceAppName(
                        DataProcessingService.getDataprocessingContextWrapper(), "OBVITIX - ")
                        + DataProcessingService
                        .getDataprocessingContextWrapper().getString(
                                R.string.notification_incoming_tour_title));
                // The badge number is the count of all stored tours; the add listener calls this
                // after the new tour is stored, so that tour is included.
                notificationInfo.setNumber(DataStorageManager.getInstance()
                        .getStorage(DataType.TOUR).size());
                // The notification time is taken from the tour message, not from the current time.
                notificationInfo.setTimestamp(plannedTour.getTime());

                mainProcessingLogic
                        .getDataProcessingService()
                        .getNotificationServiceWorker()
                        .addWithRepeating(notificationInfo,
                                ObvitixNotificationChannel.TOUR_CHANNEL);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
