package de.obvitix.mobile.android.spedionapp.service.event.generator.combind;

import de.obvitix.mobile.android.spedionapp.service.event.generator.AbstractEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.generator.IEventGenerator;
import de.obvitix.mobile.android.spedionapp.service.event.info.DefaultEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.IEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.info.TourEventInfo;
import de.obvitix.mobile.android.spedionapp.service.event.listener.IEventListener;
import de.obvitix.mobile.android.spedionapp.util.collection.ListCombination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Emits one combined event per combination of the child generators' last known event infos. A
 * combination is active only while all of its parts are active.
 */
public class CombindEventGenerator extends AbstractEventGenerator<CombindEventGeneratorConfig> {
	private final List<IEventGenerator> combinedGenerators;
	private final HashMap<IEventGenerator, EventChannel> eventChannels;

	private class EventInfoWithState {
		public IEventInfo eventInfo;
		public Boolean active;

		EventInfoWithState(IEventInfo eventInfo, Boolean active) {
			this.eventInfo = eventInfo;
			this.active = active;
		}

		@Override
		public String toString() {
			return "EventInfoWithState (" + eventInfo + ";" + active + ")";
		}
	}

	private class EventChannel {
		/**
		 * Keyed by the event info itself, so a later report of an equal info replaces the earlier
		 * state.
		 */
		private final HashMap<IEventInfo, EventInfoWithState> channelMap;

		EventChannel() {
			this.channelMap = new HashMap<>();
		}

		public List<EventInfoWithState> getEventInfos() {
			return new ArrayList<>(channelMap.values());
		}

		/**
		 * Returns the state stored for the source info, or an empty list if none is stored.
		 */
		public List<EventInfoWithState> getEventInfosBy(IEventInfo sourceEventInfo) {
			List<EventInfoWithState> result = new ArrayList<>();
			EventInfoWithState state = channelMap.get(sourceEventInfo);
			if (state != null) {
				result.add(state);
			}
			return result;
		}

		public void setActive(IEventInfo eventInfo) {
			channelMap.put(eventInfo, new EventInfoWithState(eventInfo, true));
		}

		public void setFinished(IEventInfo eventInfo) {
			channelMap.put(eventInfo, new EventInfoWithState(eventInfo, false));
		}

		/**
		 * Swaps in the new info but keeps the stored active state. Updates for unknown infos are
		 * ignored.
		 */
		public void updateEventInfo(IEventInfo eventInfo) {
			if (channelMap.containsKey(eventInfo)) {
				EventInfoWithState eventInfoWithState = channelMap.get(eventInfo);
				eventInfoWithState.eventInfo = eventInfo;
				channelMap.put(eventInfo, eventInfoWithState);
			}
		}
	}

	public CombindEventGenerator(CombindEventGeneratorConfig config, List<IEventGenerator> combinedGenerators) {
		super(config);

		// Event Generatoren der Config
		this.combinedGenerators = combinedGenerators;
		this.eventChannels = new HashMap<>();

		// Alle in diesem Generator kombinierten Generatoren erhalten ein Listener, über den sich gemerkt wird, welcher
		// Generator welche Information zuletzt geliefert hat. Es wird zusätzlich gespeichert, auob das Event aktiv ist
		for (IEventGenerator generator : combinedGenerators) {
			generator.addListener(new CombinedEventListener(generator));
			eventChannels.put(generator, new EventChannel());
		}
	}

