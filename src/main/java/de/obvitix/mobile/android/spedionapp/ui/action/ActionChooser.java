package de.obvitix.mobile.android.spedionapp.ui.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import de.obvitix.mobile.android.base.model.validator.ValidationSummary;
import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.base.util.validation.EditTextValidationEntry;
import de.obvitix.mobile.android.base.util.validation.ValidationManager;
import de.obvitix.mobile.android.base.util.validation.validator.MinTextLengthValidator;
import de.obvitix.mobile.android.base.util.validation.validator.NotEmptyValidator;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.AutomaticChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.ChoiceActionInputItem;
import de.obvitix.mobile.android.spedionapp.model.action.IActionChooserResultAnalyser;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.RadioButtonListItem;
import de.obvitix.mobile.android.spedionapp.model.action.ValidationActionInput;
import de.obvitix.mobile.android.spedionapp.model.action.VariableChoicesNotDefinedException;
import de.obvitix.mobile.android.spedionapp.model.action.validation.ValidationList;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.PlaceActivityBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.BarcodeGenerationAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IPictureAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.SDCardBasedSVGAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.TextAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tire.TireInfoForMessaging;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.Place;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourXmlAttributeSelector;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.XmlValueBaseFormater;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.processing.ProcessingDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.signature.PlaceSignatureDefintion;
import de.obvitix.mobile.android.spedionapp.model.signature.SignatureBundle;
import de.obvitix.mobile.android.spedionapp.model.ui.AutomaticChoiceAttributeSelector;
import de.obvitix.mobile.android.spedionapp.ui.IActionStateService;
import de.obvitix.mobile.android.spedionapp.ui.attachment.AttachmentChooser;
import de.obvitix.mobile.android.spedionapp.ui.camera.IntentWithRequestCode;
import de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChooserResultAnalysator;
import de.obvitix.mobile.android.spedionapp.ui.attachment.IAttachmentChosenListener;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationActivity;
import de.obvitix.mobile.android.spedionapp.ui.barcode.BarcodeGenerationBundle;
import de.obvitix.mobile.android.spedionapp.ui.photoEditor.PhotoEditorBundle;
import de.obvitix.mobile.android.spedionapp.ui.signature.SignatureOutputFormat;
import de.obvitix.mobile.android.spedionapp.ui.util.PhotoEditorHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.collection.IPredicate;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceEnvironmentHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.theme.CompanyBrandingHelper;
import de.obvitix.mobile.android.spedionapp.util.ui.DecimalDigitsInputFilter;
import de.obvitix.mobile.android.spedionapp.util.ui.IBackButtonListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnNumberPickedListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.OnTextDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.AbstractObvitixDateOrTimeDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.IPasswordInputDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.NumberPickerDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.PasswordInputDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SearchableSingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixDatePickerDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixDateTimePickerDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.ObvitixTimePickerDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.TextEditDialogeWithBackButton;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListActivityBundleWrapper;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListChoiceElement;
import de.obvitix.mobile.android.spedionapp.util.ui.radiobuttonlist.RadioButtonListState;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;
import de.obvitix.mobile.fms.apapter.cangine.utils.StringHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/**
 * Implements IOnActionChosenHandler itself so the singleton can serve as its own fallback handler.
 * Whenever no outside handler is set, a finished definition ends up in onActionChosen below, which
 * switches the current action through the action state service.
 */
public class ActionChooser implements IOnActionChosenHandler {


    /**
     * Request codes under which analysers for the count-down, summary and barcode-generation
     * activities are put into actionChoosenAnalysators. analyseActivityResult looks up an incoming
     * result under these keys before anything else is offered to the attachment chooser.
     */
    private static final int REQUEST_CODE_COUNT_DOWN = 999;
    private static final int REQUEST_CODE_SUMMARY = 3099;
    private static final int REQUEST_CODE_BARCODE_GENERATION = 476;
    /**
     * Tags stored in ActionChooserInfos.tag for startup and logout runs. Once the queue is empty,
     * doNextStartupOrLogoutAction compares the tag with these values to decide which
     * IOnActionsListener callback to fire.
     */
    public final static String LOGOUT_ACTIONS = "logoutActions";
    public final static String STARTUP_ACTIONS = "startupActions";
    /**
     * Dialog ids passed to the activity's showDialog and removeDialog. getDialoge maps each of the
     * three ids declared here to the dialog it returns.
     */
    public final static int VariableActionsNotDefinedDialogID = 60002;
    private static final int DontChangeActionWhileDrivingAlertDialogID = 60000;
    private static final int NextActionChooseDialogID = 60001;
    private static final long serialVersionUID = 2459992767301698915L;
    /**
     * The one shared instance, created lazily by getInstance. Many methods reach state through
     * instance rather than this; both refer to the same object once getInstance has run.
     */
    private static ActionChooser instance;
    /**
     * Holds the state of an interrupted run while a new run started inside it is processed.
     * reloadInstance restores it when the inner run finishes and then sets it back to null, so a
     * second nested save replaces the first one.
     */
    private static ActionChooserInstance savedInstance;
    /**
     * Maps the request code of each activity started for a result to the analyser that resumes the
     * workflow. A new analyser under an existing code replaces the older one. Because the map is
     * static, saving and resetting swap the whole map object instead of clearing it.
     */
    private static HashMap<Integer, IActionChooserResultAnalyser> actionChoosenAnalysators = new HashMap<Integer, IActionChooserResultAnalyser>();
    /**
     * Class name of the last activity detached in removeReferencesToActivity; it is used only in
     * the message of the IllegalStateException thrown when no activity is bound.
     */
    private static String nameOfLastBoundActivity = "";
    /**
     * Ids of the inputs visited in the current run. Each shown input adds its id and stepping back
     * removes it. The finished definition and action are built with this set. A non-empty set
     * blocks the next startup or logout action, and a size above one marks a nested start.
     */
    private HashSet<Integer> idPath = new HashSet<Integer>();
    /**
     * Cleared by removeReferencesToActivity; from then on getActivityAndAssertNotNull throws until
     * getInstance binds a new activity.
     */
    private FragmentActivity activity = null;
    private LanguageTranslator translator;
    private IActionStateService actionStateService;
    /**
     * Boxed so that null can mean the pref has not been read yet; see isActionProcessingEnabled.
     */
    private Boolean isActionProcessingEnabled;
    /**
     * Dialog that getDialoge returns for NextActionChooseDialogID. showNextDialog sets it right
     * before the activity is asked to show that id.
     */
    private Dialog nextActionChooseDialog;
    /**
     * Receives the finished definition and its action. It is reset to this instance after each
     * finished run, so a caller has to pass its handler again for the next run.
     */
    private IOnActionChosenHandler onActionChosenHandler;
    private AttachmentChooser attachmentChooser;
    /**
     * Queue of definitions still to run at startup or logout. doNextStartupOrLogoutAction takes
     * the head and removes it from this list object before starting it.
     */
    private List<ActionDefinition> startupOrLogoutActions;

    /**
     * Private so that instances only come from getInstance. Translator and attachment chooser are
     * bound to the first activity; setBaseActivity replaces them when a different activity asks
     * for the instance.
     */
    private ActionChooser(FragmentActivity activity, IActionStateService actionStateService) {
        this.activity = activity;
        this.actionStateService = actionStateService;
        this.translator = new LanguageTranslator(activity);
        this.attachmentChooser = new AttachmentChooser(activity);
    }

    /**
     * Reads the STARTUP_ACTIONS_FINISHED pref. doNextStartupOrLogoutAction writes it as "false"
     * before each queued definition and as "true" once the queue is empty, for logout runs as well
     * as startup runs.
     */
    public static boolean arePendingStartupOrLogoutActions(final Context context)
    {
        return !PrefsHelper.loadBooleanPref(context, "STARTUP_ACTIONS_FINISHED");
    }

    /**
     * Linear search by numeric id. The string id is parsed on every comparison, so a non-numeric
     * id such as "end" throws NumberFormatException; processActionDefinition therefore filters out
     * "end" before calling. An empty list returns null without parsing anything.
     */
    public static ActionInput findActionInputById(List<ActionInput> actionInputs, String id) {
        for (ActionInput input : actionInputs) {
            if (input.id == Integer.parseInt(id)) {
                return input;
            }
        }
        return null;
    }

    /**
     * Treats a missing requiredDurationInMillis as zero and writes 0 back into the input, so the
     * error is logged only once per input. Example: a required 60000 ms with a start 45000 ms ago
     * leaves 15000 and returns false; after 60000 ms the remainder reaches 0 and it returns true.
     * A null start time always returns false.
     */
    public static boolean isRemainingWaitingTimeOver(Date startTime, ActionInput actionInput) {
        if (actionInput.requiredDurationInMillis == null) {
            LogEx.e("Missing config timeInMillis for CountDown ActionInput");
            actionInput.setRequiredDurationInMillis(0L);
        }

        if (startTime != null) {
            Date now = new Date();
            long actTimeInMillis = now.getTime();
            long startTimeInMillis = startTime.getTime();
            long passedTimeInMillis = actTimeInMillis - startTimeInMillis;
            long remainingTimeInMillis = actionInput.requiredDurationInMillis - passedTimeInMillis;

            return remainingTimeInMillis <= 0;
        }
        return false;
    }

    /**
     * Joins the translated text and any error description, separated by a blank line. When the
     * text is null, trim removes the leading line breaks, so an error "Too short" alone comes out
     * as just "Too short". An input with neither part yields an empty string.
     */
    private static String createDescriptionText(ActionInput actionInput, ActionChooserInfos actionChooserInfos, ContextWrapper baseActivityOrApplication) {
        String errorMessage = actionInput.getErrorDescription();
        String text = actionInput.getTranslatedTextWithInsertedVariables(baseActivityOrApplication, actionChooserInfos);

        StringBuilder output = new StringBuilder(64);

        if (text != null) {
            output.append(text);
        }

        if (errorMessage != null) {
            output.append("\n\n");
            output.append(errorMessage);
        }

        return output.toString().trim();
    }

    /**
     * Creates the singleton on the first call and reassigns the chosen-handler on every call; a
     * null handler makes the instance its own handler. The service is replaced only together with
     * a change of activity. When the activity is the same object as before, service, translator
     * and attachment chooser stay as they are.
     */
    public static synchronized ActionChooser getInstance(final FragmentActivity activity, final IActionStateService service, final IOnActionChosenHandler handler) {
        if (instance == null) {
            instance = new ActionChooser(activity, service);
        }

        if (handler != null) {
            LogEx.v("setActionChosen getInstance ");
            instance.setActionChosenHandler(handler);
        } else {
            LogEx.v("setActionChosen with null ");
            instance.setActionChosenHandler(instance);
        }


        // Compared by reference. A call from a different activity rebinds the activity, translator
        // and attachment chooser through setBaseActivity.
        if (activity != instance.activity) {
            instance.actionStateService = service;
            setBaseActivity(activity);
        }

        return instance;
    }

    /**
     * Keeps the handler that is currently set when an instance already exists. Before the first
     * creation it passes null, which makes the new instance its own handler.
     */
    public static synchronized ActionChooser getInstance(final FragmentActivity activity, final IActionStateService service) {
        return getInstance(activity, service, instance != null ? instance.onActionChosenHandler : null);
    }

    /**
     * Returns the action name alone, or the action name, " - " and the input's label when the
     * input has a label. For example, "Unload" and "Pallets" give "Unload - Pallets".
     */
    private static String createTitleText(ActionDefinition actionDefinition, ActionInput actionInput, ContextWrapper basesActivityOrApplication) {
        String title = actionInput.getTranslatedLabelWithNewLineReplacement(basesActivityOrApplication);
        String actionName = actionDefinition.getTranslatedActionName(basesActivityOrApplication);
        if (title != null)
            return actionName + " - " + title;
        else
            return actionName;
    }

    /**
     * Static, and works on instance. It is only called from getInstance after the instance exists,
     * and it rebuilds the translator so texts follow the new activity.
     */
    private static void setBaseActivity(final FragmentActivity activity) {
        instance.activity = activity;
        instance.attachmentChooser.setActivity(activity);
        instance.translator = new LanguageTranslator(activity);
    }

    /**
     * Gives the instance fresh run state: a new idPath, a new analyser map, no pending dialog, a
     * new attachment chooser, itself as handler and an empty queue. The old objects are replaced,
     * not cleared, so references already held in savedInstance keep their contents.
     */
    private static void resetCurrentInstance() {
        instance.idPath = new HashSet<Integer>();
        actionChoosenAnalysators = new HashMap<>();
        instance.nextActionChooseDialog = null;
        instance.attachmentChooser = new AttachmentChooser(instance.activity);
        LogEx.v("setActionChooser: reset");
        instance.setActionChosenHandler(instance);
        instance.startupOrLogoutActions = new ArrayList<>();
    }

    /**
     * Adds the default name and the form of the definition to the message, so each entry in the
     * log file can be matched to its definition.
     */
    private void writeLog(final String msg, final ActionDefinition actionDefinition) {
        writeLog(msg + "; Name=" + actionDefinition.getDefaultActionName() + ";Form=" + actionDefinition.form);
    }

    /**
     * Appends the message to ActionChooserLog.txt in the /Logs/ folder through LogFileWriter. It
     * is kept separate from LogEx so that start, finish, cancel and lookup errors of runs end up
     * in one file.
     */
    public static void writeLog(final String msg) {
        String filename = "ActionChooserLog.txt";
        String folder = "/Logs/";
        LogFileWriter.write(msg, folder, filename);
    }

    /**
     * Detaches an activity that is going away. If it is the bound activity, its class name is kept
     * for later error messages and the field is cleared. If it is also the chosen-handler, the
     * instance becomes its own handler, so finishing a run no longer calls into it. The activity
     * argument must not be null.
     */
    public static void removeReferencesToActivity(final FragmentActivity activity) {
        if (instance != null) {

            if (activity.equals(instance.activity)) {
                nameOfLastBoundActivity = instance.activity.getLocalClassName();
                instance.activity = null;
            }

            if (activity.equals(instance.onActionChosenHandler)) {
                instance.setActionChosenHandler(instance);
            }


        }
    }

