/*
 * Base for XML-mapped processing definitions whose inline ProcessingDefintion elements are indexed
 * by type and optional workflow. The XML library writes entries through setProcessingDefintion,
 * which rebuilds the map, and reads them back through getProcessingDefintion as a fresh list.
 * getEntryByType first tries the exact type/workflow pair, then the type with no workflow, and
 * finally parses a built-in default entry. setProcessingDefintion must have run with a non-null
 * list before getEntryByType is called, since the map is null until then.
 */
package de.obvitix.mobile.android.spedionapp.model.msg.tour.processing;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.ElementList;

public abstract class AbstractProcessingDefinition {

	/**
	 * Keyed by type plus workflow. Entries sharing a key replace earlier ones, so the last entry
	 * in the list wins.
	 */
	private HashMap<ProcessingDefinitionEntryAccessor, ProcessingDefinitionEntry> map;

	private static final String DEFAULTProcessingDefintion = "<ProcessingDefintion type=\"-1\" typeLabel=\"Unbekannt\" typeIconName=\"ic_help\" >"
			+ "<State id=\"70\" label=\"Aktivieren\"/>" + "<State id=\"80\" label=\"Angekommen\"/>" + "<State id=\"85\" label=\"Beginne\"/>"
			+ "<State id=\"90\" label=\"Ende\"/>" + "<State id=\"100\" label=\"Fertig\"/>" + "</ProcessingDefintion>";

	/**
	 * Parses the default XML string anew on every call, so each caller gets its own instance. On a
	 * parse failure it logs and returns null.
	 */
	private static ProcessingDefinitionEntry getDefaultProcessingDefinitionEntry() {
		try {
			return (ProcessingDefinitionEntry) SimpleXMLSerializer.deserializeFromString(ProcessingDefinitionEntry.class, DEFAULTProcessingDefintion);
		} catch (Exception e) {
			LogEx.e(e);
			return null;
		}
	}

	public ProcessingDefinitionEntry getEntryByType(int type, String onWorkflow) {

		ProcessingDefinitionEntry entry = map.get(new ProcessingDefinitionEntryAccessor(type, onWorkflow));
		if (entry != null) {
			return entry;
		}

		// Falls back to the entry for this type that has no workflow. For example, type 3 with
		// workflow "X" missing uses the type-3 entry without onWorkflow. An entry with a different
		// workflow never matches here.
		entry = map.get(new ProcessingDefinitionEntryAccessor(type, null));
		if (entry != null) {
			return entry;
		}

		LogEx.w("Kein ProcessingDefinitionEntry für Type " + type + " gefunden");
		return getDefaultProcessingDefinitionEntry();
	}

	@ElementList(name = "ProcessingDefintion", inline = true)
	public List<ProcessingDefinitionEntry> getProcessingDefintion() {
		if (map == null) {
			return null;
		}

		// Copies the map's values, so changes to the returned list leave the map untouched.
		// HashMap iteration order is unspecified, so this list need not follow the order that was
		// read.
		return new ArrayList<ProcessingDefinitionEntry>(map.values());
	}

	@ElementList(name = "ProcessingDefintion", inline = true)
	public void setProcessingDefintion(List<ProcessingDefinitionEntry> processingDefintion) {
		if (processingDefintion != null) {
			// A null list keeps the previous map, which may itself be null. A non-null list
			// replaces it entirely.
			map = new HashMap<>();
			for (ProcessingDefinitionEntry entry : processingDefintion) {
				map.put(new ProcessingDefinitionEntryAccessor(entry), entry);
			}
		}
	}

	/**
	 * Map key pairing type with onWorkflow. equals and hashCode agree that a null workflow is its
	 * own value.
	 */
	private class ProcessingDefinitionEntryAccessor {
		public int type;

		public String onWorkflow;

		public ProcessingDefinitionEntryAccessor(ProcessingDefinitionEntry entry) {
			type = entry.type;
			onWorkflow = entry.onWorkflow;
		}

		public ProcessingDefinitionEntryAccessor(int type, String onWorkflow) {
			this.type = type;
			this.onWorkflow = onWorkflow;
		}

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof ProcessingDefinitionEntryAccessor)) {
				return false;
			}
			ProcessingDefinitionEntryAccessor accessor = (ProcessingDefinitionEntryAccessor) obj;

			if (this.type == accessor.type) {
				// Workflows match when both are null, or when both are set and equal. One null and
				// one set never match, which keeps the type-only fallback key apart from
				// workflow-specific keys.
				return this.onWorkflow != null || accessor.onWorkflow != null ? this.onWorkflow != null && accessor.onWorkflow != null && this.onWorkflow.equals(accessor.onWorkflow) : true;
			}

			return false;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			// Example: type 5 with a null workflow gives 31 * (17 + 5) + 0 = 682. Keys that are
			// equal share type and workflow, so they always hash alike.
			int result = 17 + type;
			result = prime * result + ((onWorkflow == null) ? 0 : onWorkflow.hashCode());
			return result;
		}
	}
}
