/*
 * Sends an Action to the main processing logic, either unchanged or, when the
 * SEND_ACTIONS_AS_TOUR_EVENTS preference is set, as a TourEventMessage tied to the active tour
 * place. send reads the preference and tries sendAsTourMessage. It falls back to sending the plain
 * action whenever no tour message could be built.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.data.DataType;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.datastorage.DataStorageManager;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.tour.ActivePlaceInfo;
import de.obvitix.mobile.android.spedionapp.service.tour.ActivePlaceSelector;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;

public class ActionSender {
	private final IMainProcessingLogic mainProcessingLogic;
	private final ContextWrapper contextWrapper;

	public ActionSender(IMainProcessingLogic mainProcessingLogic, ContextWrapper wrapper) {
		this.mainProcessingLogic = mainProcessingLogic;
		this.contextWrapper = wrapper;
	}

	public void send(Action action) {
		boolean sentAsTourEvent = false;

		if (PrefsHelper.loadBooleanPref(contextWrapper, "SEND_ACTIONS_AS_TOUR_EVENTS")) {
			// convert action to tour message
			sentAsTourEvent = sendAsTourMessage(action);
		}

		// Exactly one message goes out per call: the plain action is sent only when no tour
		// message was sent.
		if (!sentAsTourEvent) {
			mainProcessingLogic.send(action);
		}
	}

	public boolean sendAsTourMessage(Action action) {
		TourEventMessage tourMsg = createTourMessageFromAction(action, this.contextWrapper);

		if (tourMsg != null) {
			mainProcessingLogic.send(tourMsg);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An action that already is a TourEventMessage is returned as it is. Otherwise its fields are
	 * copied into a new message, and the tour and place IDs of the active place are added. The
	 * method returns null when no place is active, which makes send fall back to the plain action.
	 */
	private static TourEventMessage createTourMessageFromAction(Action evt, ContextWrapper wrapper) {
		try {
			if (evt instanceof TourEventMessage) {
				return (TourEventMessage) evt;
			} else {
				ActivePlaceInfo placeInfo = ActivePlaceSelector.getActivePlace(wrapper,
						DataStorageManager.getInstance().getStorage(DataType.TOUR),
						ActivePlaceSelector.PlaceSelectionSortAlgo.Default, "ActionSender - Eventcode " + evt.eventcode);
				if (placeInfo != null) {
					TourEventMessage msg = new TourEventMessage();
					msg.setId(evt.getID());
					msg.setTime(evt.getTime());
					// These plain field assignments make the tour message share the action's
					// additionalValues and label objects instead of copying them.
					msg.additionalValues = evt.additionalValues;
					msg.additionalValuesLabels = evt.additionalValuesLabels;
					msg.eventcode = evt.eventcode;
					msg.standingTimestamp = evt.standingTimestamp;
					msg.rollingTimestamp = evt.rollingTimestamp;
					msg.setLoginReason(evt.getLoginReason());
					msg.setLogOutReason(evt.getLogOutReason());
					msg.setImei(evt.getImei());
					msg.setStartTime(evt.getStartTime());
					msg.setAttachments(evt.getAttachments());
					msg.tourID = placeInfo.tour.getID();
					msg.placeID = placeInfo.place.ID;
					msg.trailer = evt.trailer;
					msg.setAttachedObjects(evt.getAttachedObjects());
					return msg;
				}
			}
		} catch (Exception e) {
			// Any exception during the place lookup or the copying is only logged, so the method
			// ends in the null return.
			LogEx.e(e);
		}

		return null;
	}
}
