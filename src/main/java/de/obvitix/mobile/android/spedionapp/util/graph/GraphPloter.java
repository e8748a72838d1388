/*
 * Turns an action definition's inputs into Graphviz dot text and writes it as a file in the
 * "Graph" folder. The first save emits one record node per input, then the edges: choice inputs
 * get one labelled edge per item, and all other inputs get a single edge to nextInputId. Each
 * radio button list input met while building edges makes that save call the second save, which
 * writes a separate dot file describing the list's items. writeData is the shared output step, and
 * cleanDir empties the folder before a new run.
 */
package de.obvitix.mobile.android.spedionapp.util.graph;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.file.FileHelper;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputModes;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListItem;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;

import io.sentry.instrumentation.file.SentryFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class GraphPloter {

	/**
	 * Wraps text as a dot label attribute; quotes inside the text are inserted unchanged.
	 */
	private String getLabel(String label) {
		return "[label=\"" + label + "\"]";
	}

	/**
	 * Deletes each entry listed in the Graph folder; a non-empty subdirectory stays, because
	 * File.delete only removes empty directories.
	 */
	public void cleanDir() {
		File dir = FileHelper.getDirOnSDinObvitixFolder("Graph");

		if (dir.isDirectory()) { // Walk the whole array

			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete(); // and delete each file
			}
		}
	}

	/**
	 * Returns " - " plus the translated title, or an empty string when there is no title, so the
	 * result can be appended straight to a node label.
	 */
	protected String getTitle(LanguageTranslator languageTranslator, ActionInput actionInput) {
		if (actionInput.title != null) {
			return " - " + languageTranslator.translate(actionInput.title);
		} else {
			return "";
		}
	}

	public void save(ActionDefinition actionDefinition, List<ActionInput> actionInputs, ContextWrapper context) {
		LanguageTranslator languageTranslator = new LanguageTranslator(context);

		LogEx.v("Start ActionDefinition: " + actionDefinition.getDefaultActionName());
		// A null list means the definition has no inputs, and then no file is written.
		if (actionInputs != null) {
			try {

				// Nodes are declared in a first pass and edges in a second, so every input appears
				// with its full label before any edge names it.
				GraphViz gv = new GraphViz();
				gv.addln(gv.start_graph(actionDefinition.getTranslatedActionName(context)));
				for (ActionInput actionInput : actionInputs) {

					// Mrecord draws rounded corners, which sets choice inputs apart from the plain
					// record boxes used for all other inputs.
					String shape = "record";
					if (actionInput instanceof ChoiceActionInput) {
						shape = "Mrecord";
					}

					// Record label with three fields separated by '|': translated label, title and
					// id; input mode; attribute name. The braces turn the record so the fields
					// stack vertically.
					gv.addln(actionInput.id + "[label=\"{" + actionInput.getTranslatedLabel(context) + getTitle(languageTranslator, actionInput) + " (" + actionInput.id + ")" + "|Type="
							+ ActionInputModes.fromId(actionInput.getInputMode()) + "|Attribute=" + actionInput.attributeName + "}\",shape=" + shape + "]");

				}
				for (ActionInput actionInput : actionInputs) {
					if (actionInput instanceof ChoiceActionInput) {
						ChoiceActionInput choiceActionInput = (ChoiceActionInput) actionInput;
						for (ChoiceActionInputItem subItem : choiceActionInput.getItems()) {
							// One edge per choice item, labelled with the item's translated label
							// and its value on a second line; the Java "\\n" becomes \n in the dot
							// text, which dot draws as a line break.
							gv.addln(actionInput.id + "->" + subItem.nextInputId + getLabel(subItem.getTranslatedLabel(context) + "\\n(Value=" + subItem.getValue() + ")"));
						}
					} else if (actionInput instanceof RadioButtonListActionInput) {
						RadioButtonListActionInput radioInput = (RadioButtonListActionInput) actionInput;
						// Writes the radio list's own graph file; the main graph shows only the
						// single edge from this input to its next id.
						save(radioInput, context, actionDefinition);

						gv.addln(actionInput.id + "->" + actionInput.nextInputId);
					} else {
						gv.addln(actionInput.id + "->" + actionInput.nextInputId);
					}

				}

				gv.addln(gv.end_graph());
				String type = "dot";
				// For an action named "Load Truck" this gives "ActionDefintion_Load Truck.dot",
				// which writeData stores as "ActionDefintion_Load_Truck.dot".
				String file = "ActionDefintion" + "_" + actionDefinition.getDefaultActionName() + "." + type;
				writeData(file, gv);
			} catch (Exception e) {
				LogEx.e("Error at plot Graph for ActionDefinition: " + actionDefinition.getDefaultActionName(), e);
			}
		} else {
			LogEx.v("ActionDefinition: " + actionDefinition.getDefaultActionName() + " has no inputs --> no graph required");
		}
		LogEx.v("Finished");
	}

	/**
	 * Stores the accumulated dot source in the Graph folder under the given name, with spaces
	 * replaced by underscores.
	 */
	protected void writeData(String file, GraphViz gv) throws IOException {

		File plotFile = FileHelper.getFileOnSDinObvitixFolder("Graph", file.replace(" ", "_"));

		Writer writer = new SentryFileWriter(plotFile);
		writer.write(gv.getDotSource());
		writer.close();
	}

	/**
	 * Plots a radio button list as a chain. Items get node ids counting up from 1000, and each
	 * item's two choices lead to an explicit next target if one is set. Otherwise they lead to the
	 * following item's id, passing through a comment node when a comment is defined.
	 */
	public void save(RadioButtonListActionInput radioButtonListInput, ContextWrapper context, ActionDefinition actionDefinition) {
		LanguageTranslator languageTranslator = new LanguageTranslator(context);

		LogEx.v("Start");

		try {
			GraphViz gv = new GraphViz();
			gv.addln(gv.start_graph("RadioButtonList: " + radioButtonListInput.getTranslatedLabel(context)));
			int i = 1000;
			for (RadioButtonListItem item : radioButtonListInput.getItems()) {

				gv.addln(i + "[label=\"{" + languageTranslator.translate(item.getLabel()) + "|Type=RadioButtonElement|Attribute=" + item.getAttribute() + "}\",shape=record]");

				// without an explicit next, the following element is presented
				if (item.nextOnChoice1 == null) {
					if (item.commentOnChoice1 != null) {
						// Comment node ids are derived from the item id, so the two choices get
						// different ones: item 1001 yields 10010 for choice 1 and 20020 for choice
						// 2.
						int comment = i * 10;
						gv.addln(comment + "[label=\"{" + languageTranslator.translate(item.commentOnChoice1.getHint()) + "|Type=RadioButtonElementComment|Attribute=" + item.commentOnChoice1.attribute
								+ "}\",shape=record]");
						gv.addln(i + "->" + comment + getLabel(radioButtonListInput.choice1ButtonLabel));
						gv.addln(comment + "->" + (i + 1));
					} else {
						gv.addln(i + "->" + (i + 1) + getLabel(radioButtonListInput.choice1ButtonLabel));
					}
				} else {
					gv.addln(i + "->" + item.nextOnChoice1 + getLabel(radioButtonListInput.choice1ButtonLabel));
				}

				if (item.nextOnChoice2 == null) {
					if (item.commentOnChoice2 != null) {
						int comment = i * 20;
						gv.addln(comment + "[label=\"{" + languageTranslator.translate(item.commentOnChoice2.getHint()) + "|Type=RadioButtonElementComment|Attribute="
								+ item.commentOnChoice2.attribute + "}\",shape=record]");
						gv.addln(i + "->" + comment + getLabel(radioButtonListInput.choice2ButtonLabel));
						gv.addln(comment + "->" + (i + 1));
					} else {
						gv.addln(i + "->" + (i + 1) + getLabel(radioButtonListInput.choice2ButtonLabel));
					}
				} else {
					gv.addln(i + "->" + item.nextOnChoice2 + getLabel(radioButtonListInput.choice2ButtonLabel));
				}

				i++;
			}
			// After the loop, i equals 1000 plus the item count. Three items with ids 1000 to 1002
			// give the end node 1003, which is the target of the last item's default edges; with
			// no items, the end node is 1000.
			gv.addln(i + "[label=\"end\"]");

			gv.addln(gv.end_graph());
			String type = "dot";
			// The action name and the list's default label together give each radio list its own
			// file name.
			String file = "ActionDefintion" + "_" + actionDefinition.getDefaultActionName() + "_RadioButtonList_" + radioButtonListInput.getDefaultLabel() + "." + type;

			writeData(file, gv);
		} catch (Exception e) {
			LogEx.e(e);
		}
		LogEx.v("Finished");
	}
}
