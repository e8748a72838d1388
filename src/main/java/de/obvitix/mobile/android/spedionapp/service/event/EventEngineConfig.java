/*
 * Holds one event-engine unit, a set of generator configs paired with a set of listener configs,
 * read from and written to XML by Simple XML. XML elements the class does not map are ignored. The
 * add, get and set methods for generators and listeners first create an empty wrapper if none
 * exists. hasValidConfig reports true only when both wrappers exist and each holds at least one
 * entry.
 */
package de.obvitix.mobile.android.spedionapp.service.event;

import de.obvitix.mobile.android.spedionapp.service.event.generator.EventGeneratorList;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGeneratorConfig;
import de.obvitix.mobile.android.spedionapp.service.event.listener.EventListenerList;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListenerConfig;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "EventEngineConfig", strict = false)
public class EventEngineConfig {
	@Element(name = "Generators")
	private EventGeneratorList generatorList;

	@Element(name = "Listeners")
	private EventListenerList listenerList;

	public void addGenerator(IEventGeneratorConfig generator) {
		if (getGeneratorList() == null) {
			setGeneratorList(new EventGeneratorList());
		}
		getGeneratorList().addGenerator(generator);
	}

	public ArrayList<IEventGeneratorConfig> getGenerators() {
		if (getGeneratorList() == null) {
			setGeneratorList(new EventGeneratorList());
		}
		return getGeneratorList().getGenerators();
	}

	/**
	 * Calling this creates an empty listener wrapper if none exists, but that does not make
	 * hasValidConfig pass, because it also checks the size.
	 */
	public ArrayList<IEventListenerConfig> getListener() {
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		return listenerList.getListener();
	}

	/**
	 * Reads the fields directly rather than through the lazy getters, so checking validity never
	 * creates wrappers. A null or empty inner list in either wrapper makes the whole config
	 * invalid.
	 */
	public boolean hasValidConfig() {
		if (generatorList != null && generatorList.getGenerators() != null && generatorList.getGenerators().size() > 0) {
			if (listenerList != null && listenerList.getListener() != null && listenerList.getListener().size() > 0) {
				return true;
			}
		}
		return false;
	}

	public void setGenerators(ArrayList<IEventGeneratorConfig> generators) {
		if (getGeneratorList() == null) {
			setGeneratorList(new EventGeneratorList());
		}
		getGeneratorList().setGenerators(generators);
	}

	public void setListener(ArrayList<IEventListenerConfig> listener) {
		if (listenerList == null) {
			listenerList = new EventListenerList();
		}
		listenerList.setListener(listener);
	}

	public EventGeneratorList getGeneratorList() {
		return generatorList;
	}

	public void setGeneratorList(EventGeneratorList generatorList) {
		this.generatorList = generatorList;
	}
}
