/*
 * Applies a tour update received from the webservice to the stored copy of the same tour, and
 * sends the update message itself back as the response, with its states rewritten to report the
 * result. process loads the stored tour by ID, works on a clone of it, and walks the update's
 * places and orders through updateTourEntry. A subclass decides, through abstract hooks, which
 * states allow a change, how an entry is changed, which response states are set and which texts
 * the notification uses. The clone is then compared with the untouched original, stored with a
 * raised version, and reported. A notification follows only if something changed.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IMessageWithDownloadableAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Order;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataSource;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.downloadmanager.DownloadManagerLogFileWriter;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.notification.NotificationInfo;
import de.obvitix.mobile.android.spedionapp.service.tour.TourNotificationConfig;
import de.obvitix.mobile.android.spedionapp.ui.login.DriverVehicleLoginActivity;
import de.obvitix.mobile.android.spedionapp.ui.tour.TourActivity;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.reflection.EasyCompareDiff;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.tour.TourStatePrinter;
import de.obvitix.mobile.android.spedionapp.util.ui.notification.ObvitixNotificationChannel;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class TourUpdateProcessingLogic implements IMessageProcessingLogic {

    // ************************** Protected-Members ********************************** //
    protected final IMainProcessingLogic mainProcessingLogic;
    /**
     * Holds the stored tours; process reads the current tour from here by ID and writes the
     * updated clone back.
     */
    protected final IDataStorage tourDataStorage;
    protected TourNotificationSender tourNotificationSender = new TourNotificationSender();

    public TourUpdateProcessingLogic(IMainProcessingLogic mainProcessingLogic, IDataStorage tourDataStorage) {
        this.mainProcessingLogic = mainProcessingLogic;
        this.tourDataStorage = tourDataStorage;
    }

    /**
     * Each of the three text getters resolves the resource ID chosen by the subclass for this
     * update against the data processing context wrapper.
     */
    private String getTourUpdateNotificationText(TourMessage tourUpdate) {
        int ressourceID = getTourUpdateNotificationTextResourceID(tourUpdate);
        return DataProcessingService.getDataprocessingContextWrapper().getString(ressourceID);
    }

    private String getTourUpdateNotificationTitle(TourMessage tourUpdate) {
        int ressourceID = getTourUpdateNotificationTitleResourceID(tourUpdate);
        return DataProcessingService.getDataprocessingContextWrapper().getString(ressourceID);
    }

    private String getTourUpdateNotificationTriggerText(TourMessage tourUpdate) {
        int ressourceID = getTourUpdateNotificationTriggerTextResourceID(tourUpdate);
        return DataProcessingService.getDataprocessingContextWrapper().getString(ressourceID);
    }

    /**
     * An entry may be updated only if none of the collected states is rejected by
     * isUpdateAllowedInThisState. With checkStateOfChildEntries true the states are gathered
     * recursively, otherwise only the entry's own state is checked; e.g. collected states [A, B]
     * where B is rejected leave one invalid state, so the result is false.
     */
    protected boolean isUpdateAllowed(ITourEntry tourEntry) {
        Collection<Integer> states = new ArrayList<Integer>();
        if (checkStateOfChildEntries()) {
            tourEntry.getStatesRecursive(states);
        } else {
            states.add(tourEntry.getState());
        }
        // The predicate keeps the states that are not allowed, so an empty result means the update
        // may proceed.
        List<Integer> invalidStates = CollectionHelper.filter(states, new IPredicate<Integer>() {
            @Override
            public boolean apply(Integer item) {
                return !isUpdateAllowedInThisState(item);
            }
        });

        return invalidStates.size() == 0;
    }

    /**
     * Reads the XML stored under the TOUR_NOTIFICATION_CONFIG preference; a missing or empty
     * value, or any deserialization failure, yields a default-constructed config instead of null.
     */
    protected TourNotificationConfig loadTourNotificationConfig() {
        try {
            String tourNotificationConfigString = PrefsHelper.loadString(this.mainProcessingLogic.getDataProcessingService().getContext(), "TOUR_NOTIFICATION_CONFIG", null);
            if (tourNotificationConfigString != null && tourNotificationConfigString.length() > 0) {
                return (TourNotificationConfig) SimpleXMLSerializer.deserializeFromString(TourNotificationConfig.class, tourNotificationConfigString);
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        return new TourNotificationConfig();
    }


    /**
     * Applies each order of the received place to the order with the same ID in the stored place;
     * an order not found there reaches updateTourEntry as null and so goes to the subclass's
     * fallback handler with the stored place as parent. The place's response state is set only
     * after all its orders are handled.
     */
    private void updateOrders(Place originPlace, Place tourPlace, TourMessage tourInStorage) {

        for (Order updatedOrder : originPlace.orderList) {
            Order tourOrder = tourPlace.getOrderByID(updatedOrder.ID);
            updateTourEntry(tourOrder, updatedOrder, tourPlace);
        }
        setPlaceUpdateResponseState(originPlace, tourPlace);
    }

    /**
     * Matches each received place to the stored place by ID and updates either its orders or the
     * place itself, then lets the subclass set the tour-level response state once all places are
     * done.
     */
    private void updatePlaces(TourMessage updateTour, TourMessage tourInStorage) {
        for (Place updatedPlace : updateTour.placeList) {
            LogEx.v("TourUpdate - Update Place " + updatedPlace.ID);
            Place tourPlace = tourInStorage.getPlaceByID(updatedPlace.ID);
            // For a place missing from storage, updateTourEntry gets null and calls the fallback
            // handler with the stored tour as parent; the place is then looked up again so that
            // later steps use whatever that handler left in the tour.
            if (tourPlace == null) {
                LogEx.v("TourUpdate - Update Place is null");
                updateTourEntry(tourPlace, updatedPlace, tourInStorage);
                tourPlace = tourInStorage.getPlaceByID(updatedPlace.ID);
                LogEx.v("TourUpdate - Update Place is null - after " + tourPlace);
            }
            if (updatedPlace.hasOrders()) {
                //Update tour orders
                updateOrders(updatedPlace, tourPlace, tourInStorage);
                // When the subclass asks for it, the place itself is updated after its orders, so
                // isUpdateAllowed sees the orders already changed.
                if (updateParentTourEntry()) {
                    LogEx.v("TourUpdate - Update Parent Place");
                    updateTourEntry(tourPlace, updatedPlace, tourInStorage);
                }
                // A finished stored place overrides the response state set by
                // setPlaceUpdateResponseState with the OK state, since that setter ran inside
                // updateOrders before this check.
                if (tourPlace.isFinished()) {
                    LogEx.v("TourUpdate - Update Place is Finished ");
                    updatedPlace.STATUS = getUpdateOKState();
                }
            } else {
                LogEx.v("TourUpdate - Update Place Only");
                // Update place only
                updateTourEntry(tourPlace, updatedPlace, tourInStorage);
            }

            // Only logs; an error state on the place does not change the flow.
            if (!hasUpdateError(updatedPlace)) {
                LogEx.v("TourUpdate - Update Place no Errors - has Update");
            }
        }
        setTourUpdateResponseState(updateTour, tourInStorage);
    }

    /**
     * An update with places goes through updatePlaces and, if the subclass asks, then the tour
     * entry itself; one without places updates just the tour entry. The tour has no parent entry,
     * so null is passed.
     */
    private void updateTour(TourMessage updateTour, TourMessage tourInStorage) {
        // Update places of tour
        if (updateTour.hasPlaces()) {
            LogEx.v("TourUpdate - Update Places");
            updatePlaces(updateTour, tourInStorage);
            if (updateParentTourEntry()) {
                LogEx.v("TourUpdate - Update Parent Tour");
                updateTourEntry(tourInStorage, updateTour, null);
            }

            // As for places, a finished stored tour sets the response status to the OK state after
            // setTourUpdateResponseState has already run.
            if (tourInStorage.isFinished()) {
                LogEx.v("TourUpdate - Update Tour is Finished");
                updateTour.status = getUpdateOKState();
            }
        } else {
            LogEx.v("TourUpdate - Update Tour only");
            // Update tour only
            updateTourEntry(tourInStorage, updateTour, null);
        }
    }

    /**
     * Appends the collected text to TourLog.txt through LogFileWriter.writeLargeLog.
     */
    private void writeLog(String log) {
        LogFileWriter.writeLargeLog(log, "TourLog.txt");
    }

    /**
     * Chosen by the subclass: whether a place or tour is updated again after its children have
     * been applied.
     */
    protected abstract boolean updateParentTourEntry();

    protected abstract void updateEntry(ITourEntry tourEntry, ITourEntry tourUpdate, ITourEntry parentEntry);

    /**
     * Receives the received entry and the stored parent whenever the stored entry is null or its
     * states forbid the update.
     */
    protected abstract void updateNotAllowedOrEntryIsNotInLocalStorage(ITourEntry tourUpdate, ITourEntry parentEntry);


    protected abstract Integer getUpdateErrorState();

    /**
     * Written into the response states of finished places and tours, and the value
     * wasUpdateSuccessful looks for.
     */
    protected abstract Integer getUpdateOKState();

    protected abstract boolean checkStateOfChildEntries();

    protected abstract boolean isUpdateAllowedInThisState(Integer state);

    protected abstract int getTourUpdateNotificationTitleResourceID(TourMessage tourUpdate);

    protected abstract int getTourUpdateNotificationTextResourceID(TourMessage tourUpdate);

    protected abstract int getTourUpdateNotificationTriggerTextResourceID(TourMessage tourUpdate);

    protected abstract void doNewUpdateNotification(TourMessage clonedTourUpdate, TourMessage originTourUpdate, TourMessage tourInStorage);

    protected abstract TextNotificationEventListenerConfig loadSpecificConfig(TourNotificationConfig tourNotificationConfig);

    protected abstract String getUpdateType();

    /**
     * Called once per update after all places; setPlaceUpdateResponseState is called once per
     * place with orders, after those orders.
     */
    protected abstract void setTourUpdateResponseState(TourMessage updateTour, TourMessage tourInStorage);

    protected abstract void setPlaceUpdateResponseState(Place updatedPlace, Place tourPlace);

    /**
     * Sets the given state on the message and recursively through setStateRecursive.
     */
    protected void fixStates(TourMessage message, Integer state) {
        message.setStateRecursive(state);
    }




    /**
     * True when the place's state is MODIFY_ERROR or STORNO_ERROR; getState must not return null,
     * since intValue is called on it.
     */
    protected boolean hasUpdateError(Place updatePlace) {
        return updatePlace.getState().intValue() == TourState.MODIFY_ERROR
                || updatePlace.getState().intValue() == TourState.STORNO_ERROR;
    }

    /**
     * Counts as successful when at least one state in the entry's tree equals getUpdateOKState;
     * e.g. states [OK, error] give one match and return true.
     */
    protected boolean wasUpdateSuccessful(ITourEntry tourEntry) {
        final ArrayList<Integer> states = new ArrayList<Integer>();
        tourEntry.getStatesRecursive(states);
        List<Integer> filterd = CollectionHelper.filter(states, new IPredicate<Integer>() {
            @Override
            public boolean apply(Integer item) {
                return item.equals(getUpdateOKState());
            }
        });

        return filterd.size() > 0;
    }

    /**
     * Order matters here: the stored tour is cloned before updating, so the unchanged original can
     * be compared with the result and passed to doNewUpdateNotification.
     */
    public void process(final TourMessage updateTour, IMessage originMessage) {
        LogEx.v("TourUpdate start");
        if (updateTour == null) {
            LogEx.e(getUpdateType() + " kann nicht verarbeitet werden,da es null ist!");
            writeLog(getUpdateType() + " kann nicht verarbeitet werden,da es null ist!");
            return;
        }
        StringBuilder log = new StringBuilder(getUpdateType() + " - ID:" + updateTour.getID() + "\n*********************************************\n");
        // A tour missing from storage ends processing at once with a failure response, and the log
        // is written before returning.
        TourMessage tourInStorage = (TourMessage) tourDataStorage.getByID(updateTour.getID());
        // Serialization failures while building the log are only logged and do not stop the
        // update.
        try {
            log.append("##Before##:\n");
            log.append("TourUpdate - Update: \n" + (originMessage != null ? originMessage.serializeToXml() : updateTour.serializeToXml()) + "\n\n");
            if (tourInStorage != null) {
                log.append("TourUpdate - TourInStorage: (Version:" + tourInStorage.getVersion() + ") \n" + tourInStorage.serializeToXml() + "\n\n");
            }
        } catch (Exception ex) {
            LogEx.e(ex);
        }
        if (tourInStorage == null) {// Tour wurde nicht im Storage gefunden.
            log.append("TourUpdate - No TourInStorage found! - Failure\n");
            LogEx.e("Tour wurde nicht in Storage gefunden.");
            sendTourUpdateFailureMsg(updateTour);
            writeLog(log.toString());
            return;
        }

        TourStatePrinter.print(tourInStorage, "Tour in Storage");
        TourStatePrinter.print(updateTour, "Tour with Updates");
        // Tour aus Storage ist Basis
        // Dann Update durchführen der gelesenen Tour vom Webservice
        TourMessage clonedTour = tourInStorage.getClone();

        // Applies the changes to the clone and at the same time writes response states into
        // updateTour, which is later sent back as the reply.
        updateTour(updateTour, clonedTour);
        try {
            // Only an object of exactly TourMessage is accepted; a subclass instance throws, which
            // the catch below turns into a failure response.
            if (clonedTour.getClass().equals(TourMessage.class)) {
                List<EasyCompareDiff> updatedValues = new ArrayList<EasyCompareDiff>();
                // Fills updatedValues with the differences between the updated clone and the
                // stored original; each difference is then stamped with the update message's time.
                clonedTour.compareEasy(tourInStorage, updatedValues, false);
                if (updatedValues.size() > 0) {
                    log.append("##Changes##:\n");
                    for (EasyCompareDiff updValue : updatedValues) {
                        log.append(" - UpdatedValue: " + updValue + "\n");
                        updValue.updateTime = updateTour.getTime();
                    }

                } else {
                    LogEx.v("TourUpdate no UpdatedValues.");
                }
                // The version is raised before the clone is stored, and the clone replaces the
                // stored tour with the webservice as data source.
                clonedTour.incrementVersion();
                tourDataStorage.update(clonedTour, DataSource.WEBSERVICE);
                sendTourUpdateOkMsg(updateTour);
                // A notification is shown only when at least one entry reached the OK state and
                // the comparison found a change; an accepted update that changed nothing only gets
                // the OK response.
                if (wasUpdateSuccessful(updateTour) && updatedValues.size() > 0) {
                    sendUpdateNotification(updateTour, clonedTour);
                    doNewUpdateNotification(clonedTour, updateTour, tourInStorage);
                    log.append("-> Tour wurde aktualisiert. Mit Änderung\n\n");
                } else {
                    log.append("-> Tour wurde aktualisiert. Ohne Änderung\n\n");
                }
            } else {
                throw new IllegalStateException("Message is no Tour");
            }
        } catch (Exception ex) {
            LogEx.e("Exception: ", ex);
            //Pass failure state for updateTour to webservice
            sendTourUpdateFailureMsg(updateTour);
        }
        // The after section is logged on success and on failure alike, so clonedTour is logged
        // whether or not it was stored.
        try {
            log.append("##After##:\n");
            log.append("TourUpdate - TourUpdateResponse: \n" + updateTour.serializeToXml() + "\n\n");
            log.append("TourUpdate - TourInStorage: (Version:" + clonedTour.getVersion() + ") \n" + clonedTour.serializeToXml() + "\n\n");
            TourStatePrinter.print(clonedTour, "Tour in Storage after Update");
            TourStatePrinter.print(updateTour, "Tour Update Response");
        } catch (Exception ex) {
            LogEx.e(ex);
        }

        log.append("TourUpdate finished\n");
        writeLog(log.toString());
    }

    /**
     * The update message is reused as the response: every state in it is set to the error state
     * and its time to now before sending.
     */
    protected void sendTourUpdateFailureMsg(TourMessage updateTour) {

        // Pass failure state for updateTour to webservice
        updateTour.setStateRecursive(getUpdateErrorState());
        updateTour.setTime(DateUtilities.getActDateTime());
        mainProcessingLogic.send(updateTour);
    }

    /**
     * Sends the update message with the response states left in it by the update walk, stamped
     * with the current time.
     */
    protected void sendTourUpdateOkMsg(TourMessage updateTour) {
        updateTour.setTime(DateUtilities.getActDateTime());
        mainProcessingLogic.send(updateTour);
    }

    /**
     * Does nothing without a data processing context or when the TOUR_MODUL_ENABLED preference is
     * off.
     */
    protected void sendUpdateNotification(TourMessage updateTour, TourMessage updatedTourInStorage) {
        if (DataProcessingService.getDataprocessingContextWrapper() == null) {
            return;
        }
        if (PrefsHelper.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(), "TOUR_MODUL_ENABLED")) {
            boolean signedIn = PrefsHelper.loadBooleanPref(DataProcessingService.getDataprocessingContextWrapper(), "SIGNEDIN");

            // Tapping the notification opens the tour screen when signed in, otherwise the login
            // screen.
            final Class callbackClass = signedIn ? TourActivity.class
                    : DriverVehicleLoginActivity.class;

            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setId(R.id.notification_incoming_tour_update_id);
            notificationInfo.setCallbackClass(callbackClass);
            notificationInfo.setIntentSource(this.getClass().getSimpleName());
            int notificationIconId = CompanyBrandingHelper.getNewTourNotificationIcon(DataProcessingService.getDataprocessingContextWrapper());
            notificationInfo.setIconResId(notificationIconId);
            // The tour number is shown when set, otherwise the tour ID; it is passed as the format
            // argument of the subclass's text.
            String tourNumber = updatedTourInStorage.number != null ? updatedTourInStorage.number.toString() : updatedTourInStorage.getID().toString();
            notificationInfo.setText(MessageFormatWithQuoteEscaping.format(getTourUpdateNotificationText(updateTour), tourNumber));
            notificationInfo.setTickerText(getTourUpdateNotificationTriggerText(updateTour));
            // The title is the branded app-name prefix followed by the subclass's title.
            String title = CompanyBrandingHelper.replaceAppName(DataProcessingService.getDataprocessingContextWrapper(), "OBVITIX - ") + getTourUpdateNotificationTitle(updateTour);
            notificationInfo.setTitle(title);
            notificationInfo.setNumber(0);
            notificationInfo.setTimestamp(updateTour.getTime());

            mainProcessingLogic.getDataProcessingService()
                    .getNotificationServiceWorker()
                    .addWithRepeating(notificationInfo, ObvitixNotificationChannel.TOUR_CHANNEL);
        }
    }

    /**
     * Central gate for every entry: a present entry whose states pass isUpdateAllowed is changed
     * by the subclass's updateEntry; a null entry or a forbidden state goes to
     * updateNotAllowedOrEntryIsNotInLocalStorage with the received entry instead.
     */
    protected void updateTourEntry(ITourEntry tourEntry, ITourEntry tourUpdate, ITourEntry parentEntry) {
        if (tourEntry != null && isUpdateAllowed(tourEntry)) {
            LogEx.v("TourUpdate - Update entry");
            updateEntry(tourEntry, tourUpdate, parentEntry);
            // Start downloads of the entry's attachments
            if (tourEntry instanceof IMessageWithDownloadableAttachment) {
                // Attachment downloads start only after updateEntry has run, and only for stored
                // entries that support downloadable attachments.
                DownloadManagerLogFileWriter.writeLogFile("TourUpdate: init attachment downloads");
                ((IMessageWithDownloadableAttachment) tourEntry).initAttachmentDownloads(mainProcessingLogic.getDataProcessingService(),
                        mainProcessingLogic.getDataProcessingService().getAttachmentDownloader(), false);
            }
        } else {
            LogEx.v("TourUpdate - Update not allowed or not in local Storage");
            updateNotAllowedOrEntryIsNotInLocalStorage(tourUpdate, parentEntry);
        }
    }

}
