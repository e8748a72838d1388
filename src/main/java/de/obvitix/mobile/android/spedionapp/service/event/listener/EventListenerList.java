/*
 * Root object that Simple XML fills from an EventListenerList document, gathering the listener
 * config elements of the listed types into one list of IEventListenerConfig. Each entry can then
 * build its own listener through create, so a config class only becomes readable from XML once it
 * is named in the union below.
 */
package de.obvitix.mobile.android.spedionapp.service.event.listener;

import de.obvitix.mobile.android.spedionapp.service.event.listener.device.KnoxCommandEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.device.MaintenanceCommandEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.log.CSVLogEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.log.LogEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.log.LogSendEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.SoundNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.notification.TextNotificationEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.publish.PublishEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.publish.PublishTourEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.publish.PublishWorkflowEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.remoteDL.RemoteDLEventListenerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.tour.TourStateChangerConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.trailer.TrailerActionEventListenerConfig;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip elements and attributes that match no field here instead of
 * failing.
 */
@Root(name="EventListenerList", strict=false)
public class EventListenerList {

	/**
	 * The union lets one list hold configs of many classes, each matched by its own element; a
	 * config class not named here cannot be read into the list, so a new listener config needs a
	 * new entry. Each entry has required=false, so a document without one of these elements still
	 * parses.
	 */
	@ElementListUnion({
		@ElementList(inline=true, required=false, type=PublishEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=TextNotificationEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=CSVLogEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=LogEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=SoundNotificationEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=RemoteDLEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=PublishWorkflowEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=PublishTourEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=TourStateChangerConfig.class),
		@ElementList(inline=true, required=false, type=MaintenanceCommandEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=TrailerActionEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=KnoxCommandEventListenerConfig.class),
		@ElementList(inline=true, required=false, type=LogSendEventListenerConfig.class)
	})
	private ArrayList<IEventListenerConfig> listener;
	
	/**
	 * The field has no initializer, so this returns null until parsing or setListener sets it; the
	 * stored list itself is returned, so changes to it change this object.
	 */
	public ArrayList<IEventListenerConfig> getListener() {
		return listener;
	}

	/**
	 * Keeps the given list as is, without copying it.
	 */
	public void setListener(ArrayList<IEventListenerConfig> listener) {
		this.listener = listener;
	}
}
