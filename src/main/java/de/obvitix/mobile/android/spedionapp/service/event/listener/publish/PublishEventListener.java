/*
 * Forwards event start and finish to the main processing logic as action messages tagged with a
 * configured form number. A form of 0 or less turns that publication off, and timeouts publish
 * nothing. publishEvent is the hook that subclasses override to send other message types, using
 * the protected getters to reach the shared context and processing logic.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.AbstractEventListener;

import java.util.HashMap;

public class PublishEventListener extends AbstractEventListener<PublishEventListenerConfig> {

	private final ContextWrapper context;
	private final IMainProcessingLogic mainProcressingLogic;

	public PublishEventListener(PublishEventListenerConfig config, ContextWrapper context, IMainProcessingLogic mainProcressingLogic) {
		super(config);
		this.context = context;
		this.mainProcressingLogic = mainProcressingLogic;
	}

	@Override
	public void onEvent(IEventInfo eventInfo) {
		// Both forms default to 0, so an unconfigured listener sends nothing.
		if (getConfig().getOnEventForm() > 0)
			publishEvent(eventInfo, getConfig().getOnEventForm());
	}

	@Override
	public void onEventFinished(IEventInfo eventInfo) {
		if (getConfig().getOnEventFinishedForm() > 0)
			publishEvent(eventInfo, getConfig().getOnEventFinishedForm());
	}

	/**
	 * Timeouts publish nothing here, unlike onEventFinished.
	 */
	@Override
	public void onEventTimeout(IEventInfo eventInfo) {

	}

	protected void publishEvent(IEventInfo eventInfo, int form) {
		ActionDefinition actionDefinition = new ActionDefinition(getConfig().getDescription(), form, "work");
		Action actionMessage = actionDefinition.getAction(context);

		// Takes the event's map as it is, so it is null when the event supplied none.
		actionMessage.additionalValues = eventInfo.getAdditionalValues();
		// Only when a duration exists: the map is created if needed, and the duration divided by
		// 1000 is stored as a string under eventDurationInSec.
		if (eventInfo.getDuration() != null) {
			if (actionMessage.additionalValues == null)
				actionMessage.additionalValues = new HashMap<String, String>();
			actionMessage.additionalValues.put("eventDurationInSec", eventInfo.getDuration() / 1000 + "");
		}
		mainProcressingLogic.send(actionMessage);
	}

	protected ContextWrapper getContext() {
		return context;
	}

	protected IMainProcessingLogic getMainProcressingLogic() {
		return mainProcressingLogic;
	}

}
