/*
 * Variant of PublishEventListener that sends a TourEventMessage instead of an action. It keeps the
 * base rule that only a positive form number publishes on start or finish. Events that are not
 * TourEventInfo are dropped after a log line.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

public class PublishTourEventListener extends PublishEventListener {

	public PublishTourEventListener(PublishTourEventListenerConfig config, ContextWrapper context, IMainProcessingLogic mainProcressingLogic) {
		super(config, context, mainProcressingLogic);
		LogEx.v("create");
	}

	@Override
	protected void publishEvent(IEventInfo eventInfo, int form) {
		LogEx.v("Pub Event");
		// Non-tour events produce no message at all.
		if (eventInfo instanceof TourEventInfo) {
			TourEventInfo tourEventInfo = ((TourEventInfo) eventInfo);

			TourEventMessage message = new TourEventMessage();
			// A fresh UID per call, so each publish is a separate message.
			message.generateUIDForMessage();
			// The configured form number is sent as the event code.
			message.eventcode = form;
			message.tourID = tourEventInfo.getTour().getID();
			// Place is optional; placeID keeps its default when there is none.
			if (tourEventInfo.getPlace() != null)
				message.placeID = tourEventInfo.getPlace().ID;
			// Passed on unchanged; unlike the base class, no eventDurationInSec entry is added.
			message.additionalValues = eventInfo.getAdditionalValues();
			getMainProcressingLogic().send(message);

		}
	}

}
