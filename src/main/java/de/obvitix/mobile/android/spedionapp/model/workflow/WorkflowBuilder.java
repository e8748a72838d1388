/*
 * Loads workflow configuration from two stored preference strings, WORKFLOW_WORKFLOWS and
 * WORKFLOW_ACTION_DEFINITIONS, and deserializes each XML text into a WorkflowList and a
 * WorkflowActionDefintions. It then answers name lookups against them. One shared instance is
 * created lazily by getInstance, and reload rebuilds that same instance in place. Lookups return
 * null whenever the matching part was not loaded, so callers must handle null both for missing
 * configuration and for unknown names.
 */
package de.obvitix.mobile.android.spedionapp.model.workflow;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.serializer.SimpleXMLSerializer;

public class WorkflowBuilder {

	private static WorkflowBuilder instance;

	private WorkflowList workflowList;
	private WorkflowActionDefintions workflowActionDefintions;

	/**
	 * Load failures are logged and never escape, so construction yields an object even when both
	 * parts stay null.
	 */
	public WorkflowBuilder(ContextWrapper contextWrapper) {
		try {
			build(contextWrapper);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}
	}

	/**
	 * Each part is assigned only when its preference holds non-empty text, so on reload an empty
	 * preference keeps the previously loaded value instead of clearing it. An exception while
	 * reading the second part leaves the first part's new value in place.
	 */
	private void build(ContextWrapper contextWrapper) {
		try {
			// Workflows
			String workflowsStr = PrefsHelper.loadPref(contextWrapper,
					"WORKFLOW_WORKFLOWS");
			if (workflowsStr != null && workflowsStr.length() > 0) {
				workflowList = (WorkflowList) SimpleXMLSerializer.deserializeFromString(
						WorkflowList.class, workflowsStr);
			}

			// WorkflowDefinition
			String workflowActionDefintionsStr = PrefsHelper.loadPref(
					contextWrapper,
					"WORKFLOW_ACTION_DEFINITIONS");
			if (workflowActionDefintionsStr != null
					&& workflowActionDefintionsStr.length() > 0) {
				workflowActionDefintions = (WorkflowActionDefintions) SimpleXMLSerializer
						.deserializeFromString(WorkflowActionDefintions.class,
								workflowActionDefintionsStr);
			}
		} catch (Exception e) {
			LogEx.i(
					"Workflow konnte nicht geladen werden. Evtl ist keine Workflow definiert.",
					e);
		}

	}

	/**
	 * The context is used only on the first call. Later calls return the existing instance and
	 * ignore the argument.
	 */
	public synchronized static WorkflowBuilder getInstance(
			ContextWrapper contextWrapper) {
		if (instance == null) {
			instance = new WorkflowBuilder(contextWrapper);
		}
		return instance;
	}

	public Workflow getOrderWorkflowByName(String orderWorkflowName) {
		if (workflowList != null) {
			return workflowList.getOrderWorkflowByName(orderWorkflowName);
		}
		return null;
	}

	public Workflow getPlaceWorkflowByName(String workflowName) {
		if (workflowList != null) {
			return workflowList.getPlaceWorkflowByName(workflowName);
		}
		return null;
	}

	public WorkflowActionDefinition getWorkflowActionDefintionByName(
			String workflowActionDefinition) {
		if (workflowActionDefintions != null) {
			return workflowActionDefintions
					.getWorkflowActionByName(workflowActionDefinition);
		}
		return null;
	}

	public void reload(ContextWrapper contextWrapper) {
		try {
			build(contextWrapper);
		} catch (Exception e) {
			LogEx.e("ActionDefinitionBuilder Exception:", e);
		}

	}

	public WorkflowActionDefintions getWorkflowActionDefintions() {
		return workflowActionDefintions;
	}

}