    /**
     * Uses the searchable variant, built with the input's text input mode, only when the choice
     * input enables search.
     */
    public static SingleChoiceDialog getSingleChoiceDialog(final ChoiceActionInput choiceActionInput) {
        return choiceActionInput.isSearchEnabled ? new SearchableSingleChoiceDialog(choiceActionInput.textInputMode) : new SingleChoiceDialog();
    }

    /**
     * Returns true when the result was consumed: first by an analyser registered under the request
     * code, otherwise by the attachment chooser, whose own answer is returned. A used analyser
     * stays in the map, so a later result with the same code reaches it again.
     */
    public boolean analyseActivityResult(final int requestCode, final int resultCode, final Intent data) {

        boolean isAnalysed = false;

        if (actionChoosenAnalysators.containsKey(requestCode)) {
            isAnalysed = true;
            actionChoosenAnalysators.get(requestCode).analyseResult(resultCode, data);
        } else {
            isAnalysed = attachmentChooser.analyseActivityResult(requestCode, resultCode, data);
        }

        return isAnalysed;

    }

    /**
     * Throws IllegalStateException with the given message when no activity is bound. Later steps
     * all use the activity to show dialogs or start screens, so the run stops here instead.
     */
    public void assertActivityNotNull(final String logMessage) {
        if (activity == null) {
            final String message = logMessage;

            throw new IllegalStateException(message);
        }
    }

    /**
     * With a null function it only removes the pending chooser dialog. Otherwise it lists the
     * definitions the function offers for the current action, labelled with their translated
     * names. A choice clears old values, sets start times and begins at input "1". Back calls
     * chooseActionFunction with isFromBack true, which shows the function list again only when
     * there is more than one function.
     */
    public void chooseActionDefinition(final ActionFunction actionFunction, final IOnActionChosenHandler handler, final ActionChooserInfos actionChooserInfos, final boolean allowBackPress) {

        if (actionFunction == null) {
            // Failures of removeDialog, including the IllegalStateException when no activity is
            // bound, are only logged.
            try {
                getActivityAndAssertNotNull().removeDialog(NextActionChooseDialogID);
            } catch (Exception e) {
                LogEx.e(e);
            }
        } else {

            // Built even when the function has no definitions; in that case an empty list is
            // shown.
            final SingleChoiceDialog dialog = new SingleChoiceDialog();
            if (actionFunction.actiondefintions != null) {
                final Action currentAction = actionStateService.getCurrentAction();
                final Integer currentEventCode = currentAction != null ? currentAction.eventcode : null;
                // A missing current action passes a null event code. The flag is computed once
                // here and passed on to filter the definitions listed below.
                final boolean hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction = ActionDefinitionBuilder.getInstance(activity).hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction(currentEventCode);
                for (final ActionDefinition actionDefinition : actionFunction.getActionDefinitionsForCurrentAction(actionStateService.getCurrentAction(), hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction, allowBackPress)) {
                    dialog.addItem(actionDefinition.getTranslatedActionName(activity), actionDefinition);
                }
            }

            dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                public void onChoice(final String text, final Object choice) {
                    final ActionDefinition def = (ActionDefinition) choice;
                    // Clears values, choices and attachments left from an earlier run of the same
                    // definition object before the new run starts.
                    resetAllChoices(def);
                    setActionStartTimes(def);
                    // false only skips saving the current state. prevActionID 1 still sets the
                    // first input's prevId to 1 further down, and the handler passed here replaces
                    // the current one.
                    processActionDefinition(actionFunction, def, "1", 1, handler, null, actionChooserInfos, false);
                }

                @Override
                public void onSingleChoiceDialogBackPressed() {
                    chooseActionFunction(handler, actionChooserInfos, true);
                }

                @Override
                public void onClick(final String text, final Object choice) {
                }
            });

            // The prompt comes from a string resource id stored in the infos, so each caller can
            // title this list differently.
            final String choosePrompt = getActivityAndAssertNotNull().getString(actionChooserInfos.actionFunctionChooseDialogTitleId);

