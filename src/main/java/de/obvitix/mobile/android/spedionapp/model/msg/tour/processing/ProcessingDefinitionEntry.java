/*
 * XML model of one ProcessingDefintion element. Its attributes give the type, an optional
 * workflow, names of related definitions and flags, and its inline State elements form an ordered
 * state sequence. setState, called by the XML library, stores the states in a TreeMap keyed by id,
 * so every state lookup walks ids in ascending order. The getState… and getLastState… lookups need
 * setState to have run with a non-null list, since the map is null until then.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ProcessingDefintion", strict = false)
public class ProcessingDefinitionEntry {
	@Attribute
	public int type;

	@Attribute(required = false)
	public String onWorkflow;

	@Attribute(required = false)
	public String defaultWorkflow;

	@Attribute()
	public String typeLabel;

	@Attribute()
	public String typeIconName;

	@Attribute(required = false)
	public String orderViewDefinitionName;

	@Attribute(name = "orderViewDefinitionSelectionGroupName", required = false)
	public String orderViewDefinitionSelectionGroupName;

	@Attribute(name = "orderEditDefinitionName", required = false)
	public String orderEditDefinitionName;

	@Attribute(name = "orderAddDefinitionName", required = false)
	public String orderAddDefinitionName;

	@Attribute(name = "orderUpdateDefinitionName", required = false)
	public String orderUpdateDefinitionName;

	@Attribute(name = "orderProcessingDefinitionGroupName", required = false)
	public String orderProcessingDefinitionGroupName;

	@Attribute(name = "automaticPlaceProcessingDefinitionGroupName", required = false)
	public String automaticPlaceProcessingDefinitionGroupName;

	@Attribute(required = false)
	public String placeViewDefinitionName;

	@Attribute(required = false)
	public String actionLabel;

	@Attribute(name = "finishedAllOrders", required = false)
	public boolean finishedAllOrders = true;

	@Attribute(required = false)
	public int minDelayToPreviousState = 0;

	/**
	 * Duplicate ids keep the last state read.
	 */
	private TreeMap<Integer, ProcessingState> map;

	@ElementList(name = "State", inline = true, required = false)
	public List<ProcessingState> getState() {
		if (map == null) {
			return null;
		}

		// Returned in ascending id order. For example, ids 90, 70 and 100 read in that order come
		// back as 70, 90, 100.
		return new ArrayList<>(map.values());
	}

	public ProcessingState getStateInfo(int stateNo) {
		// Null for an id that has no state; no neighbouring state is substituted.
		return map.get(stateNo);
	}

	/**
	 * Returns the first state with an id strictly greater than currentStateNo. With ids 70, 80,
	 * 85, 90, 100: current 82 returns 85, and current 100 returns null.
	 */
	public ProcessingState getNextStateInfo(int currentStateNo) {
		for (Map.Entry<Integer, ProcessingState> e : map.entrySet()) {
			if (currentStateNo < e.getKey()) {
				return e.getValue();
			}
		}

		return null;
	}

	/**
	 * Also true for any number at or above the highest id, for example 120 when the highest id is
	 * 100.
	 */
	public boolean isStateLastState(int stateNo) {
		return getNextStateInfo(stateNo) == null;
	}

	@ElementList(name = "State", inline = true, required = false)
	public void setState(List<ProcessingState> processingDefintion) {
		if (processingDefintion != null) {
			map = new TreeMap<>();
			for (ProcessingState state : processingDefintion) {
				map.put(state.id, state);
			}
		}
	}

	/**
	 * Scans in ascending id order and keeps the latest match. It therefore returns the allowed
	 * state with the highest id, or null if no state allows order changes.
	 */
	public ProcessingState getLastStateOrderChangeAllowed() {
		ProcessingState answer = null;
		for (ProcessingState state : map.values()) {
			if (state.isOrderChangeAllowed) {
				answer = state;
			}
		}

		return answer;
	}

	/**
	 * Same scan as above for the place-deletion flag.
	 */
	public ProcessingState getLastStatePlaceDeleteAllowed() {
		ProcessingState answer = null;
		for (ProcessingState state : map.values()) {
			if (state.isPlaceDeleteAllowed) {
				answer = state;
			}
		}

		return answer;
	}

}
