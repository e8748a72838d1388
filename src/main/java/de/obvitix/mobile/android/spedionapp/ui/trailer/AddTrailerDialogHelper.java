/*
 * Runs a multi-step dialog flow for adding a trailer or load carrier to the current vehicle, and
 * collects the answers in a string map that goes to the owning activity at the end. A stack of
 * step IDs records the path. Each push shows the step on top through showNextDialog, and each
 * back, cancel or error button pops one step and shows the one below again. Single-choice
 * listeners write their key and value into the results map before pushing the next step, so later
 * steps can read earlier answers, such as whether a trailer or a load carrier is being added.
 * Barcode and NFC input leave the flow through an activity started for a result and come back
 * through onBarcodeScanned, onNFCScanned or onBarcodeCanceled. A run begins with startDialog and
 * ends by clearing the stack and calling onDialogFinished with the map and either a chosen
 * preloaded vehicle or null.
 */
package de.obvitix.mobile.android.spedionapp.ui.trailer;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.data.Vehicle;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleList;
import de.obvitix.mobile.android.spedionapp.model.data.VehicleManagementData;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.CustomerSpecificLabelKeys;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementDefinitions;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementLoadCarrier;
import de.obvitix.mobile.android.spedionapp.model.trailermanagement.TrailerManagementTrailer;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.ui.login.LoginData;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.IBackButtonListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SearchableSingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class AddTrailerDialogHelper {

	/**
	 * Keys into the results map. TRAILER_OR_LOAD_CARRIER holds the name of LoginType.NewTrailer or
	 * NewLoadCarrier, and PIN and TRAILER_TAG hold a typed or barcode identifier and an NFC tag
	 * respectively.
	 */
	public final static String TRAILER_OR_LOAD_CARRIER = "TRAILER_OR_LOAD_CARRIER";
	public final static String USE_NUMBERPLATE_AS_IDENTIFIER = "USE_NUMBERPLATE_AS_IDENTIFIER";
	/**
	 * Results key under which the input-mode step stores the chosen mode's toString.
	 */
	public final static String KIND_OF_INPUT = "Art der Eingabe";
	public final static String PIN = "PIN";
	public final static String TRAILER_TAG = "TRAILER_TAG";
	/**
	 * Results key for the description of the vehicle or trailer a new load carrier goes on; later
	 * steps use it to look that carrier up again.
	 */
	public final static String CARRIER_FOR_LOAD_CARRIER = "CarrierForLoadCarrier";

	/**
	 * Results key for the untranslated description of the chosen trailer or load carrier type.
	 */
	public static final String TYPE = "type";

	/**
	 * Marker pushed while a scanner activity is open, so the top of the stack maps to no dialog
	 * and showNextDialog shows nothing.
	 */
	private final static int ID_NoDialog = -1;

	/**
	 * Step IDs kept on dialogStack and dispatched by showNextDialog; they only need to differ from
	 * each other and from ID_NoDialog.
	 */
	private final static int ID_TrailerOrLoadCarrierDialog = 1;
	private final static int ID_ManualOrPinDialog = 2;
	private final static int ID_ChooseTypeDialog = 3;
	private final static int ID_PinTextEditDialog = 4;
	private final static int ID_ChoosePlaceDialog = 5;
	private final static int ID_BarcodeScanDialog = 6;
	private final static int ID_ManualOrBarcodeDialog = 7;
	private final static int ID_NoCapacityDialog = 8;
	private final static int ID_NameAlreadyUsedDialog = 9;
	private final static int ID_PreloadedListDialog = 11;
    private final static int ID_NFCScanDialog = 12;

	/**
	 * Answers gathered so far, keyed by the constants above; startDialog replaces it with a fresh
	 * map and end passes it to onDialogFinished.
	 */
	HashMap<String, String> results = new HashMap<String, String>();

	/**
	 * Path of open steps. The top is the step currently shown, and popping it and then calling
	 * showNextDialog goes back one step; an empty stack shows nothing.
	 */
	Stack<Integer> dialogStack = new Stack<Integer>();

	private TrailerManagementDefinitions trailerManagementDefinitions;

	private TrailerManagementActivity listener;

	private Activity context;

	private VehicleManagementData vehicle;

	private LanguageTranslator translator;

	/**
	 * The listener activity starts the scanner activities and gets the final callback; context is
	 * used for dialogs, strings and preferences.
	 */
	public AddTrailerDialogHelper(TrailerManagementActivity listener,
			Activity context,
			TrailerManagementDefinitions trailerManagementDefinitions) {
		super();
		this.trailerManagementDefinitions = trailerManagementDefinitions;
		this.listener = listener;
		this.context = context;
		translator = new LanguageTranslator(context);
		// Vehicle data is read from preferences once, here, and reused by every step and every run
		// of this helper.
		vehicle = VehicleManagementData.loadFromPreference(context);
	}

	/**
	 * Cache for loadAllowedTrailers; null means it has not been computed yet.
	 */
	private List<TrailerManagementTrailer> allowedTrailers = null;

	/**
	 * Computes the trailer types allowed for this vehicle on the first call and returns the same
	 * list afterwards; startDialog does not reset it, so it lasts for the helper's life.
	 */
	public List<TrailerManagementTrailer> loadAllowedTrailers() {
		if (allowedTrailers == null) {
			allowedTrailers = TrailerManagementDefinitionHelper
					.getAllowedTrailers(vehicle, trailerManagementDefinitions);
		}
		return allowedTrailers;

	}

	/**
	 * Called when barcode scanning is cancelled. In the usual path the top two entries are the
	 * ID_NoDialog marker from showBarcodeScanDialog and ID_BarcodeScanDialog below it, so popping
	 * both returns to the step that asked for the scan. With one entry or none the stack is simply
	 * emptied, and nothing more is shown.
	 */
	public void onBarcodeCanceled() {
		if (dialogStack.size() > 1) {
			dialogStack.pop();
			dialogStack.pop();
		} else {
			dialogStack.clear();
		}
		showNextDialog();
	}

	/**
	 * Stores the scanned code under PIN and finishes without a preloaded vehicle; no name-in-use
	 * check is made on this path, unlike typed input.
	 */
	public void onBarcodeScanned(String result) {
		results.put(PIN, result);
		end(null);
	}

    /**
     * Stores the tag under TRAILER_TAG, not PIN, and finishes without a preloaded vehicle.
     */
    public void onNFCScanned(String result) {
        results.put(TRAILER_TAG, result);
        end(null);
    }
    private void end(Vehicle vehicle){
    	// The stack is emptied before the listener gets control, so a later showNextDialog shows
    	// nothing until a new step is pushed.
    	dialogStack.clear();
        listener.onDialogFinished(results, vehicle);
    }

	/**
	 * Pairs a results key with the chosen value, so one generic listener can store any single
	 * choice without knowing which step produced it.
	 */
	private class KeyValue {

		private String key;

		private String value;

		private KeyValue(String key, String value) {
			this.key = key;
			this.value = value;
		}

        public static String getKey(KeyValue instance) {
            return instance.key;
        }

        public static String getValue(KeyValue instance) {
            return instance.value;
        }
	}

	/**
	 * Base listener for steps built with the KeyValue overload of showNewSingleChoiceDialog;
	 * subclasses only decide which step comes next.
	 */
	private abstract class AbstractSimpleSingleChoiceDialogListener implements
			OnSingleChoiceDialogListener {

		@Override
		public void onClick(String text, Object choiceObj) {
			// Wird nicht gebraucht
		}

		@Override
		public void onChoice(String text, Object choiceObj) {
			// The cast holds because that overload wraps every item in a KeyValue.
			KeyValue keyValue = (KeyValue) choiceObj;
			// The answer is stored before onChoiceClick runs, so the next step can already read
			// it.
			results.put(KeyValue.getKey(keyValue), KeyValue.getValue(keyValue));
			onChoiceClick(text, keyValue);
		}

		public abstract void onChoiceClick(String text, KeyValue keyValue);

		@Override
		public void onSingleChoiceDialogBackPressed() {
			// Guarded so that a back press on an already empty stack does nothing.
			if (!dialogStack.isEmpty()) {
				dialogStack.pop();
				showNextDialog();
			}
		}

	}

	/**
	 * Each pushAndShow helper pushes its step ID and shows it at once through showNextDialog;
	 * pushDialog does the same for any ID passed in.
	 */
	private void pushAndShowBarcodeScanDialog() {
		dialogStack.push(ID_BarcodeScanDialog);
		showNextDialog();

	}

	protected void pushAndShowChoosePlaceDialog() {
		dialogStack.push(ID_ChoosePlaceDialog);
		showNextDialog();
	}

	protected void pushAndShowChooseTypeDialog() {
		dialogStack.push(ID_ChooseTypeDialog);
		showNextDialog();
	}

	private void pushDialog(int dialog) {
        dialogStack.push(dialog);
        showNextDialog();
    }

    protected void pushAndShowManualOrBarcodeDialog() {
		dialogStack.push(ID_ManualOrBarcodeDialog);
		showNextDialog();
	}

	private void pushAndShowManualOrPinDialog() {
		dialogStack.push(ID_ManualOrPinDialog);
		showNextDialog();
	}

    private void pushAndShowNameAlreadyUsedDialog() {
        dialogStack.push(ID_NameAlreadyUsedDialog);
        showNextDialog();
    }

    private void pushAndShowNFCScanDialog() {
        dialogStack.push(ID_NFCScanDialog);
        showNextDialog();
    }

	protected void pushAndShowNoCapacityDialog() {
		dialogStack.push(ID_NoCapacityDialog);
		showNextDialog();
	}

	private void pushAndShowPinTextEditDialog() {
		dialogStack.push(ID_PinTextEditDialog);
		showNextDialog();
	}

	private void pushAndShowTrailerOrLoadCarrierDialog() {
		dialogStack.push(ID_TrailerOrLoadCarrierDialog);
		showNextDialog();
	}

	/**
	 * Asks which vehicle or trailer with free capacity a new load carrier goes on. The chosen
	 * description is stored under CARRIER_FOR_LOAD_CARRIER and is then followed by the input-mode
	 * step.
	 */
	protected void showChoosePlaceDialog() {
		AbstractSimpleSingleChoiceDialogListener simpleSingleChoiceDialogListener = new AbstractSimpleSingleChoiceDialogListener() {

			@Override
			public void onChoiceClick(String choiceText, KeyValue value) {
				onManualOrPinRequested(AddTrailerDialogHelper.this);
			}

		};
		List<ITrailerOrVehicle> freeCarriers = TrailerManagementDefinitionHelper
				.getAllITrailerOrVehicleWithFreeCapacity(vehicle
						.getAllITrailerOrVehicle(), trailerManagementDefinitions);
		// One description per candidate, at the same index as in freeCarriers.
		String[] choices = new String[freeCarriers.size()];
		for (int i = 0; i < choices.length; i++) {
			choices[i] = freeCarriers.get(i).buildDescription(context,
					translator);
		}
		// With no free space, the no-capacity dialog is shown without a push, so its back button
		// pops ID_ChoosePlaceDialog and returns to the step before.
		if (choices.length == 0) {
			showNoCapacityDialog();
		} else if (choices.length == 1) {
			String choiceText = choices[0];
			// With a single candidate the choice is made without a dialog. onChoice stores it and
			// pushes the input-mode step, then removeElement drops this step from beneath it, so
			// going back skips the automatic choice.
			simpleSingleChoiceDialogListener
					.onChoice(
							choiceText,
							new KeyValue(CARRIER_FOR_LOAD_CARRIER,
									choiceText));
			dialogStack.removeElement(ID_ChoosePlaceDialog);
		} else {
			// Each description serves as both the shown label and the stored value.
			showNewSingleChoiceDialog(trailerManagementDefinitions
					.getLabel(
							context,
							R.string.trailer_management_title_choose_capacity,
							CustomerSpecificLabelKeys.trailer_management_title_choose_capacity),
					CARRIER_FOR_LOAD_CARRIER, simpleSingleChoiceDialogListener,
					choices, choices);
		}
	}

	/**
	 * Lists the allowed types for the chosen kind, stores the picked one under TYPE, then opens
	 * the name or PIN editor. It requires TRAILER_OR_LOAD_CARRIER to be set in results, as the
	 * first step does.
	 */
	protected void showChooseTypeDialog() {
		// Abstrakter Listener
		AbstractSimpleSingleChoiceDialogListener simpleSingleChoiceDialogListener = new AbstractSimpleSingleChoiceDialogListener() {

			@Override
			public void onChoiceClick(String choiceText, KeyValue value) {
				onPinEditRequested(AddTrailerDialogHelper.this);
			}

		};

		if (results.get(TRAILER_OR_LOAD_CARRIER).equals(
				LoginData.LoginType.NewTrailer.name())) {
			// Values keep the untranslated description while only the shown texts are translated,
			// so TYPE always holds the untranslated wording.
			String[] choices = new String[loadAllowedTrailers().size()];
			String[] choiceTexts = new String[loadAllowedTrailers().size()];
			for (int i = 0; i < choices.length; i++) {
				String choiceText = loadAllowedTrailers().get(i)
						.buildDescription();
				choices[i] = choiceText;
				choiceTexts[i] = translator.translate(choiceText);
			}
			showNewSingleChoiceDialog(trailerManagementDefinitions.getLabel(
					context,
					R.string.trailer_management_title_choose_trailer_type,
					CustomerSpecificLabelKeys.trailer_management_title_choose_trailer_type),
					TYPE, simpleSingleChoiceDialogListener, choiceTexts,
					choices);
		} else {
			// For a load carrier, the allowed types depend on the carrier picked in the
			// choose-place step, which is found again by its stored description.
			String carrierForLoadCarrier = results.get(CARRIER_FOR_LOAD_CARRIER);
			ITrailerOrVehicle trailerFound = vehicle.getLoadCarrier(carrierForLoadCarrier, context);
			List<TrailerManagementLoadCarrier> allowedCarriers = TrailerManagementDefinitionHelper
					.getAllowedLoadCarriers(trailerFound,
							trailerManagementDefinitions);
			String[] choices = new String[allowedCarriers.size()];
			String[] choiceTexts = new String[allowedCarriers.size()];
			for (int i = 0; i < choices.length; i++) {
				String choiceText = allowedCarriers.get(i).buildDescription();
				choices[i] = choiceText;
				choiceTexts[i] = translator.translate(choiceText);
			}
			showNewSingleChoiceDialog(
					trailerManagementDefinitions
							.getLabel(
									context,
									R.string.trailer_management_title_choose_load_carrier_type,
									CustomerSpecificLabelKeys.trailer_management_title_choose_load_carrier_type),
					TYPE, simpleSingleChoiceDialogListener, choiceTexts,
					choices);

		}
	}

	/**
	 * Shows the dialog for the top step without popping it, so the same step can be shown again
	 * after a back press from the step above. An empty stack or the ID_NoDialog marker shows
	 * nothing.
	 */
	public void showNextDialog() {
		LogEx.v("StackSize: " + dialogStack.size());
		if (!dialogStack.isEmpty()) {
			switch (dialogStack.peek()) {
			case ID_PinTextEditDialog:
				showPinTextEditDialog();
				break;
			case ID_TrailerOrLoadCarrierDialog:
				showTrailerOrLoadCarrierDialog();
				break;
			case ID_ManualOrPinDialog:
				showTrailerManagementInputModeDialog();
				break;

			case ID_ManualOrBarcodeDialog:
				showOnlinePinInputModeDialog();
				break;

			case ID_ChooseTypeDialog:
				showChooseTypeDialog();
				break;

			case ID_ChoosePlaceDialog:
				showChoosePlaceDialog();
				break;

			case ID_BarcodeScanDialog:
                showBarcodeScanDialog();
                break;

            case ID_NFCScanDialog:
                showNFCScanDialog();
                break;

            case ID_NameAlreadyUsedDialog:
                showNameAlreadyUsedDialog();
                break;

			case ID_PreloadedListDialog:
				showPreloadedListDialog();
				break;

			case ID_NoCapacityDialog:
				showNoCapacityDialog();
				break;

			case ID_NoDialog:
				LogEx.v("Show no dialog");
				break;
			// Unknown IDs are only logged, and the stack is left as it is.
			default:
				LogEx.e("StackElement not matched");

			}
		}
	}

	/**
	 * Like the other message dialogs here, it pushes no ID of its own. Its button pops whatever
	 * step is on top: ID_NoCapacityDialog when it was pushed for this dialog, or the choose-place
	 * step that opened it directly. It then shows the step below.
	 */
	public void showNoCapacityDialog() {
		TextDialog
				.get(context,
						context.getString(R.string.trailer_management_title_no_capacity),
						context.getString(R.string.trailer_management_text_no_capacity),
						context.getString(R.string.lbl_back),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface Dialog, int Id) {
								dialogStack.pop();
								showNextDialog();

							}
						}).show();
	}

	/**
	 * Asks how the identifier is entered: free text leads to the PIN editor, NFC to the NFC
	 * scanner, and every other mode to the barcode scanner. Unlike the input-mode step, this step
	 * writes nothing to results.
	 */
	protected void showOnlinePinInputModeDialog() {

		List<TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode> inputModes = trailerManagementDefinitions
				.getTrailerManagementOnlinePinInputMode();

		// A missing or empty mode list counts as a configuration error, and the error dialog's
		// button pops this step.
		if (inputModes == null || inputModes.size() <= 0) {
			showErrorInTrailerManagementDefinitionDialog();
		} else {
			String[] strings = new String[inputModes.size()];
			TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode[] inputModesArray = new TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode[inputModes
					.size()];
			// Labels and modes are filled at the same index, so the label at position i selects
			// mode i.
			for (int i = 0; i < inputModes.size(); i++) {
				strings[i] = trailerManagementDefinitions.getLabel(context,
								inputModes.get(i).getLabelId(),
								inputModes.get(i).getCustomerSpecificLabelKey());
				inputModesArray[i] = inputModes.get(i);
			}
			OnSingleChoiceDialogListener simpleSingleChoiceDialogListener = new OnSingleChoiceDialogListener() {

				@Override
				public void onClick(String text, Object value) {
					// Not needed
				}

				@Override
				public void onChoice(String choiceText, Object choiceValue) {
					TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode inputMode = (TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode) choiceValue;
					if (inputMode == TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode.FreeText) {
						onPinEditRequested(AddTrailerDialogHelper.this);
					}else if (inputMode == TrailerManagementDefinitions.TrailerManagementOnlinePinInputMode.NFC) {
                        onNfcScanRequested(AddTrailerDialogHelper.this);
                    } else {
						onBarcodeScanRequested(AddTrailerDialogHelper.this);

					}
				}

				@Override
				public void onSingleChoiceDialogBackPressed() {
					dialogStack.pop();
					showNextDialog();
				}

			};
			// Two or more modes need a real choice in a dialog.
			if (strings.length > 1) {
				showNewSingleChoiceDialog(
						context.getString(R.string.trailer_management_title_choose_manual_or_barcode),
						simpleSingleChoiceDialogListener, strings,
						inputModesArray);
			} else if (strings.length == 1 && inputModesArray.length==1) {
				// Wenn nur ein Element verfügbar ist, dann wird einfach per
				// Listener das erste Element aktiviert, ohne Dialog
				String firstLiteral = strings[0];
				simpleSingleChoiceDialogListener.onChoice(firstLiteral,
						inputModesArray[0]);
				dialogStack.pop();
			} else {
				showErrorInTrailerManagementDefinitionDialog();
			}
		}

	}

	private void showErrorInTrailerManagementDefinitionDialog() {
		TextDialog
				.get(context,
						context.getString(R.string.error),
						context.getString(R.string.error_in_trailer_management_definition),
						context.getString(R.string.lbl_back),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface Dialog, int Id) {
								dialogStack.pop();
								showNextDialog();
							}
						}).show();
	}

	/**
	 * Picks how the new item is identified. Free text goes to type selection, a preloaded list to
	 * the searchable list of stored vehicles, and any other mode to the online input-mode step;
	 * the chosen mode is stored under KIND_OF_INPUT first.
	 */
	private void showTrailerManagementInputModeDialog() {
		// Entweder die Liste der erlaubten Inputs für Trailer oder LoadCarrier
		List<TrailerManagementDefinitions.TrailerManagementInputMode> inputModes;
		// Load carriers use their own mode list only when one is configured; otherwise they fall
		// back to the general list, which trailers always use.
		if (results.containsKey(TRAILER_OR_LOAD_CARRIER)
				&& results.get(TRAILER_OR_LOAD_CARRIER).equals(
						LoginData.LoginType.NewLoadCarrier.name())
				&& trailerManagementDefinitions
						.getAllowedLoadCarrierInputModes() != null) {
			inputModes = trailerManagementDefinitions
					.getAllowedLoadCarrierInputModes();
		} else {
			// Oder die Liste der erlaubten Inputs für Link
			inputModes = trailerManagementDefinitions.getAllowedInputModes();
		}


		// Benötigt mind. ein Element in der Liste

		if (inputModes == null || inputModes.size() <= 0) {
			showErrorInTrailerManagementDefinitionDialog();
		} else {

			String[] strings = new String[inputModes.size()];

			TrailerManagementDefinitions.TrailerManagementInputMode[] inputModesArray = new TrailerManagementDefinitions.TrailerManagementInputMode[inputModes
					.size()];

			for (int i = 0; i < inputModes.size(); i++) {
				strings[i] = trailerManagementDefinitions.getLabel(context,
						inputModes.get(i).getLabelId(), inputModes.get(i)
								.getCustomerSpecificLabelKey());
				inputModesArray[i] = inputModes.get(i);
			}
			OnSingleChoiceDialogListener simpleSingleChoiceDialogListener = new OnSingleChoiceDialogListener() {

				@Override
				public void onClick(String text, Object value) {
					// Not needed

				}

				@Override
				public void onChoice(String choiceText, Object choiceValue) {
					TrailerManagementDefinitions.TrailerManagementInputMode inputMode = (TrailerManagementDefinitions.TrailerManagementInputMode) choiceValue;
					results.put(KIND_OF_INPUT, inputMode.toString());
					if (inputMode == TrailerManagementDefinitions.TrailerManagementInputMode.FreeText) {
						pushAndShowChooseTypeDialog();
					} else if (inputMode == TrailerManagementDefinitions.TrailerManagementInputMode.PreloadedList) {
						onDialogPushRequested(AddTrailerDialogHelper.this, ID_PreloadedListDialog);
					} else {
						pushAndShowManualOrBarcodeDialog();
					}
				}

				@Override
				public void onSingleChoiceDialogBackPressed() {
					if (!dialogStack.isEmpty()) {
						dialogStack.pop();
						showNextDialog();
					}
				}

			};
			// Two or more modes need a real choice in a dialog.
			if (strings.length > 1) {
				showNewSingleChoiceDialog(
						context.getString(R.string.trailer_management_title_choose_input_type),
						simpleSingleChoiceDialogListener, strings,
						inputModesArray);
			} else if (strings.length == 1 && inputModesArray.length==1) {
				// Wenn nur ein Element verfügbar ist, dann wird einfach per
				// Listener das erste Element aktiviert, ohne Dialog
				String firstLiteral = strings[0];
				simpleSingleChoiceDialogListener.onChoice(firstLiteral,
						inputModesArray[0]);
				dialogStack.pop();
			} else {
				showErrorInTrailerManagementDefinitionDialog();
			}
		}
	}

	/**
	 * Offers stored trailers and load carriers whose type is allowed here. Picking one either
	 * opens the name-in-use step or ends the flow with that Vehicle; a value that is not a Vehicle
	 * is ignored.
	 */
	protected void showPreloadedListDialog() {

		OnSingleChoiceDialogListener singleChoiceDialogListener = new OnSingleChoiceDialogListener() {

			@Override
			public void onClick(String text, Object value) {
				// Nicht benoetigt
			}

			@Override
			public void onChoice(String text, Object object) {
				if (object instanceof Vehicle) {
					Vehicle vehicle = (Vehicle) object;
					// getVehicle is needed here because the local variable vehicle hides the field
					// that holds the vehicle data.
					if (getVehicle(AddTrailerDialogHelper.this).isNameAlreadyAttached(vehicle.getName())) {
						onNameAlreadyUsedRequested(AddTrailerDialogHelper.this);
					} else {
						endWithVehicle(AddTrailerDialogHelper.this, vehicle);
					}
				}
			}

			@Override
			public void onSingleChoiceDialogBackPressed() {
				dialogStack.pop();
				showNextDialog();
			}

		};
		VehicleList trailers = VehicleList.loadTrailersAndLoadcarieresFromPreference(context);

		// With no preloaded vehicles a toast and the error dialog are shown. Its back button pops
		// this step.
		if(trailers==null || trailers.getVehicles() ==null || trailers.getVehicles().size()<=0){
			Toast.makeText(context, "No trailer in predefined list", Toast.LENGTH_LONG).show();
			showErrorInTrailerManagementDefinitionDialog();
		}else if (results.get(TRAILER_OR_LOAD_CARRIER).equals(
				LoginData.LoginType.NewTrailer.name())) {
			// The allowed trailer type strings are passed as the filter to
			// getAllVehiclesWithSubcategorie.
			ArrayList<String> allowedTrailerTypeList = new ArrayList<String>();
			for (TrailerManagementTrailer trailer : loadAllowedTrailers()) {
				allowedTrailerTypeList.add(trailer.getType());
			}
			ArrayList<Vehicle> vehicles = trailers
					.getAllVehiclesWithSubcategorie(allowedTrailerTypeList);
			showSearchableSingleChoiceDialog(
					trailerManagementDefinitions
							.getLabel(
									context,R.string.trailer_management_choose_trailer_label, CustomerSpecificLabelKeys.trailer_management_choose_trailer_label),
					singleChoiceDialogListener,
					vehicles);
		} else {
			String carrierForLoadCarrier = results.get(CARRIER_FOR_LOAD_CARRIER);
			// As in showChooseTypeDialog, the allowed load carrier types depend on the carrier
			// chosen earlier, looked up by its stored description.
			ITrailerOrVehicle trailerFound = vehicle.getLoadCarrier(carrierForLoadCarrier, context);

			List<TrailerManagementLoadCarrier> allowedLoadCarriers = TrailerManagementDefinitionHelper
					.getAllowedLoadCarriers(trailerFound,
							trailerManagementDefinitions);
			ArrayList<String> allowedLoadCarrierList = new ArrayList<String>();
			for (TrailerManagementLoadCarrier carrier : allowedLoadCarriers) {
				allowedLoadCarrierList.add(carrier.getType());
			}

			ArrayList<Vehicle> vehicles = trailers
					.getAllVehiclesWithSubcategorie(allowedLoadCarrierList);
			showSearchableSingleChoiceDialog(
					trailerManagementDefinitions
							.getLabel(
									context,R.string.trailer_management_choose_loadcarrier_label, CustomerSpecificLabelKeys.trailer_management_choose_loadcarrier_label),
					singleChoiceDialogListener,
					vehicles);
		}
	}

	/**
	 * Static accessor used from anonymous listeners; it returns the data loaded in the
	 * constructor.
	 */
	private static VehicleManagementData getVehicle(AddTrailerDialogHelper instance) {
		return instance.vehicle;
	}

	/**
	 * Begins a new run with an empty results map. The stack is not cleared here, but end and
	 * backing out of the first step both leave it empty.
	 */
	public void startDialog() {
		results = new HashMap<String, String>();
		pushAndShowTrailerOrLoadCarrierDialog();
	}

	/**
	 * These static forwarders let the anonymous listeners reach the helper's steps through an
	 * explicit instance; each one only calls the matching instance method.
	 */
	private static void endWithVehicle(AddTrailerDialogHelper instance, Vehicle vehicle) {
        instance.end(vehicle);
    }

    protected static void onNameAlreadyUsedRequested(
            AddTrailerDialogHelper instance) {
		instance.pushAndShowNameAlreadyUsedDialog();
    }

    private static void onBarcodeScanRequested(AddTrailerDialogHelper instance) {
        instance.pushAndShowBarcodeScanDialog();
    }

    private static void onNfcScanRequested(AddTrailerDialogHelper instance) {
        instance.pushAndShowNFCScanDialog();
    }

    private static void onManualOrPinRequested(AddTrailerDialogHelper instance) {
        instance.pushAndShowManualOrPinDialog();
    }

    private static void onPinEditRequested(AddTrailerDialogHelper instance) {
		instance.pushAndShowPinTextEditDialog();
	}

    private static void onDialogPushRequested(AddTrailerDialogHelper instance, int dialog) {
        instance.pushDialog(dialog);
    }

    /**
     * Pushes ID_NoDialog above ID_BarcodeScanDialog before starting the scanner. A showNextDialog
     * while the scanner is open therefore shows nothing, and onBarcodeCanceled pops both entries.
     */
    private void showBarcodeScanDialog() {

		dialogStack.push(ID_NoDialog);
		IntentWithRequestCode intent = AttachmentChooser
				.getBarcodeScanIntent(context);

		// Started from the listener activity with the barcode request code, so the result is
		// delivered there.
		listener.startActivityForResult(intent, AttachmentChooser.BAR_CODE_SCAN_ACTIVITY_RESULT);

		LogEx.v("Start Bar Code Scanner started");
	}

	private void showIntentNotAvailableDialog(String appName) {
		TextDialog
				.show(context,
						context.getString(R.string.lbl_attachment_choose_intent_error_title),
						MessageFormatWithQuoteEscaping
								.format(context
										.getString(R.string.lbl_attachment_choose_intent_error_text),
										appName),
						context.getString(R.string.lbl_attachment_choose_intent_error_button));
	}

    private void showNFCScanDialog() {
	    // Without an NFC sensor only an error is shown. No marker is pushed; the error's button
	    // pops ID_NFCScanDialog and shows the previous step.
	    if(DeviceEnvironmentHelper.hasNFCSensor(context)){
	        // Same marker as for barcode scanning; it sits above ID_NFCScanDialog while the NFC
	        // activity is open.
	        dialogStack.push(ID_NoDialog);
            AttachmentChooser attachmentChooser = new AttachmentChooser(context);

            ActionInput input = new ActionInput();
            input.title = trailerManagementDefinitions
                    .getLabel(context, R.string.trailer_management_via_nfc,CustomerSpecificLabelKeys.TrailerManagementOnlinePinInputMode_NFC);
            input.text = trailerManagementDefinitions
                    .getLabel(context, R.string.trailer_nfc_scan_desc, CustomerSpecificLabelKeys.trailer_management_choose_loadcarrier_label);

            IntentWithRequestCode intent = attachmentChooser.getNfcIntent(input, null);

            // Started from the listener activity with the NFC request code, so the result is
            // delivered there.
            listener.startActivityForResult(intent, AttachmentChooser.NFC_INPUT_RESULT);

            LogEx.v("Start NFC Scanner started");
        }else{
            TextDialog
                    .get(context,
                            context.getString(R.string.error),
                            context.getString(R.string.lbl_trailer_nfc_not_available),
                            context.getString(R.string.lbl_attachment_choose_intent_error_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface Dialog, int Id) {
                                    dialogStack.pop();
                                    showNextDialog();
                                }
                            }).show();
        }
    }

	/**
	 * Opened through onNameAlreadyUsedRequested, which pushes ID_NameAlreadyUsedDialog. Its button
	 * pops that ID and shows the naming step below again, the PIN editor or the preloaded list, so
	 * another name can be tried.
	 */
	private void showNameAlreadyUsedDialog() {
        TextDialog
                .get(context,
                        context.getString(R.string.trailer_management_title_name_already_used),
                        context.getString(R.string.trailer_management_text_name_already_used),
                        context.getString(R.string.lbl_back),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface Dialog, int Id) {
                                dialogStack.pop();
                                showNextDialog();
                            }
                        }).show();
    }

    /**
     * Every item is wrapped in a KeyValue with the same keyText, so
     * AbstractSimpleSingleChoiceDialogListener stores the picked value under that key. texts[i] is
     * shown and values[i] is stored, so values must be at least as long as texts.
     */
    private void showNewSingleChoiceDialog(final String title,
                                              final String keyText, final AbstractSimpleSingleChoiceDialogListener listener,
                                              final String[] texts, final String[] values) {
        final SingleChoiceDialog dialog = new SingleChoiceDialog();

        for (int i = 0; i < texts.length; i++) {
            dialog.addItem(texts[i], new KeyValue(keyText, values[i]));
        }

        dialog.setOnSingleChoiceDialogListener(listener);
        dialog.showDialog(this.context, title, true);
    }

    /**
     * Items carry their raw value objects, so the listener has to cast them itself, and nothing is
     * written to results automatically.
     */
    private void showNewSingleChoiceDialog(final String title,
                                           final OnSingleChoiceDialogListener listener,
                                           final String[] texts, final Object[] values) {
        final SingleChoiceDialog dialog = new SingleChoiceDialog();

        for (int i = 0; i < texts.length; i++) {
            dialog.addItem(texts[i], values[i]);
        }

        dialog.setOnSingleChoiceDialogListener(listener);
        dialog.showDialog(this.context, title, true);
    }

	/**
	 * Dies ist der Dialog, der zum Eingeben des Namens des LinkMittels
	 * angezeigt wird Ruft im onTexteditListener die fertig-Methode auf.
	 */
	private void showPinTextEditDialog() {
		// Anlegen
		final TextEditDialogeWithBackButton dialog = new TextEditDialogeWithBackButton(
				context,
				context.getString(R.string.trailer_management_title_pin_input),
				context.getString(R.string.trailer_management_text_pin_input),
				context.getString(R.string.trailer_management_hint_pin_input),
				"",
				trailerManagementDefinitions.getNameInputType(), null, true
		);
		// The keyboard is hidden before the step is left; then this step is popped and the
		// previous one shown again.
		dialog.setBackButtonListener(new IBackButtonListener() {

			@Override
			public void onBackButtonPressed(String currentValue) {
				dialog.hideKeyboard();
				dialogStack.pop();
				showNextDialog();
			}

		});

        dialog.setCancelable(true);
        // A cancelled dialog leaves the step the same way as the back button, except that the
        // keyboard is not hidden explicitly here.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogStack.pop();
                showNextDialog();
            }
        });
        dialog.setOnTextDialogListener(new OnTextDialogListener() {
            @Override
            public void onTextEdit(String text) {
				// A name already attached to the vehicle opens the name-in-use step above this one
				// instead of finishing. Otherwise the text is stored under PIN and the flow ends
				// without a preloaded vehicle.
				if(getVehicle(AddTrailerDialogHelper.this).isNameAlreadyAttached(text)) {
					onNameAlreadyUsedRequested(AddTrailerDialogHelper.this);
				}else {
					results.put(PIN, text);
					endWithVehicle(AddTrailerDialogHelper.this,null);
				}
            }
        });

		dialog.show();

	}

	/**
	 * Labels each stored vehicle and keeps the Vehicle itself as the value. The number plate
	 * replaces the name only when that option is on and a plate is present; with the type option
	 * on, the sub-category is appended, e.g. name T1 and sub-category Box give "T1 - Box".
	 */
	private void showSearchableSingleChoiceDialog(final String title,
			final OnSingleChoiceDialogListener listener, List<Vehicle> vehicles) {
		final SingleChoiceDialog dialog = new SearchableSingleChoiceDialog(trailerManagementDefinitions.getNameInputType());

		for(Vehicle vehicle : vehicles){
			String vehicleDescription;
			if(trailerManagementDefinitions.isUseNumberplateAsIdentifier() && vehicle.getNumberPlateNullable()!=null){
				vehicleDescription=vehicle.getNumberPlate();
			}else{
				vehicleDescription=vehicle.getName();
			}
			if (trailerManagementDefinitions.isShowVehicleTypeInPreloadList()){
                vehicleDescription+=" - "+vehicle.getSubCategory();
			}
            dialog.addItem(vehicleDescription, vehicle);
		}

		dialog.setOnSingleChoiceDialogListener(listener);
		dialog.showDialog(this.context, title , true);
	}

	/**
	 * First step: offers trailer, load carrier or both, depending on what the vehicle may still
	 * take, and stores the chosen LoginType name under TRAILER_OR_LOAD_CARRIER.
	 */
	private void showTrailerOrLoadCarrierDialog() {
		AbstractSimpleSingleChoiceDialogListener simpleSingleChoiceDialogListener = new AbstractSimpleSingleChoiceDialogListener() {

			@Override
			public void onChoiceClick(String choiceText, KeyValue value) {
				String valueToUse = KeyValue.getValue(value);
				// A trailer with no allowed types goes to the no-capacity step, otherwise to the
				// input-mode step; a load carrier first needs a place to go.
				if (valueToUse.equals(LoginData.LoginType.NewTrailer.name())) {
					List<TrailerManagementTrailer> allowedTrailers = loadAllowedTrailers();
					if (allowedTrailers.size() == 0) {
						pushAndShowNoCapacityDialog();
					} else {
						onManualOrPinRequested(AddTrailerDialogHelper.this);
					}
				} else {
					pushAndShowChoosePlaceDialog();
				}
			}

		};
		// keys holds the shown labels and values holds the LoginType names, at the same index.
		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();

		// Trailer
		if (TrailerManagementDefinitionHelper.canAddTrailers(vehicle,
				this.trailerManagementDefinitions)) {
			keys.add(trailerManagementDefinitions.getLabel(context,
					R.string.trailer_management_trailer, CustomerSpecificLabelKeys.trailer_management_trailer));
			values.add(LoginData.LoginType.NewTrailer.name());
			// LoadCarrier
		}
		if (TrailerManagementDefinitionHelper.canAddLoadcarriers(vehicle,
				this.trailerManagementDefinitions)) {
			keys.add(trailerManagementDefinitions.getLabel(context,
					R.string.trailer_management_load_carrier, CustomerSpecificLabelKeys.trailer_management_load_carrier));
			values.add(LoginData.LoginType.NewLoadCarrier.name());
		}
		// With neither option allowed, the error dialog is shown. Its button pops this first step
		// and leaves an empty stack, so nothing more is shown.
		if (keys.size() > 0) {
			showNewSingleChoiceDialog(
					// Titel
					context.getString(R.string.trailer_management_title_trailer_or_carrier),
					// Key
					TRAILER_OR_LOAD_CARRIER,
					// Listener
					simpleSingleChoiceDialogListener,
					// Keys
					keys.toArray(new String[0]),
					// Values
					values.toArray(new String[0]));
		} else {
			showErrorInTrailerManagementDefinitionDialog();
		}
	}

}
