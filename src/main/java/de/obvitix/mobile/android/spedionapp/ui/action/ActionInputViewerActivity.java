/*
 * Displays the values entered for an action definition's inputs as a read-only list of headers and
 * rows, optionally limited to the input ids in a filter set, and lets a plain-value input be
 * edited again by tapping its row. A tap saves that input's navigation links in an
 * ActionInputViewerState and cuts the links so only that input is asked. It then runs
 * ActionChooser on the same definition object, passing this activity as the handler. The chosen
 * and aborted callbacks use the saved state to put the links back and to show the new value or
 * restore the old one. The state survives recreation through the instance bundle, and the edited
 * definition is returned when the activity finishes.
 */
package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.BarcodeScanAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachmentWithData;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.ui.TextViewWithHeader;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class ActionInputViewerActivity extends AbstractActionInputViewerActivity implements
		IOnActionChosenOrAbortedHandler {

	/**
	 * Bundle key for saving and restoring the edit snapshot across activity recreation.
	 */
	private static final String CURRENT_ACTION_INPUT = "CURRENT_ACTION_INPUT";
	protected ActionDefinition actionDefinition;
	/**
	 * Set when a row is tapped and read by the chooser callbacks; it is null before the first tap
	 * or if it was not restored.
	 */
	private ActionInputViewerState actionInputCurrentlyUnderEdit;
	/**
	 * Ids of the inputs to list; null means every input with a value or attachments is listed.
	 */
	private HashSet<Integer> filter;

	@Override
	public void onActionDefinitionChosen(ActionDefinition subAction,
			Activity sourceActivity, ActionChooserInfos referencingActionChooserInfos) {

		// Without the snapshot the row and links to restore are unknown, so only an error is
		// logged.
		if (actionInputCurrentlyUnderEdit != null) {

			// Inputs are fetched again from the same definition so that link changes land on the
			// objects the chooser edited; if the choices exception occurs, inputs stays null.
			List<ActionInput> inputs = null;
			try {
				inputs = actionDefinition
						.getInputs(ActionDefinitionBuilder.getInstance(
								ActionInputViewerActivity.this)
								.getActionInputProcedureDefintions());
			} catch (VariableChoicesNotDefinedException e) {
				LogEx.e(e);
			}

			// The id is appended to an empty string because the lookup takes ids as strings.
			ActionInput actionInput = ActionChooser.findActionInputById(inputs,
					actionInputCurrentlyUnderEdit.getActionInputId() + "");

			// The stored position was taken right after the header was added, so it points at the
			// value row added next.
			TextViewWithHeader headerHasChanged = (TextViewWithHeader) mergeAdapter
					.getItem(actionInputCurrentlyUnderEdit
							.getPositionInMergeAdapter());

			LogEx.v("ResultEditor: ad chosen");

			// Shows the newly chosen value and restores the links that were cut on tap, so normal
			// navigation through the definition works again.
			if (actionInput != null) {
				headerHasChanged.setText(actionInput.getValue());
				actionInput.nextInputId = actionInputCurrentlyUnderEdit
						.getBackupNextInputId();
				actionInput.prevId = actionInputCurrentlyUnderEdit
						.getBackupPrevInputId();
			}

			// The validation input's next link was also set to "end" on tap, so it is put back
			// here as well.
			if (actionInputCurrentlyUnderEdit.getValidationInputId() != null) {
				ActionInput validationActionInput = ActionChooser
						.findActionInputById(inputs,
								actionInputCurrentlyUnderEdit
										.getValidationInputId() + "");
				if (validationActionInput != null) {
					validationActionInput.nextInputId = actionInputCurrentlyUnderEdit
							.getBackupValidationNextInputId();
				}
			}

			mergeAdapter.notifyDataSetChanged();
		} else {
			LogEx.e("actionInputCurrentlyUnderEdit not restored!");
		}
	}

	@Override
	public void onActionDefintionAborted(ActionDefinition actionDefinition,
			Activity sourceActivity) {
		// On abort, both the row text and the input's value go back to the value captured at tap
		// time, and the links are restored as in the chosen case.
		if (actionInputCurrentlyUnderEdit != null) {

			TextViewWithHeader headerHasChanged = (TextViewWithHeader) mergeAdapter
					.getItem(actionInputCurrentlyUnderEdit
							.getPositionInMergeAdapter());
			headerHasChanged.setText(actionInputCurrentlyUnderEdit.getValue());

			List<ActionInput> inputs = null;
			try {
				inputs = this.actionDefinition
						.getInputs(ActionDefinitionBuilder.getInstance(
								ActionInputViewerActivity.this)
								.getActionInputProcedureDefintions());
			} catch (VariableChoicesNotDefinedException e) {
				LogEx.e(e);
			}

			ActionInput actionInput = ActionChooser.findActionInputById(inputs,
					actionInputCurrentlyUnderEdit.getActionInputId() + "");
			if (actionInput != null) {
				actionInput.setValue(actionInputCurrentlyUnderEdit.getValue());
				actionInput.nextInputId = actionInputCurrentlyUnderEdit
						.getBackupNextInputId();
				actionInput.prevId = actionInputCurrentlyUnderEdit
						.getBackupPrevInputId();

			}

			if (actionInputCurrentlyUnderEdit.getValidationInputId() != null) {
				ActionInput validationActionInput = ActionChooser
						.findActionInputById(inputs,
								actionInputCurrentlyUnderEdit
										.getValidationInputId() + "");
				if (validationActionInput != null) {
					validationActionInput.nextInputId = actionInputCurrentlyUnderEdit
							.getBackupValidationNextInputId();
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Results of activities started by the chooser are passed to a chooser obtained with this
		// activity as context and handlers.
		ActionChooser chooser = ActionChooser.getInstance(
				ActionInputViewerActivity.this, ActionInputViewerActivity.this,
				ActionInputViewerActivity.this);
		chooser.analyseActivityResult(requestCode, resultCode, intent);

	}

	/**
	 * Not used by this viewer; it only reacts to callbacks at the definition level.
	 */
	@Override
	public void onActionChosen(Action action, ActionDefinition actionDefinition) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Read before super.onCreate, so the fields are already set for anything the base class
		// does during creation.
		actionDefinition = (ActionDefinition) getIntent().getSerializableExtra(
				"INTENT_EXTRA_ACTION_DEFINITION");

		// Unchecked cast; a missing extra leaves the filter null, and then no filtering happens.
		filter = (HashSet<Integer>) getIntent().getSerializableExtra(
				"INTENT_EXTRA_FILTER");
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		if (savedInstanceState.containsKey(CURRENT_ACTION_INPUT)) {
			actionInputCurrentlyUnderEdit = (ActionInputViewerState) savedInstanceState
					.getSerializable(CURRENT_ACTION_INPUT);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved even when null; restore only reads it if the key is present.
		outState.putSerializable(CURRENT_ACTION_INPUT,
				actionInputCurrentlyUnderEdit);

	}

	@Override
	protected void setDataBeforeFinish(Intent intent) {
		// The definition passed back carries any values and links changed by edits in this screen.
		intent.putExtra("INTENT_EXTRA_ACTION_DEFINITION", actionDefinition);
	}

	/**
	 * Builds the list rows: a header and one or more rows per input, value rows first and
	 * attachment rows after.
	 */
	@Override
	protected void setWorkflowActionDataWithEditableValues() {

		final List<ActionInput> inputs;
		try {
			inputs = actionDefinition.getInputs(ActionDefinitionBuilder
					.getInstance(ActionInputViewerActivity.this)
					.getActionInputProcedureDefintions());
		} catch (VariableChoicesNotDefinedException e) {
			// If the choices cannot be resolved, nothing is added and the list stays empty.
			LogEx.e(e);
			return;
		}

		if (inputs != null && inputs.size() > 0) {

			for (final ActionInput input : inputs) {
				if (filter != null) {
					// Inputs whose id is not in the filter are skipped.
					if(filter.contains(input.id) == false) {
						continue;
					}
				}
				
				LogEx.v("ActionInputResult is " + input);

				// An input with neither a value nor attachments is skipped entirely, header
				// included.
				if (input.getValue() != null
						|| (input.attachments != null && input.attachments
								.size() != 0)) {

					addHeader(input.getTranslatedLabel(this));

					// The position is recorded after the header and before the value row; the
					// chooser callbacks later use it to find that row.
					final int currentPositionInMergeAdapter = getMergeAdapterSize();

					if (input.getValue() != null) {

						// Choice and radio-list inputs are shown read-only, with no click
						// listener.
						if (input instanceof ChoiceActionInput
								|| input instanceof RadioButtonListActionInput) {

							if (input instanceof ChoiceActionInput) {
								ChoiceActionInput choiceActionInput = (ChoiceActionInput) input;
								// Shows the translated label of the chosen item, not the raw
								// stored value.
								ChoiceActionInputItem item = choiceActionInput.choosenItem;
								if (item != null) {
									String label = item
											.getTranslatedLabel(ActionInputViewerActivity.this);
									addKeyValueText(null, label, null, false);
								} else {
									LogEx.e("choosenItem null: "
											+ choiceActionInput.attributeName);
								}

							} else if (input instanceof RadioButtonListActionInput) {
								// The stored value is translated for the default locale string,
								// such as "de_DE".
								String label = ActionDefinitionBuilder
										.getInstance(
												ActionInputViewerActivity.this)
										.translate(
												input.getValue(),
												Locale.getDefault().toString());
								String labelName = input
										.getTranslatedLabel(ActionInputViewerActivity.this);
								addKeyValueText(labelName, label, null, false);
							} else {
								addKeyValueText(input.getLabelForAttribute(
										ActionInputViewerActivity.this,
										input.attributeName), input.getValue(),
										null, false);
							}

						} else {

							// Only plain-value rows get a listener that starts editing.
							addKeyValueText(null, input.getValue(),

							new View.OnClickListener() {
								public void onClick(View v) {
									// The original links are kept so the callbacks can restore
									// them after they are changed below.
									String restoreNextInputId = input.nextInputId;
									Integer restorePrevInputId = input.prevId;
									HashSet<Integer> currentFilter = new HashSet<Integer>(filter);

									ActionInput validationActionInput = null;
									// If a validation dialog follows, the input keeps its next
									// link so the chooser reaches the validation input, and that
									// input's link is cut instead; for example, input 5 with next
									// "6" keeps "6" and input 6 gets "end".
									if(input.needsValidationDialogAfterwards()){
										validationActionInput = ActionChooser
												.findActionInputById(inputs,input.nextInputId);
									} else {
										input.nextInputId = "end";
									}
									
									// A previous id of -1 stops the chooser from going back before
									// this input.
									input.prevId = -1;

									// Built before the validation input's link is set to "end", so
									// it records that input's original next id.
									actionInputCurrentlyUnderEdit = new ActionInputViewerState(
											input.id, restoreNextInputId,
											restorePrevInputId,
											currentPositionInMergeAdapter,
											validationActionInput,
											input.getValue());

									if (validationActionInput != null) {
										validationActionInput.nextInputId = "end";
									}

									if (actionChooserInfos == null) {
										actionChooserInfos = ActionChooserInfos
												.getDefaultActionChooserInfos();
									}

									ActionChooser actionChooser = ActionChooser
											.getInstance(
													ActionInputViewerActivity.this,
													ActionInputViewerActivity.this,
													ActionInputViewerActivity.this);
									// Starts at this input's id inside the same definition object,
									// so the chosen value is written into it.
									actionChooser.processActionDefinition(
											null, actionDefinition,
											input.id + "", 0,
											ActionInputViewerActivity.this,
											null, actionChooserInfos, false);
									
									// The chooser receives a copy of the filter made before
									// processing began.
									actionChooser.setIdPath(currentFilter);
								}

							}, true);
						}
					}

					if (input.attachments != null
							&& input.attachments.size() > 0) {

						for (final IAttachment attachment : input.attachments) {

							// Key-value attachments show their translated value under the
							// attribute's label.
							if (attachment instanceof KeyValueAttachment) {
								String label = ActionDefinitionBuilder
										.getInstance(
												ActionInputViewerActivity.this)
										.translate(
												((KeyValueAttachment) attachment)
														.getValue(),
												Locale.getDefault().toString());
								String attributeName = input
										.getLabelForAttribute(
												ActionInputViewerActivity.this,
												attachment.getName());
								addKeyValueText(attributeName, label, null,
										false);

							} else if (attachment instanceof IAttachmentWithData) {

								// Attachments that carry data are listed by name; tapping the row
								// opens the attachment.
								addKeyValueText(getString(R.string.attachment),
										attachment.getName(),
										new View.OnClickListener() {
											public void onClick(View v) {
												attachment.view(ActionInputViewerActivity.this);
											}
										}, false);

							} else if (attachment instanceof BarcodeScanAttachment) {

								BarcodeScanAttachment barcodeAttachment = (BarcodeScanAttachment) attachment;
								// Each scanned barcode gets its own row under the translated
								// attachment name.
								for (String barcode : barcodeAttachment
										.getValue()) {
									addKeyValueText(getTranslator().translate(
											attachment.getName()), barcode,
											null, false);
								}
							} else {
								// Any other attachment type gets a row with an invalid-attachment
								// text.
								addKeyValueText(attachment.getName(),
										getString(R.string.workflow_action_input_viewer_invalid_attachment),
										null, false);
							}
						}
					}
				}
			}
		}
	}
}
