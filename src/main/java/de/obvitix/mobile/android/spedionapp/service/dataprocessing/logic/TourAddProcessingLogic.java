/*
 * Handles a newly received tour by filling the update hooks of TourUpdateProcessingLogic, whose
 * process method gets the tour with a null update message. Accepted entries end in state RECEIVED
 * and the error state is MODIFY_ERROR. No response states are set, child states are not checked
 * and parent entries are not updated. The notification uses the add section of the tour
 * notification config.
 */
package de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.msg.definition.IMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.ITourEntry;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourState;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.IDataStorage;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.tour.TourNotificationConfig;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

/**
 * New tour recieved, enter it into the localstorage and notify the driver
 * 
 */
public class TourAddProcessingLogic extends TourUpdateProcessingLogic {

	public TourAddProcessingLogic(IMainProcessingLogic mainProcessingLogic, IDataStorage dataStorage) {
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
	protected Integer getUpdateErrorState() {
		return TourState.MODIFY_ERROR;
	}

	@Override
	protected Integer getUpdateOKState() {
		return TourState.RECEIVED;
	}

	@Override
	protected String getUpdateType() {
		return "TourAdd";
	}

	@Override
	protected boolean isUpdateAllowedInThisState(Integer localState) {
		// A local state below 100 accepts the new tour: 99 passes, 100 is refused.
		return localState < 100;
	}

	@Override
	protected boolean updateParentTourEntry() {
		return false;
	}

	@Override
	protected void updateNotAllowedOrEntryIsNotInLocalStorage(ITourEntry localEntry, ITourEntry newEntry) {
		LogEx.v("TourUpdate - Update not allowed or not in local Storage");
		// The existing local entry becomes a child of the new entry and is marked RECEIVED.
		newEntry.addChild(localEntry);

		localEntry.setState(getUpdateOKState());
	}

	@Override
	protected void updateEntry(ITourEntry localEntry, ITourEntry newEntry, ITourEntry localParentEntry) {
		// Unlike the modify logic, no values are copied into the local entry; only the new entry
		// is marked RECEIVED.
		newEntry.setState(getUpdateOKState());

	}

	@Override
	public void processRecievedMessage(IMessage newMessage) {
		// Message types other than TourMessage are ignored.
		if (newMessage instanceof TourMessage) {
			LogEx.v("Received new Tour");
			TourMessage newTour = (TourMessage) newMessage;

			process(newTour, null);
		}
	}

	/**
	 * Only the changed tour is used; the other two parameters are not read here.
	 */
	@Override
	protected void doNewUpdateNotification(TourMessage changedTour, TourMessage nullVar, TourMessage alsoNullVar) {
		tourNotificationSender.sendTourNotification(changedTour, mainProcessingLogic.getDataProcessingService(),
				loadSpecificConfig(loadTourNotificationConfig()));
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
	protected int getTourUpdateNotificationTitleResourceID(TourMessage changedTour) {
		return R.string.notification_incoming_tour_update_title;
	}

	@Override
	protected TextNotificationEventListenerConfig loadSpecificConfig(TourNotificationConfig config) {
		return config.getAddNotificationConfig();
	}
}
