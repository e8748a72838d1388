/*
 * Writes one Graphviz dot file per action definition. It gathers each function's definitions, the
 * static definitions and the workflow definitions, resolves every definition's inputs and hands
 * them to one GraphPloter. The output folder is emptied first, so plot() removes files from
 * earlier runs before writing new ones. Each of the three sources sits in its own try block, so a
 * failure in one source is logged and the remaining sources are still plotted.
 */
package de.obvitix.mobile.android.spedionapp.util.graph;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowBuilder;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import java.util.List;

public class ActionDefinitionGraphPloter {

	private final GraphPloter	graphPloter;
	private final ContextWrapper	context;

	public ActionDefinitionGraphPloter(ContextWrapper context) {
		this.context = context;
		this.graphPloter = new GraphPloter();
	}

	private void plotActionFunction(ActionFunction actionFunction) {
		for (ActionDefinition actionDefinition : actionFunction.actiondefintions) {
			plotActionDefintion(actionDefinition);
		}
	}

	/**
	 * Clears the Graph folder before any save, so files left from a previous run are deleted
	 * before this run writes its own.
	 */
	public void plot() {
		this.graphPloter.cleanDir();
		try {
			for (ActionFunction actionFunction : ActionDefinitionBuilder.getInstance(context).getFunctionsUnfiltered()) {
				plotActionFunction(actionFunction);
			}
		} catch (Exception e1) {
			LogEx.e(e1);
		}
		try {
			for (ActionDefinition actionDefinition : ActionDefinitionBuilder.getInstance(context).getStaticActionDefinitions()) {
				plotActionDefintion(actionDefinition);
			}
		} catch (Exception e1) {
			LogEx.e(e1);
		}

		try {
			for (ActionDefinition actionDefinition : WorkflowBuilder.getInstance(context).getWorkflowActionDefintions().workflowActionDefintions) {
				plotActionDefintion(actionDefinition);
			}
		} catch (Exception e1) {
			LogEx.e(e1);

		}
	}

	/**
	 * Resolves the inputs against the builder's input procedure definitions. A definition whose
	 * variable choices are not defined is logged and skipped; any other exception goes up to the
	 * caller's try block and ends that source's loop.
	 */
	protected void plotActionDefintion(ActionDefinition actionDefinition) {
		try {

			List<ActionInput> actionInputs = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(context).getActionInputProcedureDefintions());

			graphPloter.save(actionDefinition, actionInputs, context);
		} catch (VariableChoicesNotDefinedException e) {
			LogEx.e(e);
		}

	}

}
