/*
 * XML-mapped settings for PublishEventListener, read from a PublishEventListenerConfig element
 * with unknown content ignored. description is required; both form numbers default to 0, which the
 * listener treats as disabled. create builds the listener from the engine's context and main
 * processing logic. Subclasses override create to choose another listener class while keeping
 * these attributes.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "PublishEventListenerConfig", strict = false)
public class PublishEventListenerConfig implements IEventListenerConfig {

	@Override
	public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker) {
		return new PublishEventListener(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getMainProcessingLogic());
	}

	/**
	 * Required attribute; it becomes the description or label of the sent message.
	 */
	@Attribute
	private String description;
	/**
	 * 0 when absent, meaning no message is sent when the event starts.
	 */
	@Attribute(required = false)
	private int onEventForm = 0;
	/**
	 * 0 when absent, meaning no message is sent when the event finishes.
	 */
	@Attribute(required = false)
	private int onEventFinishedForm = 0;

	public String getDescription() {
		return description;
	}

	public int getOnEventFinishedForm() {
		return onEventFinishedForm;
	}

	public int getOnEventForm() {
		return onEventForm;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setOnEventFinishedForm(int onEventFinishedForm) {
		this.onEventFinishedForm = onEventFinishedForm;
	}

	public void setOnEventForm(int onEventForm) {
		this.onEventForm = onEventForm;
	}

}
