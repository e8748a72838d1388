/*
 * Applies a tour update carried in a TourModifyMessage through the hooks of
 * TourUpdateProcessingLogic. fixStates first sets the embedded tour's states to MODIFY_REQUEST,
 * then process gets both the tour and the message. Accepted entries copy the new values into the
 * local entry, and the new entry is marked MODIFY_OK. Entries that are refused or absent locally
 * get MODIFY_ERROR on the local entry. Unlike the add logic, parent entries are updated, the state
 * limit is stricter, and the update section of the notification config is used.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourModifyMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.tour.TourNotificationConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * Tour update recieved, enter the update into the localstorage and notify the driver
 * 
 */
public class TourModifyProcessingLogic extends TourUpdateProcessingLogic {

	public TourModifyProcessingLogic(IMainProcessingLogic mainProcessingLogic, IDataStorage dataStorage) {
		super(mainProcessingLogic, dataStorage);
	}

	@Override
	protected void setPlaceUpdateResponseState(Place newPlace, Place localPlace) {
		// Nothing to do here, so override
	}

	@Override
	protected void setTourUpdateResponseState(TourMessage newTourAfterProcessing, TourMessage localProcessingTour) {
		// Nothing to do here, so override
	}

	@Override
	protected boolean checkStateOfChildEntries() {
		return false;
	}

	@Override
	protected boolean updateParentTourEntry() {
		return true;
	}

	@Override
	protected void updateNotAllowedOrEntryIsNotInLocalStorage(ITourEntry localEntry, ITourEntry newEntry) {
		LogEx.v("TourUpdate - Update not allowed or not in local Storage");
		// The error state is set on the local entry, and the new entry is not attached anywhere.
		localEntry.setState(getUpdateErrorState());
	}

	@Override
	protected void updateEntry(ITourEntry localEntry, ITourEntry newEntry, ITourEntry localParentEntry) {
		// Values flow from the new entry into the local one, and then the new entry is marked
		// MODIFY_OK.
		localEntry.updateValues(newEntry);
		newEntry.setState(getUpdateOKState());
	}

	@Override
	protected Integer getUpdateErrorState() {
		return TourState.MODIFY_ERROR;
	}

	@Override
	protected Integer getUpdateOKState() {
		return TourState.MODIFY_OK;
	}

	@Override
	protected String getUpdateType() {
		return "TourModify";
	}

	@Override
	protected boolean isUpdateAllowedInThisState(Integer localState) {
		// Updates are accepted only below 90, a tighter limit than the 100 used for adds: 89
		// passes, 90 is refused.
		return localState < 90;
	}

	@Override
	public void processRecievedMessage(IMessage newMessage) {
		// Cast without a check, so any other message type throws ClassCastException here.
		TourModifyMessage updateMsg = (TourModifyMessage) newMessage;

		TourMessage newTour = updateMsg.tour;

		// The incoming tour's states are set to MODIFY_REQUEST before process runs on it.
		fixStates(newTour, TourState.MODIFY_REQUEST);

		process(newTour, updateMsg);
	}

	/**
	 * Only the changed tour is used for the notification text and ID; the stored versions are not
	 * read.
	 */
	@Override
	protected void doNewUpdateNotification(TourMessage changedTour, TourMessage storedTourBeforeUpdate, TourMessage updatedStoredTour) {
		tourNotificationSender.sendTourNotification(changedTour, mainProcessingLogic.getDataProcessingService(),
				loadSpecificConfig(loadTourNotificationConfig()));
	}

	@Override
	protected int getTourUpdateNotificationTitleResourceID(TourMessage changedTour) {
		return R.string.notification_incoming_tour_update_title;
	}

	@Override
	protected int getTourUpdateNotificationTextResourceID(TourMessage changedTour) {
		return R.string.notification_incoming_tour_update_text;
	}

	@Override
	protected int getTourUpdateNotificationTriggerTextResourceID(TourMessage changedTour) {
		return R.string.notification_incoming_tour_update_tigger_text;
	}

	@Override
	protected TextNotificationEventListenerConfig loadSpecificConfig(TourNotificationConfig config) {
		return config.getUpdateNotificationConfig();
	}
}
