/*
 * Reads the same attributes as PublishEventListenerConfig from a PublishTourEventListenerConfig
 * element, but create builds a PublishTourEventListener with the engine's context and main
 * processing logic.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener.publish;

import de.obvitix.mobile.android.spedionapp.service.event.EventEngineServiceWorker;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;

import org.simpleframework.xml.Root;

@Root(name = "PublishTourEventListenerConfig", strict = false)
public class PublishTourEventListenerConfig extends PublishEventListenerConfig {

	@Override
	public IEventListener create(EventEngineServiceWorker eventEngineServiceWorker) {
		return new PublishTourEventListener(this, eventEngineServiceWorker.getContext(), eventEngineServiceWorker.getMainProcessingLogic());
	}

}
