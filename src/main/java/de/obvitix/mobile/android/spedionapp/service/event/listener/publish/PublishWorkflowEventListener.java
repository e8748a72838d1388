/*
 * Variant of PublishEventListener that sends a WorkflowAction bound to the event's tour and
 * optional place. The event's additional values travel as key-value attachments of a single input
 * result. Base gating still applies, so only a positive form publishes on start or finish. Events
 * that are not TourEventInfo are ignored.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.AttachmentList;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.ArrayList;
import java.util.Map;

public class PublishWorkflowEventListener extends PublishEventListener {

	public PublishWorkflowEventListener(PublishEventListenerConfig config, ContextWrapper context, IMainProcessingLogic mainProcressingLogic) {
		super(config, context, mainProcressingLogic);
		LogEx.v("create");
	}

	@Override
	protected void publishEvent(IEventInfo eventInfo, int form) {
		LogEx.v("Pub Event");
		if (eventInfo instanceof TourEventInfo) {
			TourEventInfo tourEventInfo = ((TourEventInfo) eventInfo);

			WorkflowAction action = new WorkflowAction();
			action.generateUIDForMessage();
			// The label falls back to an empty string when the description is null, which can
			// happen through setDescription(null).
			if (getConfig().getDescription() != null)
				action.label = getConfig().getDescription();
			else
				action.label = "";
			action.form = form;
			action.tourID = tourEventInfo.getTour().getID();
			if (tourEventInfo.getPlace() != null)
				action.placeID = tourEventInfo.getPlace().ID;

			ActionInputResult actionInputResult = new ActionInputResult();
			// Unlike the label, the attribute receives the description even when it is null.
			actionInputResult.attribute = getConfig().getDescription();
			actionInputResult.attachments = new AttachmentList();
			// With a null map the attachment list stays empty, but the input result is still sent.
			if (eventInfo.getAdditionalValues() != null) {
				// Each map entry becomes one attachment: {"km":"12","load":"full"} gives two, in
				// the map's iteration order.
				for (Map.Entry<String, String> attachmentEntry : eventInfo.getAdditionalValues().entrySet()) {
					actionInputResult.attachments.add(new KeyValueAttachment(attachmentEntry.getKey(), attachmentEntry.getValue()));
				}
			}

			// The list always holds exactly one input result.
			action.actionInputResults = new ArrayList<ActionInputResult>();
			action.actionInputResults.add(actionInputResult);
			getMainProcressingLogic().send(action);
		}

	}

}