            showNextDialog(dialog.getDialog(activity, choosePrompt, true));

        }


    }

    /**
     * Ends the run without informing the handler and clears the in-use flag. Only a run without a
     * function, which is a startup or logout run, empties idPath here and moves on to the next
     * queued definition. A function-driven run keeps its idPath as it is.
     */
    private void cancelActionInput(final ActionDefinition actionDefinition, final ActionFunction actionFunction, final ActionChooserInfos actionChooserInfos) {
        writeLog("Action Input with cancel. Stop ActionChooser", actionDefinition);
        LogEx.w("Action Input with cancel. Stop ActionChooser");
        // ActionCycle ended because of cancel => set a flag
        PrefsHelper.savePref(activity, "ACTION_CHOOSER_CURRENTLY_IN_USE", "false");
        if (actionFunction == null) {
            instance.idPath = new HashSet<Integer>();
            doNextStartupOrLogoutAction(actionChooserInfos.tag);
        }
    }

    /**
     * Entry point used by start. It builds default infos, fills their function list from
     * ActionDefinitionBuilder for the current action's event code and shows the function chooser
     * with this instance as handler.
     */
    private void chooseActionFunction(final Context context) {
        final ActionChooserInfos actionChooserInfos = ActionChooserInfos.getDefaultActionChooserInfos();
        final Action currentAction = actionStateService.getCurrentAction();
        final Integer currentEventCode = currentAction != null ? currentAction.eventcode : null;
        final boolean hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction = ActionDefinitionBuilder.getInstance(context).hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction(currentEventCode);
        actionChooserInfos.actionFunctions = ActionDefinitionBuilder.getInstance(context).getFunctions(currentEventCode, hasAnyVariableActionDefinitionOnlyAvailableForCurrentAction);
        this.chooseActionFunction(this, actionChooserInfos, false);
    }

    /**
     * Removes every stacked continuation whose prevActionID equals nextID, that is, those pushed
     * while leaving that input. Stepping back to the input and leaving it again then does not
     * stack the same jump twice. The iterator's remove is used so the stack can change during the
     * scan.
     */
    private void cleanUpActionStack(final int nextID, final ActionChooserInfos actionChooserInfos) {
        final Iterator<ActionOnStack> iter = actionChooserInfos.actionStack.iterator();

        while (iter.hasNext()) {
            final ActionOnStack el = iter.next();
            if (el.prevActionID == nextID) {
                LogEx.v("ActionStack: remove  " + nextID);
                iter.remove();
            }
        }


    }

    /**
     * The extras carry the required duration and the definition's start time, the same pair
     * isRemainingWaitingTimeOver uses. The info, title and finish texts are translated here,
     * before the screen starts.
     */
    private Intent createCountDownIntent(final ActionInput actionInput, final ActionDefinition actionDefinition, final ActionChooserInfos actionChooserInfos) {

        final LanguageTranslator translator = new LanguageTranslator(activity);
        final Intent intent = new Intent(activity, CountDownActivity.class);

        intent.putExtra("INTENT_EXTRA_TIME_UNTIL_PERMISSION_TO_CONTINUE", actionInput.requiredDurationInMillis);
        intent.putExtra("INTENT_EXTRA_START_TIME_OF_ACTION", actionDefinition.startTime);
        intent.putExtra("INTENT_EXTRA_INFO_TEXT", actionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos));
        intent.putExtra("INTENT_EXTRA_TITLE", actionInput.getTranslatedTitle(activity));
        intent.putExtra("INTENT_EXTRA_FINISH_TEXT", translator.translate(actionInput.countDownIsFinishedText));
        intent.putExtra("INTENT_EXTRA_IS_COUNT_DOWN_SKIPABLE", actionInput.countDownIsSkipable);

        return intent;

    }

    /**
     * Starts the picker at today unless the input already holds a value in dd.MM.yyyy form.
     * Confirming stores the date in the input's dateFormat and timezone, or through
     * DateUtilities.toDateString when no format is set, clears any error and moves to nextInputId.
     * Back stores the date without the format and steps back.
     */
    private ObvitixDatePickerDialog createDatePickerDialog(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        final Calendar myCalendar = Calendar.getInstance();
        Integer day = myCalendar.get(Calendar.DAY_OF_MONTH);
        Integer month = myCalendar.get(Calendar.MONTH);
        Integer year = myCalendar.get(Calendar.YEAR);

        if (actionInput.getValue() != null && !"".equals(actionInput.getValue())) {
            // The split uses "\\." because split takes a regular expression in which a plain dot
            // matches any character.
            final String[] datumSplit = actionInput.getValue().split("\\.");
            day = Integer.valueOf(datumSplit[0]);
            // Calendar months are zero-based, so a month part of 03 gives month index 2.
            month = Integer.valueOf(datumSplit[1]) - 1;
            // Only the first four characters of the third part are used, so a time after the year,
            // separated by a space, does not break the parse.
            year = Integer.valueOf(datumSplit[2].substring(0, 4));
        }

        LogEx.v("TrailerManagement: DatepickerDialog");

        final AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener datePickerListener = new AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener() {
            @Override
            public void onDateSelected(Date date) {

                // The lambda is used only when no dateFormat is configured; see formatDate.
                actionInput.setValue(formatDate(date, actionInput.dateFormat, actionInput.timezone, () -> DateUtilities.toDateString(date)));
                actionInput.setErrorDescription(null);
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            @Override
            public void onDateSelectedBackClick(Date date) {
                // Back always stores the default date string and ignores dateFormat; the value is
                // parsed again when the input is reopened.
                actionInput.setValue(DateUtilities.toDateString(date));
                actionInput.setErrorDescription(null);
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }
        };

        final ObvitixDatePickerDialog dialog = new ObvitixDatePickerDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), datePickerListener, year, month, day, actionInput.hideDaySelection);
        // Cancelable only when going back is allowed, so the first input of a run that may not be
        // left cannot be dismissed.
        dialog.setCancelable(allowBackPress);
        if (allowBackPress) {
            dialog.enableBackbutton(datePickerListener);
        }
        return dialog;
    }

    /**
     * Splits an existing value on dots, whitespace and colons, so "dd.MM.yyyy HH:mm" gives five
     * parts: day, month minus one, year, hour and minute. A value without a time gives three parts
     * and keeps the default time. Defaults are the current date, with 00:00 or, when
     * isSetOnCurrentTime is set, the current hour and minute.
     */
    private ObvitixDateTimePickerDialog createDateTimePickerDialog(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        final Calendar myCalendar = Calendar.getInstance();
        Integer day = myCalendar.get(Calendar.DAY_OF_MONTH);
        Integer month = myCalendar.get(Calendar.MONTH);
        Integer year = myCalendar.get(Calendar.YEAR);
        Integer hour = 0;
        Integer minute = 0;
        if (actionInput.isSetOnCurrentTime) {
            hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            minute = myCalendar.get(Calendar.MINUTE);
        }

        if (actionInput.getValue() != null && !"".equals(actionInput.getValue())) {
            final String oldV = actionInput.getValue();
            LogEx.v("ResultEditor:" + oldV);
            final String datetimeString = oldV;
            final String[] parts = datetimeString.split("[\\.\\s\\:]");
            day = Integer.valueOf(parts[0]);
            month = Integer.valueOf(parts[1]) - 1;
            year = Integer.valueOf(parts[2].substring(0, 4));

            // With more than three parts, both hour and minute are read, at indexes 3 and 4.
            if (parts.length > 3) {
                hour = Integer.valueOf(parts[3]);
                minute = Integer.valueOf(parts[4]);
            }
        }

        final AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener datePickerListener = new AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                // The fallback here is DateUtilities.toString, which covers date and time, unlike
                // the date-only and time-only pickers.
                actionInput.setValue(formatDate(date, actionInput.dateFormat, actionInput.timezone, () -> DateUtilities.toString(date)));
                actionInput.setErrorDescription(null);
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            @Override
            public void onDateSelectedBackClick(Date date) {
                actionInput.setValue(DateUtilities.toString(date));
                actionInput.setErrorDescription(null);
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }
        };

        final ObvitixDateTimePickerDialog dialog = new ObvitixDateTimePickerDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), datePickerListener, year, month, day, hour, minute);
        dialog.setCancelable(allowBackPress);
        if (allowBackPress) {
            dialog.enableBackbutton(datePickerListener);
        }

        return dialog;
    }

    /**
     * The length limit falls back to 20 characters when lengthOfInput is null. Decimal places and
     * the min and max bounds are passed on unchanged to DecimalDigitsInputFilter.
     */
    private InputFilter[] createDecimalDigitsInputFilter(final ActionInput actionInput) {
        return new InputFilter[]{
                new DecimalDigitsInputFilter(actionInput.lengthOfInput != null ? actionInput.lengthOfInput : 20, actionInput.nrOfDecimalPlaces, actionInput.minValue, actionInput.maxValue)
        };
    }

    /**
     * Passes lengthOfInput and lengthOfInput minus nrOfDecimalPlaces to the dialog. The picked
     * text is read as a whole number scaled by 10 to the power of nrOfDecimalPlaces, then scaled
     * back before it is stored.
     */
    private NumberPickerDialog createNumberPickerDialog(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, String value) {

        LogEx.v("InputMode Length : " + actionInput.lengthOfInput + " Decimal: " + actionInput.nrOfDecimalPlaces + " AllowBack: "
                + allowBackPress);
        final NumberPickerDialog numberDialoge = new NumberPickerDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), value, actionInput.lengthOfInput, actionInput.lengthOfInput - actionInput.nrOfDecimalPlaces);
        numberDialoge.addOnNumberPickerListener(new OnNumberPickedListener() {

            @Override
            public void onNumberPicker(final String numberText) {
                final Double valueFromDialog = Double.parseDouble(numberText);
                if (actionInput.nrOfDecimalPlaces > 0) {
                    // For example, with two decimal places a picked "1250" becomes 1250 / 100 =
                    // 12.5. Double.toString stores it as "12.5", not "12.50".
                    final Double digits = valueFromDialog / Math.pow(10, actionInput.nrOfDecimalPlaces);
                    actionInput.setValue(digits.toString());
                } else {
                    // Without decimal places the parsed double is rounded and stored without a
                    // fraction; for example, "42" is stored as "42".
                    actionInput.setValue("" + Math.round(valueFromDialog));
                }
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

        });
        // Without back permission the dialog gets no back listener, so the first input of a run
        // that may not be left has no way back.
        if (allowBackPress) {
            numberDialoge.enableBackButton(getBackButtonListener(actionFunktion, actionDefinition, actionInput, allowBackPress, handler, additionalValues, actionChooserInfos));
        }
        return numberDialoge;
    }

    /**
     * RESULT_OK moves on to the input's nextInputId. Any other result code, including cancel,
     * steps back. The result data is not read.
     */
    private IActionChooserResultAnalyser createSimpleActivityResultAnalyser(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput,
                                                                            final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        final IActionChooserResultAnalyser analyser = new IActionChooserResultAnalyser() {

            @Override
            public void analyseResult(int resultCode, Intent resultData) {
                if (resultCode == Activity.RESULT_OK) {
                    processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                } else {
                    goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                }
            }

        };
        return analyser;
    }

    /**
     * Gives ActionInputViewerActivity the results so far, the definition itself and idPath as a
     * filter of visited inputs, together with titles, button labels, back permission and the
     * infos.
     */
    private Intent createSummaryIntent(final ActionDefinition actionDefinition, final ActionInput actionInput, final ActionChooserInfos actionChooserInfos, final boolean allowBackPress) {
        Intent summaryIntent = new Intent();
        summaryIntent.setClass(activity, ActionInputViewerActivity.class);
        summaryIntent.putExtra("INTENT_EXTRA_ACTION_RESULTS", actionDefinition.getResults(activity));
        summaryIntent.putExtra("INTENT_EXTRA_ACTION_DEFINITION", actionDefinition);
        summaryIntent.putExtra("INTENT_EXTRA_FILTER", instance.idPath);
        summaryIntent.putExtra("INTENT_EXTRA_ACTION_BAR_TITLE", actionInput.title);
        summaryIntent.putExtra("INTENT_HEADER_TEXT", createDescriptionText(actionInput, actionChooserInfos, activity));
        summaryIntent.putExtra("INTENT_EXTRA_BUTTON_LEFT_TEXT", actionInput.leftButtonLabel);
        summaryIntent.putExtra("INTENT_EXTRA_BUTTON_RIGHT_TEXT", actionInput.rightButtonLabel);
        summaryIntent.putExtra("INTENT_EXTRA_ALLOW_BACKPRESS", allowBackPress);
        summaryIntent.putExtra("INTENT_EXTRA_ACTION_CHOOSER_INFO", actionChooserInfos);
        return summaryIntent;
    }

    /**
     * Copies idPath when the summary starts and restores the copy when the result arrives, so
     * changes made to the shared idPath while the summary is open are dropped. A definition
     * returned in the result replaces the original for the rest of the run. OK continues and any
     * other code steps back.
     */
    private IActionChooserResultAnalyser createSummaryResultAnalyser(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput,
                                                                     final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final Collection<Integer> idPath) {
        final HashSet<Integer> oldIDPath = new HashSet<>(idPath);
        final IActionChooserResultAnalyser analyser = new IActionChooserResultAnalyser() {

            @Override
            public void analyseResult(int resultCode, Intent resultData) {
                ActionDefinition editedDefinition = actionDefinition;
                LogEx.v("SummaryResult: " + resultCode);
                LogEx.v("IdPath: restore old");
                // Assigned through instance so that the singleton's path is restored; this field
                // is the same object.
                instance.idPath = oldIDPath;
                LogEx.v("IdPath: " + ActionChooser.this.idPath.toString());
                // Only a result that carries a definition overrides the original; a null intent or
                // a missing extra keeps the definition passed in.
                if (resultData != null && resultData.getSerializableExtra("INTENT_EXTRA_ACTION_DEFINITION") != null) {
                    editedDefinition = (ActionDefinition) resultData.getSerializableExtra("INTENT_EXTRA_ACTION_DEFINITION");
                    LogEx.v("ResultEditor: changedDef");

                }
                if (resultCode == Activity.RESULT_OK) {
                    processActionDefinition(actionFunktion, editedDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                } else {
                    goBackInActionProcessing(actionFunktion, editedDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                }
            }

        };
        return analyser;
    }

    /**
     * Used only for decimal input. It applies the decimal-digits filter, starts from the given
     * text and routes back presses through getBackButtonListener, which keeps the typed text.
     */
    private TextEditDialogeWithBackButton createTextEditDialogWithBackButton(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress,
                                                                             final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final int inputType, final String text, final OnTextDialogListener textDialogListener) {
        final TextEditDialogeWithBackButton textDialog = new TextEditDialogeWithBackButton(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), "", text, inputType,
                createDecimalDigitsInputFilter(actionInput), allowBackPress);
        textDialog.setBackButtonListener(getBackButtonListener(actionFunktion, actionDefinition, actionInput, allowBackPress, handler, additionalValues, actionChooserInfos));
        textDialog.setOnTextDialogListener(textDialogListener);
        return textDialog;
    }

    /**
     * Reads an existing value as HH:mm split on the colon; for example, "14:05" gives hour 14 and
     * minute 5. Without a value the picker starts at 00:00 or, when isSetOnCurrentTime is set, at
     * the current time. Confirm and back store the value like the date picker does.
     */
    private ObvitixTimePickerDialog createTimePickerDialog(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {

        final Calendar myCalendar = Calendar.getInstance();
        Integer hour = 0;
        Integer minute = 0;
        if (actionInput.isSetOnCurrentTime) {
            hour = myCalendar.get(Calendar.HOUR_OF_DAY);
            minute = myCalendar.get(Calendar.MINUTE);
        }

        if (actionInput.getValue() != null && !"".equals(actionInput.getValue())) {
            final String oldV = actionInput.getValue();
            LogEx.v("ResultEditor:" + oldV);
            final String datetimeString = oldV;
            final String[] parts = datetimeString.split("[\\:]");
            hour = Integer.valueOf(parts[0]);
            minute = Integer.valueOf(parts[1]);
        }


        final AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener timePickerListener = new AbstractObvitixDateOrTimeDialog.IObvitixDatePickerListener() {
            @Override
            public void onDateSelected(Date date) {
                actionInput.setValue(formatDate(date, actionInput.dateFormat, actionInput.timezone, () -> DateUtilities.toTimeShortString(date)));
                actionInput.setErrorDescription(null);
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            @Override
            public void onDateSelectedBackClick(Date date) {
                actionInput.setValue(DateUtilities.toTimeShortString(date));
                actionInput.setErrorDescription(null);
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }
        };

        final ObvitixTimePickerDialog dialog = new ObvitixTimePickerDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), timePickerListener, hour, minute);
        dialog.setCancelable(allowBackPress);
        if (allowBackPress) {
            dialog.enableBackbutton(timePickerListener);
        }
        return dialog;
    }

    /**
     * Asks each input of the definition to delete its attachments. When the variable choices of
     * the definition cannot be resolved, the exception is only logged and nothing is deleted.
     */
    private void deleteAllAttachments(final ActionDefinition actionDefinition) {
        try {
            final List<ActionInput> inputs = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(activity).getActionInputProcedureDefintions());
            for (final ActionInput actionInput : inputs) {
                actionInput.deleteAllAttachments(activity);
            }
        } catch (final VariableChoicesNotDefinedException e) {
            LogEx.e(e);
        }
    }

    /**
     * Shows no dialog. Arriving from a higher id means the user stepped back through this input,
     * so it steps back further instead of choosing again. Otherwise the next id is computed from
     * tour attributes; an id the input reports as canceled ends the run, and any other id
     * continues with this input as predecessor.
     */
    private void doAutomaticChoice(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final AutomaticChoiceActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final int prevId) {

        if (prevId > actionInput.id) {
            goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
        } else {
            // The attribute selector is built from the infos, so the choice can depend on the
            // place and order the run was started for.
            final String nextInputId = actionInput.calculateNextInputId(activity, TourXmlAttributeSelector.create(actionChooserInfos));
            if (actionInput.isCanceled(nextInputId)) {
                cancelActionInput(actionDefinition, actionFunction, actionChooserInfos);
            } else {
                processActionDefinition(actionFunction, actionDefinition, nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }
        }
    }

    /**
     * Runs the queue one definition at a time. Each run ends in the finish branch of
     * processActionDefinition, which calls this method again because startup and logout runs have
     * no function. An empty or missing queue sets the finished flag and tells an
     * IOnActionsListener activity which queue ended, chosen by tag.
     */
    private void doNextStartupOrLogoutAction(final String tag) {
        if (startupOrLogoutActions == null || startupOrLogoutActions.isEmpty()) {
            PrefsHelper.savePref(activity, "STARTUP_ACTIONS_FINISHED", "true");
            // Only an activity implementing IOnActionsListener is told, and only for the two known
            // tags; other tags end without a callback.
            if (this.activity != null && this.activity instanceof IOnActionsListener && tag != null) {
                if (tag.equals(STARTUP_ACTIONS)) {
                    ((IOnActionsListener) this.activity).onAllStartupActionsFinished();
                } else if (tag.equals(LOGOUT_ACTIONS)) {
                    ((IOnActionsListener) this.activity).onAllLogoutActionsFinished();
                }
            }
        } else {

            // don't start the next logout action while there is already in the idPath some ids
            if (idPath.size() > 0) {
                // Returning here leaves the queue untouched. The run still in progress calls this
                // method again when it finishes.
                writeLog("Do not start next StartupOrLogoutAction, still one in progress. remaining: "+startupOrLogoutActions.size());
                return;
            }
            // Written as "false" before each definition, so arePendingStartupOrLogoutActions
            // reports pending work until the queue runs out.
            PrefsHelper.savePref(activity, "STARTUP_ACTIONS_FINISHED", "false");
            // Takes the head and removes it before running it, so the next call started by the
            // finish branch sees the following definition.
            ActionDefinition def = startupOrLogoutActions.get(0);
            startupOrLogoutActions.remove(def);
            setActionStartTimes(def);
            final ActionChooserInfos actionChooserInfos = ActionChooserInfos.getDefaultActionChooserInfos();
            // With this set to false, input 1 gets no back permission, and
            // goBackInActionProcessing shows input 1 again instead of leaving the run.
            actionChooserInfos.isFirstActionCancelable = false;
            actionChooserInfos.tag = tag;
            // startup and logout actions are processed without an action function
            processActionDefinition(null, def, "1", 1, this, null, actionChooserInfos, false);
        }

    }

    /**
     * Dispatches on the runtime class of the input. Every input not matched by the first four
     * checks, including a plain ActionInput, goes to getNormalActionInput and its input-mode
     * switch. Only the validation branch needs the full input list, to find the input it checks.
     */
    private void getActionInput(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackpress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final int prevId,
                                final List<ActionInput> actionInputList) {

        if (actionInput instanceof AutomaticChoiceActionInput) {

            doAutomaticChoice(actionFunktion, actionDefinition, (AutomaticChoiceActionInput) actionInput, allowBackpress, additionalValues, actionChooserInfos, prevId);

        } else if (actionInput instanceof ChoiceActionInput) {

            getChoiceActionInput(actionFunktion, actionDefinition, (ChoiceActionInput) actionInput, allowBackpress, additionalValues, actionChooserInfos);

        } else if (actionInput instanceof RadioButtonListActionInput) {

            getRadioButtonListActionInput(actionFunktion, actionDefinition, (RadioButtonListActionInput) actionInput, allowBackpress, additionalValues, actionChooserInfos);

        } else if (actionInput instanceof ValidationActionInput) {

            getValidationActionInput(actionFunktion, actionDefinition, (ValidationActionInput) actionInput, allowBackpress, additionalValues, actionChooserInfos, actionInputList);

        } else {

            getNormalActionInput(actionFunktion, actionDefinition, actionInput, allowBackpress, additionalValues, actionChooserInfos, prevId);

        }

    }

    /**
     * Stores the text still shown in the dialog before stepping back, so reopening this input
     * later shows what the user had typed.
     */
    private IBackButtonListener getBackButtonListener(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress,
                                                      final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        return new IBackButtonListener() {
            @Override
            public void onBackButtonPressed(final String value) {
                actionInput.setValue(value);
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }

        };
    }

    /**
     * Clears the previous choosenItem before listing. A chosen item either cancels the run or
     * stores its value and continues at the item's own nextInputId, which lets each choice lead to
     * a different branch. A null item list shows a toast and no dialog. Any exception while
     * building shows the warning for VariableActionsNotDefinedDialogID.
     */
    private void getChoiceActionInput(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final ChoiceActionInput choiceActionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {

        final SingleChoiceDialog singleChoiceDialog = getSingleChoiceDialog(choiceActionInput);

        try {
            if (choiceActionInput.getItems() != null) {
                choiceActionInput.choosenItem = null;
                for (final ChoiceActionInputItem item : choiceActionInput.getItems()) {
                    singleChoiceDialog.addItem(item.getTranslatedLabel(activity), item);
                }

                singleChoiceDialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {

                    @Override
                    public void onChoice(final String text, final Object choice) {
                        final ChoiceActionInputItem newChoice = (ChoiceActionInputItem) choice;
                        // An item marked as cancel ends the run through cancelActionInput; its
                        // value is not stored.
                        if (!newChoice.cancel) {
                            choiceActionInput.setValue(newChoice.getValue());
                            choiceActionInput.choosenItem = newChoice;
                            processActionDefinition(actionFunction, actionDefinition, newChoice.nextInputId, choiceActionInput.id, additionalValues, actionChooserInfos);
                        } else {
                            cancelActionInput(actionDefinition, actionFunction, actionChooserInfos);
                        }

                    }

                    @Override
                    public void onSingleChoiceDialogBackPressed() {
                        goBackInActionProcessing(actionFunction, actionDefinition, choiceActionInput, allowBackPress, additionalValues, actionChooserInfos);
                    }

                    @Override
                    public void onClick(final String text, final Object choice) {
                    }
                });

                // Always joins the action name and the input label, unlike createTitleText, which
                // leaves out a null label.
                final String dialogTitle = actionDefinition.getTranslatedActionName(activity) + " - " + choiceActionInput.getTranslatedLabel(activity);
                final String dialogText = choiceActionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos);
                showNextDialog(singleChoiceDialog.getDialog(activity, dialogTitle, dialogText, allowBackPress));
            } else {
                LogEx.e("No Single Choice Elements defined");
                Toast.makeText(activity, getActivityAndAssertNotNull().getString(R.string.lbl_action_not_defined), Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            LogEx.e("ActionNotDefined");
            if (activity != null && !activity.isFinishing()) {
                activity.showDialog(VariableActionsNotDefinedDialogID);
            }
        }
    }

    /**
     * Unlike getAttachmentChooseListener, it ignores the returned attachments and any place bundle
     * update. It only continues on a chosen result and steps back on cancel.
     */
    private IAttachmentChosenListener getExternalAppAttachmentChosenListener(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final boolean allowBackpress) {
        return new IAttachmentChosenListener() {
            @Override
            public void onAttachmentChoosen(final List<IAttachment> attachments) {
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            @Override
            public void onAttachmentCanceled(final List<IAttachment> attachments) {
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackpress, additionalValues, actionChooserInfos);
            }

            @Override
            public void onPlaceActivtiyBundleUpdate(PlaceActivityBundle placeActivityBundle) {
            }
        };
    }

    /**
     * Defaults to TYPE_CLASS_TEXT when the procedure sets no type, then adds flags with OR. For
     * example, text class 0x1 with multiline 0x20000 and password variation 0x80 gives 0x20081.
     */
    private int getInputTypeFromActiveModes(final Integer inputTypeFromProcedure, final boolean isEditTextMultiline, boolean isSensitiveInput) {
        int finalInputType = inputTypeFromProcedure != null ? inputTypeFromProcedure : InputType.TYPE_CLASS_TEXT;
        if (isEditTextMultiline) {
            finalInputType = finalInputType | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }

        if (isSensitiveInput) {
            finalInputType = finalInputType | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        return finalInputType;
    }

    /**
     * Handles every input mode of plain inputs. Dialog modes go through showNextDialog, screen
     * modes through the attachment chooser or startActivityForResult with an analyser, and some
     * modes decide without any UI. The prefilled value is the stored value, otherwise the
     * configured preset, otherwise an empty string. Several modes compare prevId with this input's
     * ids to tell forward arrival from stepping back.
     */
    private void getNormalActionInput(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final int prevId) {
        LogEx.v("InputMode : " + actionInput.getInputMode() + " Label: " + actionInput.getTranslatedLabel(activity));
        String preconfiguredValue = "";
        final ValidationList validationList = actionInput.getValidationList();


        if (actionInput.getValue() != null) {
            preconfiguredValue = actionInput.getValue();
        } else if (actionInput.getPreconfiguredValue() != null) {
            preconfiguredValue = actionInput.getPreconfiguredValue();
        }

        switch (actionInput.getInputMode()) {
            case ActionInput.SIMPLE_NUMERIC_INPUT: { // number picker
                // Shows the prefilled value unless it is empty and additionalValues carries
                // EXTRA_OLD_NUMBER_PICKER_VALUE; in that case the old value is shown instead.
                final String numberPickerValue = (preconfiguredValue != null && !"".equals(preconfiguredValue)) || additionalValues == null || !additionalValues.containsKey("EXTRA_OLD_NUMBER_PICKER_VALUE")
                        ? preconfiguredValue : additionalValues.get("EXTRA_OLD_NUMBER_PICKER_VALUE");
                showNextDialog(createNumberPickerDialog(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos, numberPickerValue));
                break;
            }
            case ActionInput.EXTENDED_NUMERIC_INPUT: { // decimal number input
                final int decimalInputType;
                // A negative minimum adds the signed flag to the keyboard type. For example,
                // minValue -10.0 allows a minus sign, while minValue 0.0 does not.
                if (actionInput.minValue < 0.0) {
                    decimalInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                } else {
                    decimalInputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                }
                // The error title comes from the input's validation list when it has one,
                // otherwise from the generic invalid-value string.
                final ValidationManager<EditText> validationManager = validationList != null
                        ? new ValidationManager<>(translator.translate(validationList.getErrorTitle(activity)))
                        : new ValidationManager<>(getActivityAndAssertNotNull().getString(R.string.lbl_invalid_value));
                final OnTextDialogListener textDialogListener = getTextDialogListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos, validationManager);
                final TextEditDialog dialog;
                // With back permission the dialog comes from createTextEditDialogWithBackButton,
                // which also wires the back listener. Without it a plain TextEditDialog is used,
                // so there is no way back.
                if (allowBackPress) {
                    dialog = createTextEditDialogWithBackButton(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos, decimalInputType, preconfiguredValue, textDialogListener);
                } else {
                    dialog = new TextEditDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), "", preconfiguredValue, decimalInputType,
                            createDecimalDigitsInputFilter(actionInput), allowBackPress);
                    dialog.setOnTextDialogListener(textDialogListener);
                }
                // A required input rejects empty text; the same warning text is passed for both
                // messages of the entry.
                if (actionInput.inputRequired) {
                    validationManager.addValidationEntry(new EditTextValidationEntry(dialog.getEditText(),
                            getActivityAndAssertNotNull().getString(R.string.lbl_edit_text_dialoge_no_text_warning),
                            getActivityAndAssertNotNull().getString(R.string.lbl_edit_text_dialoge_no_text_warning),
                            new NotEmptyValidator<>()));
                }
                if (validationList != null) {
                    // Configured validations are attached to the same EditText, so they run
                    // together with the required check when the user confirms.
                    validationManager.addAllEntries(validationList.buildEditTextEntries(dialog.getEditText(), new LanguageTranslator(activity), activity));
                }
                showNextDialog(dialog);
                break;
            }
            case ActionInput.GET_SIGNATURE_INPUT: // signature
                // The signature bundle from the infos is adjusted for this input by
                // overrideSignatureInfos before the intent is built. The result comes back through
                // getAttachmentChooseListener.
                attachmentChooser.getAttachment(attachmentChooser.getSignatureIntent(overrideSignatureInfos(actionChooserInfos.signatureBundle, actionDefinition, actionInput, actionChooserInfos, activity, additionalValues)), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.GET_SIGNATURE_NAME_INPUT: // signature with name
                // Same as the plain signature, but the validation list is also passed, for the
                // name the signer enters.
                attachmentChooser.getAttachment(attachmentChooser.getSignatureNameIntent(overrideSignatureInfos(actionChooserInfos.signatureBundle, actionDefinition, actionInput, actionChooserInfos, activity, additionalValues), validationList), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.BARCODE_SCAN_INPUT: // barcode scan
                // The intent is built from the input itself, together with the back permission, so
                // barcodes the input already holds can be handled when it is reopened.
                final IntentWithRequestCode barcodeScanIntent = AttachmentChooser.getBarcodeScanIntentWithHandlingOfAlreadyTakenBarcodes(actionInput, allowBackPress, activity);
                attachmentChooser.getAttachment(barcodeScanIntent, getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.SHOW_TEXT: // text dialog with confirmation
                final String yesNoDialogText = actionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos);
                // Confirming stores the shown text as the input's value so it appears in the
                // results. Canceling is possible only with back permission and steps back.
                // Touching outside never dismisses the dialog.
                final Dialog yesnoDialog = TextDialog.get(activity, actionInput.getTranslatedLabel(activity), yesNoDialogText, getActivityAndAssertNotNull().getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionInput.setValue(yesNoDialogText);
                        processActionDefinition(actionFunction, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                    }
                });
                yesnoDialog.setCancelable(allowBackPress);
                yesnoDialog.setCanceledOnTouchOutside(false);

                yesnoDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                    }

                });
                showNextDialog(yesnoDialog);
                break;
            case ActionInput.TAKE_FOTO_INPUT: // photo attachment
                // The chooser returns a dialog to show, or null when there is nothing to show
                // here; the listener continues the run in both cases.
                final Dialog choosenDialog = attachmentChooser.getFotoAttachmentDialogOrOpenCamera(getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos), actionInput, activity, actionChooserInfos);
                if (choosenDialog != null) {
                    showNextDialog(choosenDialog);
                }
                break;
            case ActionInput.TAKE_FOTO_LIST_INPUT: // photo list
                // Gallery use follows the input's setting; several pictures come back as one
                // attachment list through the shared listener.
                attachmentChooser.getFotoListAttachment(actionInput, activity, getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos), actionInput.isGalleryAllowed(), actionChooserInfos);
                break;
            case ActionInput.TRAILER_MANAGEMENT_INPUT: // trailer management
                attachmentChooser.getAttachment(attachmentChooser.getTrailerManagementIntent(actionInput, actionChooserInfos.placeActivityBundle, allowBackPress), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.BARCODE_SCAN_LIST_INPUT: // barcode list
                attachmentChooser.getAttachment(attachmentChooser.getBarcodeListIntent(actionInput, activity, actionChooserInfos), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.PASSWORD_INPUT: // password input

                // The last argument tells the dialog that the password was already entered
                // correctly. This is detected by the stored value containing the password_correct
                // text that processCorrectPassword writes.
                final PasswordInputDialog passwordInputDialog = new PasswordInputDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), actionInput.password, actionInput.passwordRetryLimit,
                        getPasswordInputDialogListener(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos),
                        actionInput.getValue() != null && actionInput.getValue().contains(getActivityAndAssertNotNull().getString(R.string.password_correct)));
                // Back steps back without storing anything, so a value from an earlier correct
                // entry stays in place.
                passwordInputDialog.setBackButtonListener(new IBackButtonListener() {
                    @Override
                    public void onBackButtonPressed(String newValue) {
                        goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                    }

                });
                showNextDialog(passwordInputDialog);
                break;
            case ActionInput.DATE_INPUT: // date picker

                showNextDialog(createDatePickerDialog(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos));
                break;
            case ActionInput.PACKAGE_MANAGEMENT_INPUT: // packaging management
                attachmentChooser.getAttachment(attachmentChooser.getPackagingManagementIntent(actionChooserInfos.placeActivityBundle), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;
            case ActionInput.TEXT_INPUT_MULTILINE: // multiline text
                showTextEditDialog(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos, true, actionInput.inputTypes);
                break;
            case ActionInput.ACTION_SUMMARY: // summary
                // Registered before the activity starts, so analyseActivityResult finds it under
                // REQUEST_CODE_SUMMARY. It copies idPath as it is at this point.
                actionChoosenAnalysators.put(REQUEST_CODE_SUMMARY, createSummaryResultAnalyser(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos, instance.idPath));
                final Intent summaryIntent = createSummaryIntent(actionDefinition, actionInput, actionChooserInfos, allowBackPress);
                getActivityAndAssertNotNull().startActivityForResult(summaryIntent, REQUEST_CODE_SUMMARY);
                break;
            case ActionInput.COUNT_DOWN_INPUT: // count down
                // Arriving from neither the configured predecessor nor itself means stepping back.
                // For example, returning from input 3 to a count-down input 2 whose prevId is 1
                // gives 3 != 1 and 3 != 2, so it steps back on to 1. Otherwise a wait that is over
                // skips the screen, and a running wait opens CountDownActivity.
                if (prevId != actionInput.prevId && prevId != actionInput.id) {
                    goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                } else if (isRemainingWaitingTimeOver(actionDefinition.startTime, actionInput)) {
                    processActionDefinition(actionFunction, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                } else {
                    final IActionChooserResultAnalyser analyser = createSimpleActivityResultAnalyser(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                    // Registered under the fixed count-down code, so the result of
                    // CountDownActivity continues or steps back through the simple analyser.
                    actionChoosenAnalysators.put(REQUEST_CODE_COUNT_DOWN, analyser);
                    activity.startActivityForResult(createCountDownIntent(actionInput, actionDefinition, actionChooserInfos), REQUEST_CODE_COUNT_DOWN);
                }
                break;
            case ActionInput.TIME_INPUT: // time picker
                showNextDialog(createTimePickerDialog(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos));
                break;
            case ActionInput.DATE_TIME_INPUT: // date and time picker
                showNextDialog(createDateTimePickerDialog(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos));
                break;
            case ActionInput.NFC_INPUT: // NFC scan
                // Without an NFC sensor the input decides by itself. Coming back from either of
                // its successors steps back further. A null fallback id, or the fallback "end",
                // continues at nextInputId. Otherwise a return to nextInputId is pushed and the
                // run jumps to the fallback.
                if (DeviceEnvironmentHelper.hasNFCSensor(activity)) {
                    attachmentChooser.getAttachment(attachmentChooser.getNfcIntent(actionInput, actionChooserInfos), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                } else {
                    if (("" + prevId).equals(actionInput.jumpToIdIfNfcNotAvailable) || ("" + prevId).equals(actionInput.nextInputId)) {
                        goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                    } else if (actionInput.jumpToIdIfNfcNotAvailable == null || "end".equals(actionInput.jumpToIdIfNfcNotAvailable)) {
                        processActionDefinition(actionFunction, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                    } else {
                        // For example, with id 3, nextInputId "4" and fallback "7", the entry (4,
                        // 3) is pushed and input 7 follows. When that branch reaches "end", the
                        // stack is popped and input 4 runs with predecessor 3.
                        final ActionOnStack action = new ActionOnStack(actionInput.nextInputId, actionInput.id);
                        actionChooserInfos.actionStack.push(action);
                        processActionDefinition(actionFunction, actionDefinition, actionInput.jumpToIdIfNfcNotAvailable, actionInput.id, additionalValues, actionChooserInfos);
                    }
                }
                break;

            case ActionInput.PAINT_INPUT: // paint on picture

                // The bundle tells the photo editor that it runs inside an action definition and
                // carries the action name and the input text.
                final PhotoEditorBundle photoEditorBundle = new PhotoEditorBundle();
                photoEditorBundle.setTitle(actionDefinition.getTranslatedActionName(activity));
                photoEditorBundle.setDesc(actionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos));
                photoEditorBundle.setIsInActionDefinition(true);

                IPictureAttachment pictureAttachment = null;
                boolean alreadySavedInActionDefinition = false;

                // The first existing attachment is reused unchanged only when it is a picture
                // whose name matches the source image's name. Otherwise it is removed and a fresh
                // base image is loaded below.
                if (actionInput.attachments != null && actionInput.attachments.size() > 0) {
                    LogEx.v("PAINT_INPUT: Use existing attachment");
                    IAttachment existingAttachment = actionInput.attachments.get(0);

                    IAttachment originalImageAttachment;

                    if (actionInput.useAttachmentFromActionInputWithId != null) {
                        originalImageAttachment = PhotoEditorHelper.getAttachmentFromActionDefinitionByActionInputId(actionDefinition, actionInput.useAttachmentFromActionInputWithId, activity, true);
                    } else {
                        originalImageAttachment = PhotoEditorHelper.loadAttachmentFromDocumentManagement(activity, actionInput.backgroundImageName);
                        if (originalImageAttachment != null) {
                            // The loaded image gets the name backgroundImageName plus ".png", so
                            // it can be compared with the stored attachment's name just below.
                            originalImageAttachment.setName(actionInput.backgroundImageName + ".png");
                        }
                    }

                    if (originalImageAttachment == null || !(existingAttachment instanceof IPictureAttachment)) {
                        // nothing to reuse

                    } else if (existingAttachment.getName().equals(originalImageAttachment.getName())) {

                        pictureAttachment = (IPictureAttachment) existingAttachment;
                        alreadySavedInActionDefinition = true;

                    } else {
                        LogEx.v("PAINT_INPUT: Existing attachment is not the original image. Reset cache and create copy of new attachment.");
                        actionInput.attachments.remove(0);
                    }
                }


                // A referenced input takes priority: the document-management image is loaded only
                // when no source input id is set.
                if (!alreadySavedInActionDefinition) {
                    if (actionInput.useAttachmentFromActionInputWithId != null) {
                        LogEx.v("PAINT_INPUT: Use attachment from ActionInput with id: " + actionInput.useAttachmentFromActionInputWithId);
                        photoEditorBundle.setUseAttachmentFromActionInput(true);

                        pictureAttachment = PhotoEditorHelper.getAttachmentFromActionDefinitionByActionInputId(actionDefinition, actionInput.useAttachmentFromActionInputWithId, activity, false);
                        // the source input's attachments are deleted when the action is finished
                        try {
                            // The flag is set on the source input found by id. The finish branch
                            // of processActionDefinition then deletes that input's attachments and
                            // sets them to null.
                            final List<ActionInput> inputs = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(activity).getActionInputProcedureDefintions());
                            for (final ActionInput input : inputs) {
                                if (input.id.equals(actionInput.useAttachmentFromActionInputWithId)) {

                                    input.markAttachmentsAsDiscardOnUpload = true;
                                }
                            }
                        } catch (final VariableChoicesNotDefinedException e) {
                            LogEx.e(e.getMessage());
                        }
                    }

                    if (actionInput.backgroundImageName != null && actionInput.useAttachmentFromActionInputWithId == null) {
                        LogEx.v("PAINT_INPUT: Use image from Document management. Image name: " + actionInput.backgroundImageName);
                        photoEditorBundle.setUsePictureFromDocumentManagement(true);

                        pictureAttachment = PhotoEditorHelper.loadAttachmentFromDocumentManagement(activity, actionInput.backgroundImageName);
                    }
                }


                // Set on every path through this case, together with whichever picture the
                // branches above produced.
                photoEditorBundle.setIsAlreadySavedInActionDefinition(true);
                photoEditorBundle.setPicture(pictureAttachment);

                attachmentChooser.getAttachment(attachmentChooser.getPhotoEditorIntent(photoEditorBundle), getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                break;

            case ActionInput.SCANNER_INPUT: // document scan

                // The flag tells the scanner whether old scan elements were already removed during
                // this run. It is set after the scanner starts, so only the first scan start with
                // these infos sees false.
                final IntentWithRequestCode scannerIntent = attachmentChooser.getScannerIntent(actionInput, actionChooserInfos.DocumentScanDeleteOldElementsDone, actionChooserInfos);
                attachmentChooser.getAttachment(scannerIntent, getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                actionChooserInfos.DocumentScanDeleteOldElementsDone = true;
                break;

            case ActionInput.CAMERA_DOCUMENT_SCANNER_INPUT: // camera document scan
                final IntentWithRequestCode cameraScannerIntent = attachmentChooser.getCameraDocumentScannerIntent(actionInput, activity, actionChooserInfos);
                attachmentChooser.getAttachment(cameraScannerIntent, getAttachmentChooseListener(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos));
                // The camera scanner sets the same flag, so a camera scan also counts as the first
                // scan for a later scanner input.
                actionChooserInfos.DocumentScanDeleteOldElementsDone = true;
                break;

            case ActionInput.OPEN_EXTERNAL_APP_INPUT: // external app
                // As in the two cases below, arriving from a higher id means stepping back, so the
                // external screen is not opened again.
                if (prevId > actionInput.id) {
                    goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                } else {
                    attachmentChooser.openExternalApp(actionInput, activity, getExternalAppAttachmentChosenListener(actionFunction, actionDefinition, actionInput, additionalValues, actionChooserInfos, allowBackPress));
                }
                break;

            case ActionInput.OPEN_DOCUMENT_MANAGEMENT_INPUT: // document management
                if (prevId > actionInput.id) {
                    goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                } else {
                    attachmentChooser.openDocumentManagement(actionInput, actionChooserInfos, activity, getExternalAppAttachmentChosenListener(actionFunction, actionDefinition, actionInput, additionalValues, actionChooserInfos, allowBackPress));
                }
                break;
            case ActionInput.ECMR_INPUT: // eCMR
                if (prevId > actionInput.id) {
                    goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                } else {
                    attachmentChooser.openECMRActivity(actionInput, actionChooserInfos.placeActivityBundle, activity, getExternalAppAttachmentChosenListener(actionFunction, actionDefinition, actionInput, additionalValues, actionChooserInfos, allowBackPress));
                }
                break;
            case ActionInput.TIRE_INFO_INPUT: // tire info
                // A returned TireInfoForMessaging is kept on the input and flagged not to be saved
                // in the tire info database. The run continues even when the result has no such
                // extra.
                attachmentChooser.getAttachment(attachmentChooser.getTireInfoIntent(actionInput, allowBackPress, actionChooserInfos), new IAttachmentChooserResultAnalysator() {

                    @Override
                    public void OnResultOk(final Intent resultIntent) {
                        if (resultIntent.hasExtra("EXTRA_RESULT")) {
                            actionInput.tireInfo = (TireInfoForMessaging) resultIntent.getSerializableExtra("EXTRA_RESULT");
                            actionInput.tireInfo.setDoNotSaveInTireInfoDatabase(true);
                        }

                        processActionDefinition(actionFunction, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);

                    }

                    @Override
                    public void OnResultCancel(final Intent resultIntent) {
                        goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                    }

                });
                break;

            case ActionInput.OPEN_ATTACHMENT_INPUT: // attachment list
                // provide default name of document if none is configured
                if (actionInput.documentName == null) {
                    actionInput.documentName = "INCOMING_ATTACHMENTS";
                }
                // The last argument is true when arriving forward, that is, when prevId is lower
                // than this input's id.
                attachmentChooser.openAttachmentList(actionInput, actionChooserInfos, activity, getExternalAppAttachmentChosenListener(actionFunction, actionDefinition, actionInput,
                        additionalValues, actionChooserInfos, allowBackPress), prevId < actionInput.id);
                break;

            case ActionInput.BARCODE_GENERATION: // barcode generator

                // Registered before the activity starts, so the barcode screen's result continues
                // the run on OK and steps back otherwise.
                actionChoosenAnalysators.put(REQUEST_CODE_BARCODE_GENERATION, createSimpleActivityResultAnalyser(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos));

                // The barcode attachment is added before the screen opens, built from the same
                // text, format and label that the screen receives.
                actionInput.addAttachment(new BarcodeGenerationAttachment(
                        actionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos),
                        actionInput.getBarcodeFormat(), actionInput.getTranslatedLabel(activity)));

                BarcodeGenerationActivity.Companion.start(getActivityAndAssertNotNull(), new BarcodeGenerationBundle(
                        actionInput.getTranslatedTextWithInsertedVariables(activity, actionChooserInfos),
                        actionInput.getBarcodeFormat(), actionInput.getTranslatedLabel(activity)), REQUEST_CODE_BARCODE_GENERATION);
                break;

            case ActionInput.KEY_VALUE_INPUT: // key value
                // Shows no UI. Arriving forward, from its predecessor or from itself, rebuilds the
                // key/value attachment and continues. Arriving from any other id means stepping
                // back, so it steps back further.
                if (prevId == actionInput.prevId || prevId == actionInput.id) {
                    // Old attachments are deleted first, so each forward pass leaves at most one
                    // key/value attachment.
                    actionInput.deleteAllAttachments(activity);

                    String value = actionInput.getKeyValueValue(activity);
                    if (value != null) {
                        // Replaces each two-character sequence of backslash and n with CR LF.
                        value = value.replace("\\n", "\r\n");

                        // Placeholders in the value are resolved by XmlValueBaseFormater through
                        // an attribute selector built from the infos, with the tour as fallback.
                        AutomaticChoiceAttributeSelector attributeSelector = new AutomaticChoiceAttributeSelector(activity, TourXmlAttributeSelector.createWithTourFallback(actionChooserInfos));

                        value = XmlValueBaseFormater.format(attributeSelector, value, activity);

                        final KeyValueAttachment attachment = new KeyValueAttachment(actionInput.attributeName, value);
                        if (actionInput.addAsMessageAdditional) {
                            attachment.setAddAsMessageAdditional(true);
                        }
                        actionInput.addAttachment(attachment);

                    }
                    processActionDefinition(actionFunction, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                } else {
                    goBackInActionProcessing(actionFunction, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
                }
                break;
            default:
                // Any mode not listed above becomes a single-line text dialog with the input's
                // configured input type.
                showTextEditDialog(actionFunction, actionDefinition, actionInput, allowBackPress, onActionChosenHandler, additionalValues, actionChooserInfos, false, actionInput.inputTypes);
                break;
        }

    }

    /**
     * On success the value becomes the password_correct text, a space and one x per password
     * character; for example, length 4 appends " xxxx". The value therefore records only the
     * length. A failure shows a message dialog and the run does not move.
     */
    private IPasswordInputDialogListener getPasswordInputDialogListener(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput,
                                                                        final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        return new IPasswordInputDialogListener() {
            @Override
            public void onPasswordOK(int passwordLength) {
                processCorrectPassword(passwordLength);
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            // Shared by confirm and back, so an input that was passed correctly keeps its marker
            // even when the user steps back.
            private void processCorrectPassword(int passwordLength) {
                StringBuilder passwordString = new StringBuilder(32);
                passwordString.append(getActivityAndAssertNotNull().getString(R.string.password_correct));
                passwordString.append(" ");
                for (int i = 0; i < passwordLength; i++) {
                    passwordString.append("x");
                }
                actionInput.setValue(passwordString.toString());
            }

            @Override
            public void onPasswordFailure() {
                LanguageTranslator translator = new LanguageTranslator(getActivityAndAssertNotNull());
                // Shows the input's translated errorText, or the default description when no
                // errorText is configured.
                final Dialog failureDialog = TextDialog.get(activity, getActivityAndAssertNotNull().getString(R.string.passwort_wrong_dialog_title), actionInput.errorText != null ? translator.translate(actionInput.errorText) : getActivityAndAssertNotNull().getString(R.string.passwort_wrong_dialog_desc), getActivityAndAssertNotNull().getString(R.string.lbl_ok));
                showNextDialog(failureDialog);
            }

            @Override
            public void onPasswordOKBackClick(int passwordLength) {
                processCorrectPassword(passwordLength);
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }
        };
    }

    /**
     * Builds the screen bundle with texts, back permission and one element per configured item,
     * prefilled from its preselection and then from the input's previous state. OK and cancel both
     * rebuild attachments and results from what the screen returned; only the direction afterwards
     * differs.
     */
    private void getRadioButtonListActionInput(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final RadioButtonListActionInput radioButtonActionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        final LanguageTranslator translator = new LanguageTranslator(activity);
        final RadioButtonListActivityBundleWrapper wrapper = new RadioButtonListActivityBundleWrapper();

        wrapper.setTitleText(actionDefinition.getTranslatedActionName(activity));

        String labelText = radioButtonActionInput.getTranslatedLabel(activity);
        if (radioButtonActionInput.descText != null) {
            // The optional description is added below the label on a new line.
            labelText += "\n" + translator.translate(radioButtonActionInput.descText);
        }

        wrapper.setDescText(labelText);
        wrapper.setChoice1Label(translator.translate(radioButtonActionInput.choice1ButtonLabel));
        wrapper.setChoice2Label(translator.translate(radioButtonActionInput.choice2ButtonLabel));
        wrapper.setHintText(translator.translate(radioButtonActionInput.hintText));

        wrapper.setAllowBackPress(allowBackPress);

        try {
            if (radioButtonActionInput.getItems() != null) {

                final LinkedList<RadioButtonListChoiceElement> elementList = new LinkedList<RadioButtonListChoiceElement>();

                for (final RadioButtonListItem item : radioButtonActionInput.getItems()) {
                    final RadioButtonListChoiceElement listElement = new RadioButtonListChoiceElement();
                    listElement.key = translator.translate(item.getLabel());
                    listElement.object = item;

                    listElement.commentOnChoice1 = item.commentOnChoice1;
                    listElement.commentOnChoice2 = item.commentOnChoice2;

                    if (item.getPreSelection() != null) {
                        listElement.state = item.getPreSelection();
                    }

                    // Earlier answers override the preselection when the user comes back to this
                    // input.
                    final RadioButtonListChoiceElement elementWithOldValue = radioButtonActionInput.loadOldStateOfElement(listElement);
                    elementList.add(elementWithOldValue);
                }

                wrapper.setElementList(elementList);

                final IntentWithRequestCode radioButtonListIntent = attachmentChooser.getRadioButtonListIntent(wrapper);

                attachmentChooser.getAttachment(radioButtonListIntent, new IAttachmentChooserResultAnalysator() {
                    private void processRadioButtonListResult(final Intent resultIntent, boolean isOk) {
                        // Old attachments are dropped first so that repeated visits do not add
                        // duplicates.
                        radioButtonActionInput.deleteAllAttachments(activity);
                        String actionToJumpNext = radioButtonActionInput.nextInputId;
                        final int currentActionId = radioButtonActionInput.id;
                        // Without a result intent nothing is rebuilt and the default nextInputId
                        // is used.
                        if (resultIntent != null) {
                            final RadioButtonListActivityBundleWrapper resultWrapper = new RadioButtonListActivityBundleWrapper(resultIntent.getExtras());
                            final List<RadioButtonListChoiceElement> elementList = resultWrapper.getElementList();

                            final HashMap<String, String> choosenValues = new HashMap<String, String>();

                            // Any element answered with Choice1 redirects the default target. The
                            // Choice2 check runs afterwards and wins when both apply.
                            if (radioButtonActionInput.nextOnAnyAtChoise1 != null && CollectionHelper.IsTrueForAny(elementList, new IPredicate<RadioButtonListChoiceElement>() {

                                @Override
                                public boolean apply(final RadioButtonListChoiceElement el) {
                                    return el.state == RadioButtonListState.Choice1;
                                }
                            })) {
                                actionToJumpNext = radioButtonActionInput.nextOnAnyAtChoise1;
                            }

                            if (radioButtonActionInput.nextOnAnyAtChoise2 != null && CollectionHelper.IsTrueForAny(elementList, new IPredicate<RadioButtonListChoiceElement>() {

                                @Override
                                public boolean apply(final RadioButtonListChoiceElement el) {
                                    return el.state == RadioButtonListState.Choice2;
                                }
                            })) {
                                actionToJumpNext = radioButtonActionInput.nextOnAnyAtChoise2;
                            }

                            LogEx.v("ResultAnalysator ok = nextID " + actionToJumpNext + " - " + currentActionId);
                            // reverse the results because of the stack
                            Collections.reverse(elementList);
                            // Walking the elements from last to first, each item with its own jump
                            // pushes the current target and makes its jump the new target. For
                            // items A then B that both jump: the default is pushed and B becomes
                            // the target, then B is pushed and A becomes the target. So A's branch
                            // runs first, then B's, then the default.
                            for (final RadioButtonListChoiceElement elm : elementList) {
                                LogEx.v("ResultAnalysator = Elm " + elm.toString());
                                final RadioButtonListItem item = elm.object;
                                String choiceText = "";

                                if (elm.state == RadioButtonListState.Choice1) {
                                    choiceText = radioButtonActionInput.choice1ButtonLabel;

                                    // A comment attachment is added only when the item defines a
                                    // comment attribute for this choice and the user entered text.
                                    if (item.commentOnChoice1 != null && elm.description != null) {
                                        radioButtonActionInput.addAttachment(new KeyValueAttachment(item.commentOnChoice1.attribute, elm.description));
                                        choosenValues.put(item.commentOnChoice1.attribute, elm.description);
                                    }
                                    if (item.nextOnChoice1 != null) {
                                        final ActionOnStack action = new ActionOnStack(actionToJumpNext, currentActionId);
                                        actionChooserInfos.actionStack.push(action);
                                        actionToJumpNext = item.nextOnChoice1;
                                    }
                                } else if (elm.state == RadioButtonListState.Choice2) {
                                    choiceText = radioButtonActionInput.choice2ButtonLabel;
                                    if (item.commentOnChoice2 != null && elm.description != null) {
                                        radioButtonActionInput.addAttachment(new KeyValueAttachment(item.commentOnChoice2.attribute, elm.description));
                                        choosenValues.put(item.commentOnChoice2.attribute, elm.description);

                                    }
                                    if (item.nextOnChoice2 != null) {
                                        final ActionOnStack action = new ActionOnStack(actionToJumpNext, currentActionId);
                                        actionChooserInfos.actionStack.push(action);
                                        actionToJumpNext = item.nextOnChoice2;
                                    }
                                }

                                // Elements answered with neither choice still get an attachment
                                // with an empty value; only a null button label is skipped.
                                if (choiceText != null) {
                                    radioButtonActionInput.addAttachment(new KeyValueAttachment(item.getAttribute(), choiceText));
                                    choosenValues.put(item.getAttribute(), choiceText);
                                }
                            }
                            // Double reversing back, turning back to normal order of the results list
                            Collections.reverse(elementList);
                            // Attachments were added in reversed order, so they are reversed too,
                            // to follow the configured item order.
                            radioButtonActionInput.reverseAttachments();
                            // The results map is keyed by attribute name and holds choice labels
                            // and comments; resetAllChoices sets it back to null.
                            radioButtonActionInput.results = choosenValues;
                        }
                        // On cancel the run steps back even if item jumps changed the target.
                        if (isOk) {
                            processActionDefinition(actionFunktion, actionDefinition, actionToJumpNext, currentActionId, additionalValues, actionChooserInfos);
                        } else {
                            goBackInActionProcessing(actionFunktion, actionDefinition, radioButtonActionInput, allowBackPress, additionalValues, actionChooserInfos);
                        }
                    }

                    @Override
                    public void OnResultOk(final Intent resultIntent) {
                        processRadioButtonListResult(resultIntent, true);
                    }

                    @Override
                    public void OnResultCancel(final Intent resultIntent) {
                        LogEx.v("ResultAnalysator cancel");
                        processRadioButtonListResult(resultIntent, false);
                    }

                });
            } else {
                Toast.makeText(activity, "Keine Elemente definiert", Toast.LENGTH_SHORT).show();
            }
        } catch (final Exception e) {
            // Any exception while building the list, such as unresolved variable choices, is
            // logged. The warning is shown only when an activity is bound and not finishing.
            LogEx.e(e);
            if (activity != null && !activity.isFinishing()) {
                activity.showDialog(VariableActionsNotDefinedDialogID);
            }
        }
    }

    /**
     * Validates once on confirm and then clears the manager. A failure that is not strict is
     * accepted like a success. A strict failure shows the same input again with the error below
     * the text.
     */
    private OnTextDialogListener getTextDialogListener(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final ValidationManager<EditText> validationManager) {
        OnTextDialogListener listener = new OnTextDialogListener() {
            @Override
            public void onTextEdit(final String value) {
                ValidationSummary validationSummary = null;
                if (validationManager != null) {
                    validationSummary = validationManager.validate();
                    // Cleared after each validation, since every showing of a text input builds a
                    // new manager.
                    validationManager.stopAndClear();
                } else {
                    validationSummary = new ValidationSummary("");
                }

                if (validationSummary.wasSuccessful() || !validationSummary.isStrict()) {
                    actionInput.setValue(value);
                    actionInput.setErrorDescription(null);
                    processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
                } else {
                    showErrorDialogForInvalidTextInput(validationSummary.getErrorMessage(), value, actionInput, actionDefinition, additionalValues, actionFunktion, actionChooserInfos);
                }

            }
        };
        return listener;
    }

    /**
     * Shows no dialog when validation passes. It checks the input whose id equals this input's
     * prevId and continues with that input's id as predecessor, so stepping back from the next
     * input lands on the checked input and skips this step. On failure a dialog offers changing
     * the input and, for rules that are not strict, using the value anyway.
     */
    private void getValidationActionInput(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final ValidationActionInput validationActionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final List<ActionInput> actionInputList) {
        final ActionInput inputToValidate = findActionInputById(actionInputList, "" + validationActionInput.prevId);
        final ValidationSummary validationSummary = validationActionInput.validatePreviousInput(inputToValidate, translator, activity);
        if (validationSummary.wasSuccessful()) {
            LogEx.v("Validation successful");
            processActionDefinition(actionFunction, actionDefinition, validationActionInput.nextInputId, inputToValidate.id, additionalValues, actionChooserInfos);
        } else {
            LogEx.v("Validation not successful");
            // The checked value is inserted into the error message at the {0} placeholder.
            final AlertDialog.Builder builder = TextDialog.getBuilder(activity, validationSummary.getErrorDialogTitle(), MessageFormatWithQuoteEscaping.format(validationSummary.getErrorMessage(), inputToValidate.getValue()));

            builder.setNegativeButton(getActivityAndAssertNotNull().getString(R.string.lbl_change_input), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goBackInActionProcessing(actionFunction, actionDefinition, validationActionInput, allowBackPress, additionalValues, actionChooserInfos);
                }
            });

            // The use-anyway button exists only for rules that are not strict; a strict failure
            // can only be answered by changing the input.
            if (!validationSummary.isStrict()) {
                builder.setPositiveButton(getActivityAndAssertNotNull().getString(R.string.lbl_use_anyway), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        processActionDefinition(actionFunction, actionDefinition, validationActionInput.nextInputId, inputToValidate.id, additionalValues, actionChooserInfos);
                    }
                });
            }

            showNextDialog(builder.create());
        }
    }

    /**
     * Returns the passed bundle unchanged unless the input sets one of the signature-related
     * fields or the bundle itself asks for an override. In that case the base comes from the
     * input's signature definition for the selected place and order, or, on request, from the
     * global place signature definition. The input's title, text, labels, signer flag and output
     * format are then laid over it.
     */
    private static SignatureBundle overrideSignatureInfos(SignatureBundle signatureBundle, final ActionDefinition actionDefinition, final ActionInput actionInput, final ActionChooserInfos actionChooserInfos, final ContextWrapper baseActivityOrApplication, final HashMap<String, String> additionalValues) {
        if (actionInput.title != null || actionInput.text != null || actionInput.isSignatureFromDriver != null
                || actionInput.outputFormat != null || actionInput.signatureDefintion != null || actionInput.attachments != null
                || (signatureBundle != null && signatureBundle.overrideSignatureInfos)) {
            final LanguageTranslator translator = new LanguageTranslator(baseActivityOrApplication);
            // A null bundle is created first, so this branch always returns a bundle.
            if (signatureBundle == null) {
                signatureBundle = new SignatureBundle();
            }

            if (actionInput.signatureDefintion != null && actionChooserInfos != null && actionChooserInfos.placeActivityBundle != null
                    && actionChooserInfos.placeActivityBundle.getSelectedPlace() != null) {
                final Place selectedPlace = actionChooserInfos.placeActivityBundle.getSelectedPlace();
                signatureBundle = actionInput.signatureDefintion.getSignatureBundle(baseActivityOrApplication, selectedPlace, actionChooserInfos.placeActivityBundle.getSelectedOrder(selectedPlace), translator, actionDefinition);
            } else if (signatureBundle.overrideSignatureInfos && actionChooserInfos != null) {
                if (actionChooserInfos.placeActivityBundle != null && actionChooserInfos.placeActivityBundle.getSelectedPlace() != null) {
                    final PlaceSignatureDefintion placeSignatureDefintion = ProcessingDefinitionBuilder.getInstance(baseActivityOrApplication).getPlaceSignatureDefintion();
                    final Place selectedPlace = actionChooserInfos.placeActivityBundle.getSelectedPlace();
                    signatureBundle = placeSignatureDefintion.getSignatureBundle(baseActivityOrApplication, selectedPlace, actionChooserInfos.placeActivityBundle.getSelectedOrder(selectedPlace), translator, actionDefinition);
                }
            }

            if (actionInput.title != null) {
                signatureBundle.title = actionInput.getTranslatedTitle(baseActivityOrApplication);
            }

            if (actionInput.text != null) {
                signatureBundle.signatureText = actionInput.getTranslatedTextWithInsertedVariables(baseActivityOrApplication, actionChooserInfos);
                signatureBundle.leftButtonLabel = actionInput.translateAndInsertVariables(baseActivityOrApplication, actionInput.leftButtonLabel);
                signatureBundle.rightButtonLabel = actionInput.translateAndInsertVariables(baseActivityOrApplication, actionInput.rightButtonLabel);
                // The {0} placeholder in the signature text is replaced by
                // EXTRA_SIGNATURE_CONTENT_VARIABLE when the caller supplied one.
                if (signatureBundle.signatureText != null && additionalValues != null && additionalValues.containsKey("EXTRA_SIGNATURE_CONTENT_VARIABLE")) {
                    final String contentVariable = additionalValues.get("EXTRA_SIGNATURE_CONTENT_VARIABLE");
                    signatureBundle.signatureText = MessageFormatWithQuoteEscaping.format(signatureBundle.signatureText, contentVariable);
                }
            }

            if (actionInput.isSignatureFromDriver != null) {
                signatureBundle.isSignatureFromDriver = actionInput.isSignatureFromDriver;
            }

            final SignatureOutputFormat outputFormat = actionInput.outputFormat;
            if (outputFormat != null) {
                signatureBundle.setOutputFormat(outputFormat);
            }

            // an already taken signature is shown again
            signatureBundle.signature = null;
            // Among the existing attachments, the last picture or SVG becomes the shown signature,
            // and a key/value attachment named "Name" supplies the signer's name.
            if (actionInput.attachments != null) {
                for (final IAttachment attachment : actionInput.attachments) {
                    LogEx.v("AttachmentType = " + attachment);
                    if (attachment instanceof IPictureAttachment || attachment instanceof SDCardBasedSVGAttachment) {
                        signatureBundle.signature = attachment;
                    } else if (attachment instanceof KeyValueAttachment) {
                        final KeyValueAttachment keyValueAttachment = (KeyValueAttachment) attachment;
                        if (keyValueAttachment.getName().equals("Name")) {
                            signatureBundle.signatureName = keyValueAttachment.getValue();
                        }
                    }
                }
            }
        }
        return signatureBundle;
    }

    private void setActionChosenHandler(final IOnActionChosenHandler onActionChosenHandler) {
        this.onActionChosenHandler = onActionChosenHandler;
        LogEx.v("setActionChosenHandler: " + this.onActionChosenHandler);
    }

    private void setActionStartTimes(final ActionDefinition actionDefinition) {
        // If the definition names a startAction and a state service is set, the service switches
        // to that action first. A label that is not found throws IllegalStateException.
        if (actionDefinition.startAction != null && actionStateService != null) {
            final ActionDefinition startActionDef = ActionDefinitionBuilder.getInstance(activity).getStaticActionDefinitionByLabel(actionDefinition.startAction);
            if (startActionDef == null) {
                throw new IllegalStateException("StartAction not found: " + actionDefinition.startAction);
            }
            actionStateService.changeAction(startActionDef.getAction(activity));
        }
        // Set on every call. Count-down inputs measure their waiting time from this value.
        actionDefinition.startTime = DateUtilities.getActDateTime();
    }

    private void showDontChangeActionWhileDrivingAlert() {
        // Shown only while the activity is not finishing; throws when no activity is bound.
        if (!getActivityAndAssertNotNull().isFinishing()) {
            activity.showDialog(DontChangeActionWhileDrivingAlertDialogID);
        }
    }

    /**
     * prevActionID 0 keeps the input's prevId, because the seven-argument overload rewrites prevId
     * only for a non-zero predecessor. The error description then appears below the text through
     * createDescriptionText.
     */
    private void showErrorDialogForInvalidTextInput(final String errorMessage, final String value, final ActionInput actionInput, final ActionDefinition actionDefinition, final HashMap<String, String> additionalValues, final ActionFunction actionFunction, final ActionChooserInfos actionChooserInfos) {
        actionInput.setValue(value);
        actionInput.setErrorDescription(MessageFormatWithQuoteEscaping.format(errorMessage, value));
        // show the same input again, now with the error description
        processActionDefinition(actionFunction, actionDefinition, "" + actionInput.id, 0, additionalValues, actionChooserInfos);
    }

    /**
     * Builds the dialog first, then registers validators on its EditText in this order: required,
     * minimum length and the configured list. The listener from getTextDialogListener runs them on
     * confirm. A lengthOfInput above zero limits how many characters can be typed.
     */
    private void showTextEditDialog(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final boolean isEditTextMultiline, final Integer inputTypeFromProcedure) {
        String preconfiguredValue = "";
        if (actionInput.getValue() != null) {
            preconfiguredValue = actionInput.getValue();
        } else if (actionInput.getPreconfiguredValue() != null) {
            preconfiguredValue = actionInput.getPreconfiguredValue();
        }

        final ValidationList validationList = actionInput.getValidationList();
        final ValidationManager<EditText> validationManager = validationList != null
                ? new ValidationManager<>(translator.translate(validationList.getErrorTitle(activity)))
                : new ValidationManager<>(getActivityAndAssertNotNull().getString(R.string.lbl_invalid_value));
        final OnTextDialogListener textDialogListener = getTextDialogListener(actionFunktion, actionDefinition, actionInput, allowBackPress, handler, additionalValues, actionChooserInfos, validationManager);

        InputFilter[] filters = null;
        if (actionInput.lengthOfInput != null && actionInput.lengthOfInput > 0) {
            filters = new InputFilter[]{new InputFilter.LengthFilter(actionInput.lengthOfInput)};
        }

        final TextEditDialog dialog;
        if (allowBackPress) {
            final TextEditDialogeWithBackButton textDialog = new TextEditDialogeWithBackButton(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), "", preconfiguredValue,
                    getInputTypeFromActiveModes(inputTypeFromProcedure, isEditTextMultiline, actionInput.isSensitiveInput), filters, allowBackPress);
            dialog = textDialog;
            textDialog.setBackButtonListener(getBackButtonListener(actionFunktion, actionDefinition, actionInput, allowBackPress, handler, additionalValues, actionChooserInfos));
        } else {
            dialog = new TextEditDialog(activity, createTitleText(actionDefinition, actionInput, activity), createDescriptionText(actionInput, actionChooserInfos, activity), "", preconfiguredValue,
                    getInputTypeFromActiveModes(inputTypeFromProcedure, isEditTextMultiline, actionInput.isSensitiveInput), filters, allowBackPress);
        }

        if (actionInput.inputRequired) {
            validationManager.addValidationEntry(new EditTextValidationEntry(dialog.getEditText(),
                    getActivityAndAssertNotNull().getString(R.string.lbl_edit_text_dialoge_no_text_warning),
                    getActivityAndAssertNotNull().getString(R.string.lbl_edit_text_dialoge_no_text_warning),
                    new NotEmptyValidator<>()));
        }

        if (actionInput.minNumberOfCharactersRequired != null) {
            final int minLength = actionInput.minNumberOfCharactersRequired;
            final MinTextLengthValidator validator = new MinTextLengthValidator(minLength);
            // Strict, so text that is too short cannot be accepted anyway. For example, a minimum
            // of 5 rejects "abc", and {0} in the message becomes 5.
            validator.setStrict(true);
            validationManager.addValidationEntry(new EditTextValidationEntry(dialog.getEditText(),
                    MessageFormatWithQuoteEscaping.format(validator.getDefaultErrorMessage(activity), minLength),
                    MessageFormatWithQuoteEscaping.format(validator.getDefaultErrorMessage(activity), minLength),
                    validator));
        }

        if (validationList != null) {
            validationManager.addAllEntries(validationList.buildEditTextEntries(dialog.getEditText(), new LanguageTranslator(activity), activity));
        }

        dialog.setOnTextDialogListener(textDialogListener);
        showNextDialog(dialog);
    }

    /**
     * Removes this input from idPath. A later input with a known predecessor reopens that
     * predecessor after dropping stack entries pushed from it. Input 1 without back permission
     * reopens itself. In every other case the run is left: an IOnActionChosenOrAbortedHandler is
     * told, or the flag is cleared, attachments are deleted, the cancelAction is applied and the
     * definition list is shown again.
     */
    public void goBackInActionProcessing(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        instance.idPath.remove(actionInput.id);

        if (actionInput.attachments != null) {
            LogEx.v("AttachmentSize: " + actionInput.attachments.size());
        }
        if (actionInput.id > 1 && actionInput.prevId > 0) {

            cleanUpActionStack(actionInput.prevId, actionChooserInfos);
            // Passes its own id as the predecessor so that modes can detect backward arrival.
            // false keeps the predecessor's prevId; overwriting it with this id would make a
            // further back step return here.
            processActionDefinition(actionFunction, actionDefinition, actionInput.prevId + "", actionInput.id, additionalValues, actionChooserInfos, false);
        } else if (!allowBackPress && actionInput.id == 1) {
            // Shows input 1 again instead of leaving, because this run may not be abandoned.
            processActionDefinition(actionFunction, actionDefinition, actionInput.id + "", actionInput.id, additionalValues, actionChooserInfos, false);
        } else {
            if (onActionChosenHandler instanceof IOnActionChosenOrAbortedHandler) {
                ((IOnActionChosenOrAbortedHandler) onActionChosenHandler).onActionDefintionAborted(actionDefinition, activity);
            } else {
                PrefsHelper.savePref(activity, "ACTION_CHOOSER_CURRENTLY_IN_USE", "false");
                // delete already taken pictures and optional attachments
                deleteAllAttachments(actionDefinition);

                // The cancelAction is applied only when a state service is set; it is looked up by
                // label like startAction.
                if (actionDefinition.cancelAction != null && actionStateService != null) {
                    final ActionDefinition cancelActionDef = ActionDefinitionBuilder.getInstance(activity).getStaticActionDefinitionByLabel(actionDefinition.cancelAction);

                    actionStateService.changeAction(cancelActionDef.getAction(activity));
                }

                // Returns to the definition list of the same function. A null function, as in
                // startup or logout runs, only removes the pending dialog.
                chooseActionDefinition(actionFunction, this, actionChooserInfos, false);


            }
            // Logged on both leave paths, but not when the run returns to a predecessor or to
            // input 1.
            writeLog("Leaving action processing via back button", actionDefinition);
        }
    }

    /**
     * True only when the builder returns a non-null, non-empty logout list.
     */
    public boolean hasLogoutActions() {
        return ActionDefinitionBuilder.getInstance(activity).getLogoutActions() != null && ActionDefinitionBuilder.getInstance(activity).getLogoutActions().size() > 0;
    }

    /**
     * True only when the builder returns a non-null, non-empty startup list.
     */
    public boolean hasStartupActions() {
        return ActionDefinitionBuilder.getInstance(activity).getStartUpActions() != null && ActionDefinitionBuilder.getInstance(activity).getStartUpActions().size() > 0;
    }

    /**
     * Check if processing ist enabled in settings
     *
     * @return true if action processing is allowed
     */
    public boolean isActionProcessingEnabled() {
        // Read once per instance; a later change of the pref is not picked up.
        if (isActionProcessingEnabled == null) {
            // check ACTION_PROCESSING_ENABLED
            isActionProcessingEnabled = PrefsHelper.loadBooleanPref(activity, "ACTION_PROCESSING_ENABLED");
        }
        return isActionProcessingEnabled;
    }

    /**
     * Default handler. It marks the action as a stop-cluster action unless the definition sets
     * triggerStopCluster to false (null counts as true), then makes it the current action.
     */
    @Override
    public void onActionChosen(final Action action, final ActionDefinition definition) {
        if (definition.triggerStopCluster == null || definition.triggerStopCluster) {
            action.isStopClusterAction = true;
        }
        actionStateService.changeAction(action);
    }

    @Override
    public void onActionDefinitionChosen(ActionDefinition actionDefinition,
                                         Activity activity, ActionChooserInfos actionChooserInfos) {
        // do nothing, we don't need this
    }

    /**
     * Public entry for a new run or step. With newAction true the current state is saved and
     * replaced by a fresh one, so this run can finish and then restore the interrupted one. The
     * handler is set before processing. The flag passed further down is prevActionID != 0, not
     * this parameter.
     */
    public void processActionDefinition(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final String nextId, final int prevActionID, final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final boolean newAction) {
        // Marked in use at every step; the finish, cancel and leave paths set the flag back to
        // "false".
        PrefsHelper.savePref(activity, "ACTION_CHOOSER_CURRENTLY_IN_USE", "true");

        if (newAction) {
            // save the current state and continue with a fresh one
            LogEx.w("Separate action in action => save current ActionChooser.");

            // The saved object takes the current references before resetCurrentInstance swaps them
            // out, so the outer run keeps its own idPath, analysers, dialog, chooser, handler and
            // queue.
            savedInstance = new ActionChooserInstance(instance.idPath, actionChoosenAnalysators, instance.activity, instance.actionStateService, instance.nextActionChooseDialog,
                    instance.attachmentChooser, instance.onActionChosenHandler, instance.startupOrLogoutActions);
            resetCurrentInstance();

            LogEx.i("saveInstance: " + savedInstance.getActionChosenHandler());
        }

        LogEx.v("setActionChosen process");
        setActionChosenHandler(handler);
        processActionDefinition(actionFunction, actionDefinition, nextId, prevActionID, additionalValues, actionChooserInfos, prevActionID != 0);
    }

    /**
     * Used by listeners to step forward. Going to input "1" while more than one id is already in
     * idPath means another definition is starting inside the current run, so the current state is
     * saved as with newAction.
     */
    private void processActionDefinition(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final String nextId, final int prevActionID, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {
        if (nextId.equals("1") && instance.idPath.size() > 1) {
            LogEx.w("Separate action in action => save current ActionChooser.");

            savedInstance = new ActionChooserInstance(instance.idPath, actionChoosenAnalysators, instance.activity, instance.actionStateService, instance.nextActionChooseDialog,
                    instance.attachmentChooser, instance.onActionChosenHandler, instance.startupOrLogoutActions);
            resetCurrentInstance();
        }
        // Every non-zero predecessor counts as a new step, so the target input's prevId is set to
        // it.
        processActionDefinition(actionFunction, actionDefinition, nextId, prevActionID, additionalValues, actionChooserInfos, prevActionID != 0);
    }

    /**
     * Loads the inputs and shows the one with id nextId, adds it to idPath and, for a non-zero
     * predecessor with newAction, stores the predecessor as its prevId. "end" or an empty input
     * list resumes the top stack entry if there is one; with an empty stack the run finishes. An
     * unknown id is only logged.
     */
    private void processActionDefinition(final ActionFunction actionFunction, final ActionDefinition actionDefinition, final String nextId, final int prevActionID, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos, final boolean newAction) {
        LogEx.v("ResultEditor: process id:" + nextId);
        // Logged only when a run starts, not when input 1 is reopened from a later input.
        if (nextId.equals("1") && prevActionID <= 1) {
            writeLog("Start action processing", actionDefinition);
        }
        try {
            List<ActionInput> actionInputList = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(activity).getActionInputProcedureDefintions());
            if (actionInputList != null && actionInputList.size() > 0 && !nextId.equals("end")) {
                ActionInput inputFromList = findActionInputById(actionInputList, nextId);

                if (inputFromList != null) {
                    // The replacement storage is copied from the infos, or cleared when the infos
                    // have none, so a value from an earlier run does not carry over.
                    if (actionChooserInfos.actionLabelReplacementStorage != null) {
                        actionDefinition.actionLabelReplacementStorage = actionChooserInfos.actionLabelReplacementStorage;
                        inputFromList.actionLabelReplacementStorage = actionChooserInfos.actionLabelReplacementStorage;
                    } else {
                        actionDefinition.actionLabelReplacementStorage = null;
                        inputFromList.actionLabelReplacementStorage = null;
                    }

                    LogEx.v("IdPath: Add:" + inputFromList.id);
                    // A set, so revisiting an input does not add its id twice.
                    instance.idPath.add(inputFromList.id);
                    LogEx.v("IdPath: " + idPath.toString());

                    if (prevActionID != 0 && newAction) {
                        inputFromList.prevId = prevActionID;
                    }
                    // Back is allowed for every input except "1", and for "1" only when the infos
                    // make the first action cancelable. Startup and logout runs set that to false,
                    // so their first input cannot be left.
                    getActionInput(actionFunction, actionDefinition, inputFromList, actionChooserInfos.isFirstActionCancelable || Integer.parseInt(nextId) != 1, additionalValues, actionChooserInfos, prevActionID, actionInputList);
                } else {
                    final String errorMessage = "ActionInput with id " + nextId + " is not found";
                    LogEx.e(errorMessage);
                    writeLog(errorMessage, actionDefinition);
                }
            } else {
                // Check if we have things on the action stack
                if (actionChooserInfos.actionStack.size() > 0) {
                    LogEx.v("process Action on Stack");
                    // Pop resumes the continuation pushed last, with its recorded predecessor, so
                    // the prevId chain stays correct.
                    final ActionOnStack action = actionChooserInfos.actionStack.pop();
                    processActionDefinition(actionFunction, actionDefinition, action.nextActionId, action.prevActionID, additionalValues, actionChooserInfos);
                } else {
                    // The in-use flag stays set while ActionInputViewerActivity is the handler.
                    if (!(onActionChosenHandler instanceof ActionInputViewerActivity)) {
                        PrefsHelper.savePref(activity, "ACTION_CHOOSER_CURRENTLY_IN_USE", "false");
                    }
                    LogEx.v("ActionDefinition fertig. Filter path:" + idPath);
                    writeLog("Finished action processing", actionDefinition);
                    LogEx.v("inform listener: " + onActionChosenHandler);

                    // delete attachments that are marked as discard on upload
                    final List<ActionInput> inputs = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(activity).getActionInputProcedureDefintions());
                    // Attachments flagged by a paint input that reused them are deleted and set to
                    // null before the handler receives the definition.
                    for (final ActionInput actionInput : inputs) {
                        if (actionInput.markAttachmentsAsDiscardOnUpload) {
                            for (final IAttachment attachment : actionInput.attachments) {
                                attachment.delete(activity);
                            }
                            actionInput.attachments = null;
                        }
                    }

                    // The definition is passed first and the action afterwards; both are built
                    // with idPath, the ids visited in this run.
                    onActionChosenHandler.onActionDefinitionChosen(actionDefinition.filter(idPath, activity), activity, actionChooserInfos);
                    onActionChosenHandler.onActionChosen(actionDefinition.getAction(activity, idPath), actionDefinition);
                    // Reset after the handler calls; the next run falls back to this instance as
                    // handler unless a caller sets another one.
                    instance.idPath = new HashSet<Integer>();
                    nextActionChooseDialog = null;
                    onActionChosenHandler = instance;
                    // Only runs without a function, which are startup and logout runs, move on to
                    // the next queued definition.
                    if (actionFunction == null) {
                        doNextStartupOrLogoutAction(actionChooserInfos.tag);
                    }
                    // A saved outer run is restored last, after the queue step, so the outer run
                    // continues with its own state.
                    if (savedInstance != null) {
                        LogEx.d("reloadInstance: " + savedInstance.getActionChosenHandler());
                        reloadInstance();
                    }
                    LogEx.v("processing Finished");
                }


            }

        } catch (final VariableChoicesNotDefinedException e) {
            LogEx.e("Exception", e);
            // The warning needs a bound activity; without one getActivityAndAssertNotNull throws
            // IllegalStateException.
            if (!getActivityAndAssertNotNull().isFinishing()) {
                activity.showDialog(VariableActionsNotDefinedDialogID);
            }
        }

    }

    /**
     * Resets first, then puts back every saved piece of state, including the activity and the
     * handler of the outer run, and drops the saved copy.
     */
    private void reloadInstance() {
        resetCurrentInstance();
        instance.idPath = savedInstance.getIdPath();
        instance.activity = savedInstance.getActivity();
        actionChoosenAnalysators = savedInstance.getActionChoosenAnalysators();
        nextActionChooseDialog = savedInstance.getNextActionChooseDialog();
        actionStateService = savedInstance.getActionStateService();
        instance.attachmentChooser = savedInstance.getAttachmentChooser();
        LogEx.v("setActionChooser: reload: " + savedInstance.getActionChosenHandler());
        instance.setActionChosenHandler(savedInstance.getActionChosenHandler());
        instance.startupOrLogoutActions = savedInstance.getStartupOrLogoutActions();
        LogEx.v("resetSavedInstance: " + savedInstance);
        savedInstance = null;
    }

    /**
     * Falls back to this instance only when the given handler is the current one; other handlers
     * are left alone.
     */
    public void removeActionChosenHandler(final IOnActionChosenHandler actionChosenHandler) {
        if (actionChosenHandler.equals(onActionChosenHandler)) {
            onActionChosenHandler = this;
        }
    }

    /**
     * Clears the value, attachment references, scanner session id, chosen item and radio results
     * of every input. Setting attachments to null only drops the references; deleteAllAttachments
     * is the method that deletes them.
     */
    public void resetAllChoices(final ActionDefinition actionDefinition) {
        if (actionDefinition != null) {
            try {
                final List<ActionInput> actionInputList = actionDefinition.getInputs(ActionDefinitionBuilder.getInstance(activity).getActionInputProcedureDefintions());
                if (actionInputList != null) {
                    for (final ActionInput input : actionInputList) {
                        if (input instanceof ChoiceActionInput) {
                            ((ChoiceActionInput) input).choosenItem = null;
                        } else if (input instanceof RadioButtonListActionInput) {
                            ((RadioButtonListActionInput) input).results = null;
                        }
                        input.setValue(null);
                        input.attachments = null;
                        input.cameraDocScannerSessionId = null;
                    }
                }
            } catch (final VariableChoicesNotDefinedException e) {
                LogEx.e(e);
            }
        }
    }

    /**
     * Replaces the singleton's path with the given set, which is then shared with the caller.
     */
    public void setIdPath(HashSet<Integer> idPath) {
        instance.idPath = idPath;
    }

    /**
     * Clears idPath first, so doNextStartupOrLogoutAction does not see a run in progress. Nothing
     * more happens when no logout actions are configured.
     */
    public void showLogoutActions() {
        instance.idPath.clear();
        if (ActionDefinitionBuilder.getInstance(activity).getLogoutActions() == null) return;

        startupOrLogoutActions = ActionDefinitionBuilder.getInstance(activity).getLogoutActions();
        doNextStartupOrLogoutAction(LOGOUT_ACTIONS);
    }

    /**
     * removeDialog makes the activity drop its cached dialog for this id, so showDialog asks for
     * it again and getDialoge returns the newly stored one. A finishing activity gets no new
     * dialog.
     */
    public void showNextDialog(final Dialog dialog) {
        nextActionChooseDialog = dialog;
        getActivityAndAssertNotNull().removeDialog(NextActionChooseDialogID);
        if (!activity.isFinishing()) {
            activity.showDialog(NextActionChooseDialogID);
        }
    }

    /**
     * Unlike the logout case, a missing startup list marks startup as finished right away. An
     * empty list reaches doNextStartupOrLogoutAction, which also sets the flag and informs the
     * listener.
     */
    public void showStartupActions() {
        instance.idPath.clear();

        List<ActionDefinition> startups = ActionDefinitionBuilder.getInstance(activity).getStartUpActions();
        if (startups == null) {
            // there are no startup actions configured
            PrefsHelper.savePref(activity, "STARTUP_ACTIONS_FINISHED", "true");
            return;
        }

        startupOrLogoutActions = startups;
        doNextStartupOrLogoutAction(STARTUP_ACTIONS);
    }

    /**
     * Entry point that builds default infos and shows the function chooser for the current action.
     */
    public void start(final Context context) {
        this.chooseActionFunction(context);
    }

    /**
     * Does nothing without a function list. When the service does not allow changing the action, a
     * warning dialog appears. A single function opens its definitions directly, except when coming
     * back, so backing out of that list does not reopen it. Several functions are listed, and a
     * choice opens that function's definitions.
     */
    public void chooseActionFunction(final IOnActionChosenHandler handler, final ActionChooserInfos actionChooserInfos, final boolean isFromBack) {
        if (actionChooserInfos.actionFunctions != null) {
            if (actionStateService.canUserChangeAction()) {

                if (actionChooserInfos.actionFunctions.size() == 1) {
                    if (!isFromBack) {
                        chooseActionDefinition(actionChooserInfos.actionFunctions.get(0), handler, actionChooserInfos, false);
                    }
                } else {
                    final SingleChoiceDialog dialog = new SingleChoiceDialog();

                    for (final ActionFunction actionfunction : actionChooserInfos.actionFunctions) {
                        dialog.addItem(actionfunction.getTranslatedLabel(activity), actionfunction);
                    }

                    // The class name is taken when the list is shown, for the error message if no
                    // activity is bound by the time a choice is made.
                    final String onChoiceActivityForLogging = activity.getLocalClassName();

                    dialog.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                        public void onChoice(final String text, final Object choice) {
                            assertActivityNotNull("Activity needed in ActionChooser but is null. onChoiceStartActivity: " + onChoiceActivityForLogging + ", LastActivity: " + nameOfLastBoundActivity);
                            ActionFunction selectedFunction = (ActionFunction) choice;
                            chooseActionDefinition(selectedFunction, handler, actionChooserInfos, false);
                        }

                        @Override
                        public void onClick(final String text, final Object choice) {
                        }

                        @Override
                        public void onSingleChoiceDialogBackPressed() {
                        }
                    });

                    showNextDialog(dialog.getDialog(activity, getActivityAndAssertNotNull().getString(R.string.lbl_recent_activity), true));
                }
            } else {
                showDontChangeActionWhileDrivingAlert();
            }
        }

    }

    /**
     * Start the next action of the startup action list. The list is initialized in <code>#showStartupActions</code>
     */
    public void doNextStartupActionIfNotFinished() {
        doNextStartupOrLogoutAction(STARTUP_ACTIONS);
    }

    /**
     * With a non-empty pattern the date is formatted in the given timezone, or in the device
     * default when none is given. Otherwise the fallback callable is used, and if it throws,
     * DateUtilities.toString(date) is used instead.
     */
    public String formatDate(Date date, String format, String timezone, Callable<String> fallbackFormatting) {
        if (!StringHelper.isNullOrEmpty(format)) {
            return DateUtilities.toString(date, format, getTimeZone(timezone));
        } else {
            try {
                return fallbackFormatting.call();
            } catch (Exception fallbackFormattingException) {
                return DateUtilities.toString(date);
            }
        }
    }

    /**
     * Used wherever a missing activity should stop the step with a message naming the last bound
     * activity.
     */
    public FragmentActivity getActivityAndAssertNotNull() {
        assertActivityNotNull("Activity needed in ActionChooser but is null. LastActivity: " + nameOfLastBoundActivity);
        return activity;
    }

    /**
     * Shared listener for screens that return attachments. A returned list replaces the input's
     * attachments, with TextAttachments turned into the input's value instead of being kept. On
     * cancel a returned list is kept the same way and a null list clears the attachments before
     * stepping back. Place bundle updates are stored in the infos.
     */
    public IAttachmentChosenListener getAttachmentChooseListener(final ActionFunction actionFunktion, final ActionDefinition actionDefinition, final ActionInput actionInput, final boolean allowBackPress, final IOnActionChosenHandler handler, final HashMap<String, String> additionalValues, final ActionChooserInfos actionChooserInfos) {

        final IAttachmentChosenListener chooserListener = new IAttachmentChosenListener() {

            @Override
            public void onPlaceActivtiyBundleUpdate(PlaceActivityBundle placeActivityBundle) {
                actionChooserInfos.placeActivityBundle = placeActivityBundle;
            }

            private void replaceAttachments(ActionInput actionInput, final List<IAttachment> attachments) {
                // The existing list is cleared in place, or created when missing, so the input
                // ends up holding only the newly returned attachments.
                if (actionInput.attachments != null) {
                    actionInput.attachments.clear();
                } else {
                    actionInput.attachments = new ArrayList<>();
                }

                if (attachments != null) {
                    for (final IAttachment att : attachments) {
                        // fill attribute in meta data element to connect it to this action input for inserting the meta data
                        if (att.getMetaData() != null && att.getMetaData().getAttribute() == null) {
                            att.getMetaData().setAttribute(actionInput.attributeName);
                        }

                        LogEx.v("Attachment Choosen " + att);
                        // Each TextAttachment overwrites the value, so with several of them the
                        // last one wins.
                        if (att instanceof TextAttachment) {
                            actionInput.setValue(((TextAttachment) att).getText(activity));
                        } else {
                            actionInput.attachments.add(att);
                        }

                    }
                }
            }

            @Override
            public void onAttachmentChoosen(final List<IAttachment> attachments) {
                // A null list keeps the current attachments and still moves forward.
                if (attachments != null) {
                    replaceAttachments(actionInput, attachments);
                }
                processActionDefinition(actionFunktion, actionDefinition, actionInput.nextInputId, actionInput.id, additionalValues, actionChooserInfos);
            }

            @Override
            public void onAttachmentCanceled(final List<IAttachment> attachments) {
                if (attachments != null) {
                    LogEx.v("attachments: canceled size: " + attachments.size());
                    replaceAttachments(actionInput, attachments);
                } else {
                    actionInput.attachments = null;
                }
                goBackInActionProcessing(actionFunktion, actionDefinition, actionInput, allowBackPress, additionalValues, actionChooserInfos);
            }
        };

        return chooserListener;
    }

    /**
     * Returns the stored dialog for the chooser id, a newly built message dialog for each of the
     * two warning ids, and null for any other id.
     */
    public Dialog getDialoge(final int id) {
        LogEx.v("Get Dialog for ID " + id);
        LogEx.v("Next Dialog  ID " + NextActionChooseDialogID);

        if (id == NextActionChooseDialogID) {
            LogEx.v(" Next Dialog is " + nextActionChooseDialog);
            return nextActionChooseDialog;
        } else if (id == DontChangeActionWhileDrivingAlertDialogID) {
            return TextDialog.get(activity, activity.getString(R.string.warning), activity.getString(R.string.lbl_alert_action_change_while_driving), getActivityAndAssertNotNull().getString(R.string.lbl_ok));
        } else if (id == VariableActionsNotDefinedDialogID) {
            return TextDialog.get(activity, getActivityAndAssertNotNull().getString(R.string.warning), CompanyBrandingHelper.replaceAppName(activity, R.string.lbl_alert_action_change_variable_choises_not_defined), getActivityAndAssertNotNull().getString(R.string.lbl_ok));
        } else {
            return null;
        }
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller affect the current run.
     */
    public HashSet<Integer> getIdPath() {
        return instance.idPath;
    }

    /**
     * A null or empty id falls back to the device default. TimeZone.getTimeZone returns GMT for an
     * id it does not recognize.
     */
    public TimeZone getTimeZone(String timezone) {
        if (!StringHelper.isNullOrEmpty(timezone)) {
            return TimeZone.getTimeZone(timezone);
        } else {
            return TimeZone.getDefault();
        }
    }

}
