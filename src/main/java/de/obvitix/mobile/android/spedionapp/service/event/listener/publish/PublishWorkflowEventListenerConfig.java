/*
 * Reads the same attributes as PublishEventListenerConfig from a
 * PublishWorkflowEventListenerConfig element, but create builds a PublishWorkflowEventListener
 * with the engine's context and main processing logic.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;

import org.simpleframework.xml.Root;

@Root(name = "PublishWorkflowEventListenerConfig", strict = false)
public class PublishWorkflowEventListenerConfig extends PublishEventListenerConfig {

	@Override
	public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker) {
		return new PublishWorkflowEventListener(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getMainProcessingLogic());
	}

}
