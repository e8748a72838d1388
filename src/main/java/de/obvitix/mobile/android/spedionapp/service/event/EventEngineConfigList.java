/*
 * A Simple XML root that holds EventEngineConfig entries inline, each as a direct child with no
 * wrapping list element. The list is optional, so an empty root still deserializes. The add
 * overloads re-create the list if a setter left it null and append entries in the order given.
 */
package de.obvitix.mobile.android.spedionapp.service.event;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "EventEngineConfigList", strict = false)
public class EventEngineConfigList {
	@ElementList(inline = true, required = false)
	private ArrayList<EventEngineConfig> eventEngineConfigList = new ArrayList<>();

	public void addEventEngineConfig(EventEngineConfig config) {
		if (eventEngineConfigList == null) {
			eventEngineConfigList = new ArrayList<>();
		}
		eventEngineConfigList.add(config);
	}

	public void addEventEngineConfig(ArrayList<EventEngineConfig> configs) {
		if (eventEngineConfigList == null) {
			eventEngineConfigList = new ArrayList<>();
		}
		// addAll throws NullPointerException when configs is null.
		eventEngineConfigList.addAll(configs);
	}

	/**
	 * Merging another list appends its entries. It does nothing when that list or its contents are
	 * null.
	 */
	public void addEventEngineConfig(EventEngineConfigList configList) {
		if ((configList != null) && (configList.getEventEngineConfigList() != null)) {
			addEventEngineConfig(configList.getEventEngineConfigList());
		}
	}

	public ArrayList<EventEngineConfig> getEventEngineConfigList() {
		return eventEngineConfigList;
	}

	public void setEventEngineConfigList(ArrayList<EventEngineConfig> eventEngineConfigList) {
		this.eventEngineConfigList = eventEngineConfigList;
	}
}
