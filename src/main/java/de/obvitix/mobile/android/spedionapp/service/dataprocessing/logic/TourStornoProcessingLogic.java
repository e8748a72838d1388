/*
 * Applies a tour cancellation through the update pipeline of TourUpdateProcessingLogic and
 * supplies the cancellation-specific hooks. The tour inside a received TourStornoMessage is first
 * set to STORNO_REQUEST, then handed to the inherited process. Entries that may be changed are set
 * recursively to STORNO_OK, others to STORNO_ERROR, and response states are copied straight from
 * the response. Notifications go through TourNotificationSender, and their texts depend on whether
 * the tour still has places.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourStornoMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.tour.TourNotificationConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class TourStornoProcessingLogic extends TourUpdateProcessingLogic {

    /**
     * Each instance has its own sender, which is used only for storno notifications.
     */
    private final TourNotificationSender tourNotificationSender = new TourNotificationSender();

    public TourStornoProcessingLogic(
            IMainProcessingLogic mainProcessingLogic,
            IDataStorage dataStorage) {
        super(mainProcessingLogic, dataStorage);
    }

    @Override
    protected TextNotificationEventListenerConfig loadSpecificConfig(TourNotificationConfig tourNotificationConfig) {
        // Returning null means no cancellation-specific text notification config is supplied.
        return null;
    }

    @Override
    protected boolean checkStateOfChildEntries() {
        return true;
    }

    @Override
    protected String getUpdateType() {
        return "TourStorno";
    }

    @Override
    protected boolean updateParentTourEntry() {
        // Returning false means the cancellation is not applied to the parent entry of a changed
        // entry.
        return false;
    }

    @Override
    protected Integer getUpdateErrorState() {
        return TourState.STORNO_ERROR;
    }

    @Override
    protected Integer getUpdateOKState() {
        return TourState.STORNO_OK;
    }

    @Override
    protected boolean isUpdateAllowedInThisState(Integer state) {
        // Only entries below state 90 may be cancelled. For example, state 70 is allowed, while 90
        // and above lead to the error path.
        return state < 90;
    }

    @Override
    public void processRecievedMessage(IMessage msg) {
        // The cast assumes a TourStornoMessage; any other message type throws ClassCastException.
        TourStornoMessage tsm = (TourStornoMessage) msg;
        TourMessage rcvTour = tsm.tour;

        // The request state is set before process runs, so the pipeline starts from
        // STORNO_REQUEST.
        fixStates(rcvTour, TourState.STORNO_REQUEST);

        process(rcvTour, tsm);

    }

    @Override
    protected void setPlaceUpdateResponseState(Place place, Place placeResponse) {
        LogEx.v("TourUpdate - Set Place state to " + placeResponse.STATUS);
        // Copies the response state as is, with no checks or mapping.
        place.STATUS = placeResponse.STATUS;
    }

    @Override
    protected void setTourUpdateResponseState(TourMessage tour, TourMessage tourResponse) {
        LogEx.v("TourUpdate - Set Tour state to " + tourResponse.status);
        tour.status = tourResponse.status;
    }

    @Override
    protected void updateEntry(
            ITourEntry tour,
            ITourEntry modification,
            ITourEntry tourResponse) {
        // Both the local entry and the received modification are marked STORNO_OK recursively,
        // including their child entries.
        tour.setStateRecursive(getUpdateOKState());
        modification.setStateRecursive(getUpdateOKState());
    }

    @Override
    protected void updateNotAllowedOrEntryIsNotInLocalStorage(
            ITourEntry tour,
            ITourEntry tourUpdate) {
        // Only the local entry is marked with the error state; the received update is left
        // unchanged.
        tour.setStateRecursive(getUpdateErrorState());
    }

    @Override
    protected void doNewUpdateNotification(
            TourMessage currentTour,
            TourMessage tourUpdate,
            TourMessage removedEntries) {
        tourNotificationSender.sendTourStornoNotification(currentTour, tourUpdate, removedEntries,
                mainProcessingLogic.getDataProcessingService());
    }

    @Override
    protected int getTourUpdateNotificationTriggerTextResourceID(final TourMessage tour) {
        int stringResId;

        // A tour that still has places after cancellation counts as an update. Only a tour left
        // without places uses the storno texts, and the title and body below follow the same rule.
        if (tour.hasPlaces()) {
            stringResId = R.string.notification_incoming_tour_update_tigger_text;
        } else {
            stringResId = R.string.notification_incoming_tour_storno_tigger_text;
        }

        return stringResId;
    }

    @Override
    protected int getTourUpdateNotificationTitleResourceID(final TourMessage tour) {
        int stringResId;

        if (tour.hasPlaces()) {
            stringResId = R.string.notification_incoming_tour_update_title;
        } else {
            stringResId = R.string.notification_incoming_tour_storno_title;
        }

        return stringResId;
    }

    @Override
    protected int getTourUpdateNotificationTextResourceID(final TourMessage tour) {
        int stringResId;

        if (tour.hasPlaces()) {
            stringResId = R.string.notification_incoming_tour_update_text;
        } else {
            stringResId = R.string.notification_incoming_tour_storno_text;
        }

        return stringResId;
    }

}