	private void clearEventChannels() {
		for (Map.Entry<IEventGenerator, EventChannel> entry : eventChannels.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().channelMap.clear();
			}
		}
	}

	/**
	 * The combined id is the config id followed by each part's id with no separator, for example
	 * "C" + "a_1" + "b_2" gives "Ca_1b_2". For duplicate additional-value keys the later part
	 * wins. Tour and place come from the first TourEventInfo.
	 */
	private IEventInfo combineEventInfos(List<IEventInfo> eventInfos) {
		StringBuilder combinedID = new StringBuilder(getConfig().getId());
		HashMap<String, String> combinedAdditionalValues = new HashMap<>();
		TourEventInfo sourceTourEventInfo = null;

		for (IEventInfo eventInfo : eventInfos) {
			combinedID.append(eventInfo.getId());
			if (eventInfo.getAdditionalValues() != null) {
				combinedAdditionalValues.putAll(eventInfo.getAdditionalValues());
			}
			if (eventInfo instanceof TourEventInfo && sourceTourEventInfo == null) {
				sourceTourEventInfo = (TourEventInfo) eventInfo;
			}
		}

		DefaultEventInfo combinedEventInfo;
		if (sourceTourEventInfo != null) {
			// Wenn innerhalb der Kombination mindestens ein Event ein TourEventInfo ist, so wird das entsprechende
			// Event daraus erzeugt
			TourEventInfo tourEventInfo = new TourEventInfo(combinedID.toString(), getConfig().getTimeout());
			tourEventInfo.setTour(sourceTourEventInfo.getTour());
			tourEventInfo.setPlace(sourceTourEventInfo.getPlace());
			combinedEventInfo = tourEventInfo;
		} else {
			// Standardfall: Das erzeugte EventInfo ist kein TourEventInfo
			combinedEventInfo = new DefaultEventInfo(combinedID.toString(), getConfig().getTimeout());
		}
		combinedEventInfo.setAdditionalValues(combinedAdditionalValues);
		return combinedEventInfo;
	}

	public void checkIfAllEventsAreActive(IEventGenerator sourceGenerator, IEventInfo sourceEventInfo) {
		List<List<EventInfoWithState>> combinedEventChannels = new ArrayList<>();
		List<IEventInfo> currentEventInfos;

		// Liste mit bestimmten und zusammengewürfelten Events von den Event Channels bauen
		for (Map.Entry<IEventGenerator, EventChannel> entry : eventChannels.entrySet()) {
			if (entry.getKey().equals(sourceGenerator)) {
				// Für den Generator, von dem das Event aktuell kommt, wird nur die neue Info übernommen
				List<EventInfoWithState> sourceStates = entry.getValue().getEventInfosBy(sourceEventInfo);
				if (sourceStates.isEmpty()) {
					return;
				}
				combinedEventChannels.add(sourceStates);
			} else {
				// Für alle anderen Generatoren, von denen das Event nicht kommt, werden alle uns bekannten EventInfos
				// benutzt
				combinedEventChannels.add(entry.getValue().getEventInfos());
			}
		}

		// Wir erhalten eine Liste von Listen mit genau den Parametern, die von den Entsprechenden Generatoren bei ihren
		// Events zuletzt gemeldet wurden
		List<List<EventInfoWithState>> combinedEventInfoStates = ListCombination.combine(combinedEventChannels, 0);

		for (List<EventInfoWithState> combinedState : combinedEventInfoStates) {
			// active is never null, because only setActive and setFinished create states.
			Boolean isActive = true;
			currentEventInfos = new ArrayList<>();
			for (EventInfoWithState state : combinedState) {
				currentEventInfos.add(state.eventInfo);
				isActive &= state.active; // UND-Verknüpfung, nur wenn alle true sind, wird das combinierte Event auch
											// aktiviert
			}

			// Bauen des kombinierten Events aus allen entsprechenden Eventinfos
			IEventInfo combindedEventInfo = combineEventInfos(currentEventInfos);
			if (isActive) {
				onEvent(combindedEventInfo);
			} else {
				onEventFinished(combindedEventInfo);
			}
		}
	}

	@Override
	public void onLoginFinished() {
		super.onLoginFinished();
		for (IEventGenerator generator : combinedGenerators) {
			generator.onLoginFinished();
		}
	}

	@Override
	public void start() {
		super.start();

		// Cleared before the children start, so states from an earlier run are never combined with
		// new ones.
		clearEventChannels();
		for (IEventGenerator generator : combinedGenerators) {
			generator.start();
		}
	}

	@Override
	public void stop() {
		super.stop();
		for (IEventGenerator generator : combinedGenerators) {
			generator.stop();
		}
		// Cleared after the children stop, so the next start begins with no stored states.
		clearEventChannels();
	}

	private class CombinedEventListener implements IEventListener {
		private final IEventGenerator generator;

		// Erzeugt Objekte, die sich merken welcher Generator (-> welche Info) zuletzt geliefert hat. Dabei wird
		// zusätzlich zwischen den unterschiedlichen Generatoren und den Aktivierungszuständen unterschieden
		CombinedEventListener(IEventGenerator generator) {
			this.generator = generator;
		}

		@Override
		public void onEvent(final IEventInfo eventInfo) {
			eventChannels.get(generator).setActive(eventInfo);
			checkIfAllEventsAreActive(generator, eventInfo);
		}

		@Override
		public void onEventFinished(IEventInfo eventInfo) {
			eventChannels.get(generator).setFinished(eventInfo);
			checkIfAllEventsAreActive(generator, eventInfo);
		}

		@Override
		public void onEventUpdate(IEventInfo eventInfo) {
			eventChannels.get(generator).updateEventInfo(eventInfo);
			checkIfAllEventsAreActive(generator, eventInfo);
		}

		@Override
		public void onEventTimeout(IEventInfo eventInfo) {
			eventChannels.get(generator).setFinished(eventInfo);
			checkIfAllEventsAreActive(generator, eventInfo);
		}

		/**
		 * Child lifecycle is driven directly by this generator's start and stop.
		 */
		@Override
		public void start() {
		}

		@Override
		public void stop() {
		}
	}
}
