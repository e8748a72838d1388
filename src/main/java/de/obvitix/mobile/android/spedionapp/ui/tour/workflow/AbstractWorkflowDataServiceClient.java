/*
 * Shows a workflow's actions as rows in a merged list, lets the user run them through the action
 * chooser, records their input results and passes finished actions to a background process for
 * sending. Subclasses supply the workflow, its main and child actions, the current and next state,
 * the merge adapter and persistence. A tap in onListClick or on the header's add button starts a
 * run. The chooser reports back through onActionDefinitionChosen, which hands off to
 * onWorkflowInputFinished to mark the action done, maybe send it at once, and then change state or
 * save. Around a state change, beforeStateUpdate sends done actions whose last state is ending and
 * afterStateUpdate rebuilds the rows; initWorkflowList must run before a rebuild takes its enabled
 * path.
 */
package de.obvitix.mobile.android.spedionapp.ui.tour.workflow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.R;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.ActionFunction;
import de.obvitix.mobile.android.spedionapp.model.action.ActionInputResult;
import de.obvitix.mobile.android.spedionapp.model.base.LanguageTranslator;
import de.obvitix.mobile.android.spedionapp.model.bundle.process.SendProcessBundle;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourEventMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.TourMessage;
import de.obvitix.mobile.android.spedionapp.model.msg.tour.format.IValueByXmlAttributeNameSelector;
import de.obvitix.mobile.android.spedionapp.model.workflow.Workflow;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowAction;
import de.obvitix.mobile.android.spedionapp.model.workflow.WorkflowStateQualifier;
import de.obvitix.mobile.android.spedionapp.ui.AbstractActionDataServiceClient;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooser;
import de.obvitix.mobile.android.spedionapp.ui.action.ActionChooserInfos;
import de.obvitix.mobile.android.spedionapp.ui.action.IOnActionChosenOrAbortedHandler;
import de.obvitix.mobile.android.spedionapp.util.adapter.MergeAdapter;
import de.obvitix.mobile.android.spedionapp.util.adapter.SwitchableViewAdapter;
import de.obvitix.mobile.android.spedionapp.util.collection.CollectionHelper;
import de.obvitix.mobile.android.spedionapp.util.log.CrashHandler;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.android.spedionapp.util.strings.MessageFormatWithQuoteEscaping;
import de.obvitix.mobile.android.spedionapp.util.ui.HeaderViewWithAddButton;
import de.obvitix.mobile.android.spedionapp.util.ui.OnSingleChoiceDialogListener;
import de.obvitix.mobile.android.spedionapp.util.ui.TextDialog;
import de.obvitix.mobile.android.spedionapp.util.ui.dialog.SingleChoiceDialog;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * As the forwarder it keeps the workflow-finished listeners; as the chooser handler it receives
 * chosen and aborted definitions.
 */
public abstract class AbstractWorkflowDataServiceClient extends AbstractActionDataServiceClient implements IOnWorkflowFinishedForwarder, IOnActionChosenOrAbortedHandler {

    private static final long serialVersionUID = -4275411059582719345L;
    /**
     * These three keys are used both as item ids and as item data in the dialog for done rows;
     * onChoice compares the chosen data against them.
     */
    private static final String ACTION_NEW = "ACTION_NEW";
    private static final String ACTION_DELETE = "ACTION_DELETE";
    private static final String ACTION_SHOW = "ACTION_SHOW";

    /**
     * Created in initWorkflowList and null before it; wrapped by workflowTitleAdapter so the
     * header can be hidden inside the merge adapter.
     */
    private HeaderViewWithAddButton headerViewWithAddButton;
    /**
     * Displays workflowList, so every change to that list must be followed by notifyDataSetChanged
     * on this adapter.
     */
    private SimpleAdapter workflowListAdapter = null;
    private SwitchableViewAdapter workflowTitleAdapter = null;
    /**
     * Hidden at start and shown by addWarning when the workflow definition cannot be resolved.
     */
    private SwitchableViewAdapter warningAdapter = null;
    private TextView warningTextView = null;
    /**
     * Each row is a map with the single key "workflow_element" holding a WorkflowAction. The same
     * list instance is shared with workflowListAdapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<HashMap<String, Object>> workflowList = new ArrayList<HashMap<String, Object>>();
    /**
     * Holds the definitions of optional actions that are active in the current state and not done
     * yet. It is rebuilt by setOrUpdateWorkflowData and handed to the chooser when the add button
     * is pressed.
     */
    private final ActionFunction optinalActionFunction = new ActionFunction();
    /**
     * Becomes true when the last rebuild met any action with a filter; it is only reset to false
     * when the action list is non-null.
     */
    private boolean hasWorkflowWithFilter = false;

    /**
     * Binds only WorkflowListElement views to WorkflowAction data, passing the current and next
     * state and this activity. For anything else it returns false, so SimpleAdapter falls back to
     * its default binding.
     */
    private final SimpleAdapter.ViewBinder workflowListViewbinder = new SimpleAdapter.ViewBinder() {
        @Override
        public boolean setViewValue(View view, Object data, String textRepresentation) {
            if ((view instanceof WorkflowListElement) && (data instanceof WorkflowAction)) {
                WorkflowListElement workflowListElement = ((WorkflowListElement)view);
                WorkflowAction workflowAction = (WorkflowAction)data;
                workflowListElement.setWorkflowAction(workflowAction, getCurrentState(), getNextState(), AbstractWorkflowDataServiceClient.this);
                return true;
            }
            return false;
        }
    };

    /**
     * Null means the preference has not been read yet; after the first call the value is cached
     * for the life of this instance.
     */
    private Boolean isTourProcessingWhileDrivingAllowed = null;
    /**
     * Kept free of duplicates by addOnWorkflowFinishedListener and notified in insertion order.
     */
    private List<IOnWorkflowFinishedListener> onWorkflowFinishedListeners = new ArrayList<>();

    /**
     * May return null; every loop in this class checks for null before iterating.
     */
    protected abstract List<WorkflowAction> getWorkFlowActions();
    protected abstract List<WorkflowAction> getChildWorkFlowActions();
    protected abstract void saveWorkflowData();
    protected abstract String getWorkFlowName();
    protected abstract Workflow getWorkflow();
    protected abstract MergeAdapter getMergeAdapter();
    protected abstract void UpdateBaseData();
    /**
     * Called with the tour from the chooser params before an action with an input of mode 9 is
     * handled.
     */
    protected abstract void SaveBaseData(final TourMessage aTourMessage);
    protected abstract List<?extends IValueByXmlAttributeNameSelector> getChildTourAttributeSelectors();
    protected abstract IValueByXmlAttributeNameSelector getTourAttributeSelector();
    protected abstract int getCurrentState();
    protected abstract int getNextState();
    protected abstract boolean showErrorIfWorkflowNotAvailable();
    /**
     * Called instead of saveWorkflowData when a finished action's results map to a new state.
     */
    protected abstract void setStateByWorkflowAndSaveWorkflowData(int state);
    protected abstract ActionChooserInfos getWorkflowActionChooseInfos();
    protected abstract void runPackagingManagementExport();
    protected abstract LanguageTranslator getTranslator();

    public abstract void addAdditionalInfosToWorkflowActionBeforeSend(WorkflowAction workflowAction);

    /**
     * Requires getWorkflow to return a non-null workflow.
     */
    public boolean hasWorkflowActions() {
        return getWorkflow().hasWorkflowActions();
    }

    public boolean hasWorkflowWithFilter() {
        return hasWorkflowWithFilter;
    }

    /**
     * Counts required actions that are active in the current state and whose last possible state
     * is the current one, whether done or not. For example, two required actives, one of which
     * stays possible in the next state, give a count of 1.
     */
    private int countRequiredWorkflowActions(List<WorkflowAction> workflowActions) {
        int retVal = 0;
        if (workflowActions != null) {
            for (WorkflowAction workflowAction: workflowActions) {
                if (workflowAction.isActiveInCurrentState(getCurrentState()) &&
                        (workflowAction.getStateDefinition().qualifier == WorkflowStateQualifier.required) &&
                        (workflowAction.isCurrentStateLastPossibleStateForAction(getCurrentState(), getNextState())))
                    retVal++;
            }
        }
        return retVal;
    }

    private List<WorkflowAction> getNotDoneRequiredChildWorkflowActions() {
        return getNotDoneRequiredWorkflowActions(getChildWorkFlowActions(), true);
    }

    private List<WorkflowAction> getNotDoneRequiredWorkflowActions() {
        return getNotDoneRequiredWorkflowActions(getWorkFlowActions(), true);
    }

    /**
     * Collects required, active, not-done actions. With excludeAlreadyDoneStates true an action is
     * kept only if the current state is its last possible one. With false, an action that remains
     * possible in later states is kept as well. So a required action active now and in the next
     * state appears only when the flag is false.
     */
    private List<WorkflowAction> getNotDoneRequiredWorkflowActions(List<WorkflowAction> workflowActions, boolean excludeAlreadyDoneStates) {
        List<WorkflowAction> retValWorkflowActions = new ArrayList<WorkflowAction>();
        if (workflowActions != null) {
            for (WorkflowAction workflowAction: workflowActions) {
                if (workflowAction.isActiveInCurrentState(getCurrentState()) &&
                        workflowAction.getStateDefinition().qualifier == WorkflowStateQualifier.required &&
                        (!excludeAlreadyDoneStates || workflowAction.isCurrentStateLastPossibleStateForAction(getCurrentState(), getNextState())) &&
                        !workflowAction.isDone) {
                    retValWorkflowActions.add(workflowAction);
                }
            }
        }
        return retValWorkflowActions;
    }

    protected int countNotDoneRequiredWorkflowActions(List<WorkflowAction> workflowActions) {
        return getNotDoneRequiredWorkflowActions(workflowActions, true).size();
    }

    /**
     * Sums main and child actions; both lists use the last-possible-state rule.
     */
    protected int countNotDoneRequiredWorkflowActions() {
        return getNotDoneRequiredWorkflowActions().size() + getNotDoneRequiredChildWorkflowActions().size();
    }

    /**
     * Uses false for the flag, so this also lists required actions that can still be done in later
     * states.
     */
    protected List<WorkflowAction> getOpenRequiredWorkflowActions() {
        return getNotDoneRequiredWorkflowActions(getWorkFlowActions(), false);
    }

    /**
     * Starts the first entry in the order given by getWorkFlowActions; nothing happens when the
     * list is empty.
     */
    protected void startFirstOpenRequiredWorkflowAction() {
        List<WorkflowAction> openRequiredWorkflowActions = getOpenRequiredWorkflowActions();
        if (openRequiredWorkflowActions.size() > 0)
            doWorkflowAction(openRequiredWorkflowActions.get(0));
    }

    /**
     * A null value from the state-change rules means the results lead to no new state.
     */
    protected boolean hasStateChange(Integer stateChange) {
        return stateChange != null;
    }

    private void notifiyWorkflowFinishedListeners(final WorkflowAction workflowAction, final ActionDefinition actionDefinition) {
        if (onWorkflowFinishedListeners != null) {
            for (IOnWorkflowFinishedListener workflowFinishedListener : onWorkflowFinishedListeners) {
                workflowFinishedListener.onWorkflowInputFinished(workflowAction, actionDefinition);
            }
        }
    }

    /**
     * Uses |= rather than ||, so the child actions are always sent too, even after the main list
     * already changed something. The result is true if either list sent anything.
     */
    protected boolean beforeStateUpdate(int oldState, int newState) {
        boolean somethingChanged = false;
        somethingChanged |= sendWorkflowActions(oldState, newState, getWorkFlowActions());
        somethingChanged |= sendWorkflowActions(oldState, newState, getChildWorkFlowActions());
        return somethingChanged;
    }

    /**
     * Returns null when no static definition has the label. Otherwise the preference decides
     * between a tour action, which is also passed to tourEventListener, and a plain action; the
     * listener is only called on the tour path.
     */
    public static Action buildActionForActionDefinitionLabel(String actionDefinitionLabel, androidx.core.util.Consumer<Action> tourEventListener, Context contextForPrefs) {
        ActionDefinition actionDefinition = ActionDefinitionBuilder.getInstance(contextForPrefs).getStaticActionDefinitionByLabel(actionDefinitionLabel);
        if (actionDefinition == null)
            return null;

        Action action;
        boolean sendTourActionsAsTourEvents = PrefsHelper.loadBooleanPref(contextForPrefs, "TOUR_SEND_TOUR_ACTIONS_AS_TOUR_EVENTS");
        if (sendTourActionsAsTourEvents) {
            action = actionDefinition.getTourAction(contextForPrefs);
            tourEventListener.accept(action);
        } else {
            action = actionDefinition.getAction(contextForPrefs);
        }

        return action;
    }

    /**
     * Rebuilds rows and the optional set because a new state changes which actions are active.
     */
    protected void afterStateUpdate() {
        setOrUpdateWorkflowData();
    }

    /**
     * Returns true when action processing is off (nothing to do) or when the action was changed.
     * It returns false when the label is unknown, after an error dialog, or when the user may not
     * change the action while driving, after an alert. If processing while driving is allowed, the
     * action is flagged for it and the user check is skipped.
     */
    protected boolean setAction(final String actionDefinitionLabel) {
        if (isActionProcessingEnabled()) {
            // The listener casts to TourEventMessage; it only receives the value of getTourAction
            // on the tour-event path.
            Action action = buildActionForActionDefinitionLabel(actionDefinitionLabel, tourEvent -> setTourInfos((TourEventMessage) tourEvent), AbstractWorkflowDataServiceClient.this);
            if (action != null) {
                if (isTourProcessingWhileDrivingAllowed()) {
                    action.isActionChangeWhileDrivingRequired = true;
                    changeAction(action);
                    return true;
                }
                if (canUserChangeAction()) {
                    changeAction(action);
                    return true;
                } else {
                    showDontChangeActionWhileDrivingAlert();
                }
            } else {
                TextDialog.show(AbstractWorkflowDataServiceClient.this, getString(R.string.lbl_task_error_header), MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_task_error_desc), actionDefinitionLabel), getString(R.string.lbl_ok));
            }
            return false;
        }
        return true;
    }

    /**
     * Applies the same checks and dialogs as setAction but builds and changes no action; it only
     * answers whether setAction would proceed.
     */
    protected boolean isAllowedToSetAction(final String actionDefinitionLabel) {
        if (isActionProcessingEnabled()) {
            ActionDefinition actionDefinition = ActionDefinitionBuilder.getInstance(this).getStaticActionDefinitionByLabel(actionDefinitionLabel);
            if (actionDefinition != null) {
                if (isTourProcessingWhileDrivingAllowed()) {
                    return true;
                }
                if (canUserChangeAction()) {
                    return true;
                } else {
                    showDontChangeActionWhileDrivingAlert();
                }
            } else {
                TextDialog.show(AbstractWorkflowDataServiceClient.this, getString(R.string.lbl_task_error_header), MessageFormatWithQuoteEscaping.format(getString(R.string.lbl_task_error_desc), actionDefinitionLabel), getString(R.string.lbl_ok));
            }
            return false;
        }
        return true;
    }

    /**
     * Reads the preference once and serves the cached value afterwards.
     */
    protected boolean isTourProcessingWhileDrivingAllowed() {
        if (isTourProcessingWhileDrivingAllowed == null) {
            isTourProcessingWhileDrivingAllowed = PrefsHelper.loadBooleanPref(this, "TOUR_ALLOW_PROCESSING_WHILE_DRIVING");
        }
        return isTourProcessingWhileDrivingAllowed;
    }


    protected abstract void setTourInfos(TourEventMessage tourEventMessage);

    /**
     * Sends each action that is done, has results, was not sent yet and ends its last possible
     * state in this transition. somethingChanged is set before the send, so it stays true even if
     * the send throws. Exceptions are caught per action, so one failure does not stop the loop
     * over the others.
     */
    private boolean sendWorkflowActions(int oldState, int newState, List<WorkflowAction> workflowActions) {
        boolean somethingChanged = false;
        if (workflowActions != null) {
            for (WorkflowAction workflowAction : workflowActions) {
                if (workflowAction.isCurrentStateLastPossibleStateForAction(oldState, newState) &&
                        workflowAction.isDone &&
                        workflowAction.actionInputResults != null &&
                        !workflowAction.isAlreadySent) {

                    // Overwrites the stored results with the filtered list, so results marked not
                    // to send are dropped from the action itself, not only from the message.
                    workflowAction.actionInputResults = filterActionInputResultsToSend(workflowAction);

                    writeLog("Workflow "+ workflowAction.form+ " last possible state (current="+oldState+") (next="+newState+") for action finished -> send workflow; Activity:"+this);
                    somethingChanged = true;

                    try {
                        // Runs the packaging export before the send for actions flagged in
                        // onWorkflowInputFinished as having an input of mode 9.
                        if (workflowAction.isPackagingManagementWorkflow()) {
                            runPackagingManagementExport();
                        }
                        this.addAdditionalInfosToWorkflowActionBeforeSend(workflowAction);
                        process(new SendProcessBundle(workflowAction).buildBundle());

                        writeLog("Workflow was passed to background service:\r\n"+ workflowAction.serializeToXml());
                    } catch (Exception e) {
                        LogEx.e(e);
                        writeLog("Exception at sendWorkflowActions:"+e.getMessage());
                    }
                }
            }
        }

        return somethingChanged;
    }

    /**
     * Keeps only results whose doNotSendAttachments flag is false.
     */
    public ArrayList<ActionInputResult> filterActionInputResultsToSend(WorkflowAction workflowAction) {
        return CollectionHelper.filter(workflowAction.actionInputResults, actionInputResult -> !actionInputResult.doNotSendAttachments);
    }

    /**
     * Every entry is prefixed with the subclass's log prefix and goes to the workflow processing
     * log file.
     */
    protected void writeLog(String someText) {
        LogFileWriter.writeLargeLog(getLogPrefix()+" - "+someText, "WorkflowProcessingLog.txt");
    }

    protected abstract String getLogPrefix();

    /**
     * The message starts with the description, then one line per not-done required main action and
     * one per child action with its order description appended. A missing definition throws
     * instead of showing a partial list.
     */
    protected void showNotAllActionsAreDoneErrorDialog() {
        StringBuffer message = new StringBuffer(getString(R.string.place_action_not_done_dialog_desc));
        for (WorkflowAction workflowAction : getNotDoneRequiredWorkflowActions()) {
            ActionDefinition definition = workflowAction.getActionDefintion(this);
            if (definition == null) {
                throw new IllegalStateException("Workflow Action could not be loaded: "+ workflowAction.label);
            }

            message.append("\n - " + definition.getTranslatedActionName(this));
        }
        for (WorkflowAction workflowAction : getNotDoneRequiredChildWorkflowActions()) {
            ActionDefinition definition = workflowAction.getActionDefintion(this);
            if (definition == null) {
                throw new IllegalStateException("Workflow Child Action could not be loaded: "+ workflowAction.label);
            }

            message.append("\n - " + definition.getTranslatedActionName(this) + " ("+workflowAction.getOrderDesc()+")");
        }
        TextDialog.show(AbstractWorkflowDataServiceClient.this, getString(R.string.place_action_not_done_dialog_title), message.toString(), getString(R.string.lbl_ok));
    }

    /**
     * Returns the first main action whose label matches, or null when there is none or the list is
     * null.
     */
    public WorkflowAction getWorkflowActionByLabel(String workflowActionLabel) {
        List<WorkflowAction> workflowActions = getWorkFlowActions();
        if (workflowActions != null) {
            for (WorkflowAction workflowAction : workflowActions) {
                if (workflowAction.label.equals(workflowActionLabel))
                    return workflowAction;
            }
        }

        return null;
    }

    /**
     * Matches on the default action name of each action's definition and skips actions whose
     * definition cannot be loaded.
     */
    private WorkflowAction getWorkflowActionByName(String aActionName) {
        List<WorkflowAction> workflowActions = getWorkFlowActions();
        if (workflowActions != null) {
            for (WorkflowAction workflowAction : workflowActions) {
                ActionDefinition actionDefinition = workflowAction.getActionDefintion(this);
                if (actionDefinition != null && actionDefinition.getDefaultActionName().equals(aActionName))
                    return workflowAction;
            }
        }

        return null;
    }

    protected void addWorkflow(WorkflowAction workflowAction) {
        addWorkflowItem(workflowList, workflowAction);
    }

    /**
     * The key "workflow_element" must match the from array in initWorkflowList and the lookup in
     * onListClick.
     */
    private void addWorkflowItem(List<HashMap<String, Object>> someItems, WorkflowAction workflowAction) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("workflow_element", workflowAction);
        someItems.add(map);
    }

    /**
     * Builds the row adapter, the header with add button and the warning view, then adds title,
     * rows and warning to the merge adapter in that order, which fixes their order in the list.
     */
    protected void initWorkflowList() {
        String[] from = new String[] { "workflow_element" };
        int[] to = new int[] { R.id.workflow_element };
        workflowListAdapter = new SimpleAdapter(AbstractWorkflowDataServiceClient.this, workflowList, R.layout.layout_workflow_list_element, from, to) {
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                // Discarding convertView makes every row a freshly created view, so a bound
                // WorkflowListElement never keeps another row's action.
                convertView = null;
                return super.getView(position, convertView, parent);
            };
        };
        workflowListAdapter.setViewBinder(workflowListViewbinder);
        headerViewWithAddButton = (HeaderViewWithAddButton)getLayoutInflater().inflate(R.layout.layout_include_header_with_border_and_add_button,null);
        headerViewWithAddButton.setTitle(getString(R.string.workflow_header_view_title));
        headerViewWithAddButton.setOnAddClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogEx.v("ActivityWorkflow Additional Start"+AbstractWorkflowDataServiceClient.this);

                // The chooser is opened only when isEnabled holds; it is given the optional
                // definitions collected in the last rebuild.
                if (isEnabled()) {
                    ActionChooser.getInstance(AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this).chooseActionDefinition(AbstractWorkflowDataServiceClient.this.optinalActionFunction,AbstractWorkflowDataServiceClient.this,getWorkflowActionChooseInfos(),true);
                }
            }
        });

        workflowTitleAdapter = new SwitchableViewAdapter(headerViewWithAddButton, "WorkflowTitle");

        getMergeAdapter().addAdapter(workflowTitleAdapter);
        getMergeAdapter().addAdapter(workflowListAdapter);

        warningTextView = (TextView)getLayoutInflater().inflate(R.layout.layout_include_warning_text, null);
        warningAdapter = new SwitchableViewAdapter(warningTextView, "WarningText");
        warningAdapter.setShowItems(false); // don't show warning initially
        getMergeAdapter().addAdapter(warningAdapter);
    }

    /**
     * Marks the action done, stores the definition's results and sets the packaging flag when an
     * input has mode 9. Listeners, immediate sending and the state change only run when the action
     * has a state definition.
     */
    protected void onWorkflowInputFinished(WorkflowAction workflowAction, ActionDefinition actionDefinition) {
        LogEx.v("WorkflowAction inputFinished ");

        if (workflowAction != null) {
            workflowAction.isDone = true;
            workflowAction.actionInputResults = actionDefinition.getResults(this);
            workflowAction.setIsPackagingManagementWorkflow(actionDefinition.hasActionInputWithMode(9));

            if (workflowAction.getStateDefinition() != null) {
                LogEx.v("WorkflowAction "+actionDefinition.getDefaultActionName()+" "+ workflowAction.actionInputResults.size());
                writeLog("Workflow " + workflowAction.form + " - " + actionDefinition.getDefaultActionName() + " was done");
                workflowListAdapter.notifyDataSetChanged();
                notifiyWorkflowFinishedListeners(workflowAction, actionDefinition);
                // The id is cleared and a new UID generated so that this send goes out as a new
                // message. With an event action label the send happens only if setAction succeeds.
                // isAlreadySent keeps sendWorkflowActions from sending the action a second time;
                // after an IOException it stays false.
                if (workflowAction.getStateDefinition().immediateSend) {
                    try {
                        // assign a new ID to the action before sending
                        workflowAction.setId(null);
                        workflowAction.generateUIDForMessage();
                        if (workflowAction.getStateDefinition().eventActionLabel != null) {
                            boolean actionIsSet = setAction(workflowAction.getStateDefinition().eventActionLabel);
                            if (actionIsSet) {
                                sendWorkflowAction(workflowAction);
                                workflowAction.isAlreadySent = true;
                            }
                        } else {
                            sendWorkflowAction(workflowAction);
                            workflowAction.isAlreadySent = true;
                        }

                    } catch (IOException e) {
                        LogEx.e(e);
                    }

                }

                // The state-change rules map the input results to a next state; when there are no
                // rules or they yield null, the data is only saved.
                Integer newWorflowBasedState = null;
                if (workflowAction.getStateDefinition().workflowBasedPlaceStateChanges != null) {
                    newWorflowBasedState = workflowAction.getStateDefinition().workflowBasedPlaceStateChanges.getNextState(workflowAction.actionInputResults);
                }
                if (hasStateChange(newWorflowBasedState)) {
                    setStateByWorkflowAndSaveWorkflowData(newWorflowBasedState);
                } else {
                    saveWorkflowData();
                }
            }
        } else {
            LogEx.w("ActivityWorkflow workflowAction is null");
        }
    }

    @Override
    public void addOnWorkflowFinishedListener(IOnWorkflowFinishedListener aOnWorkflowFinishedListener) {
        // Adding a listener that is already registered does nothing.
        if (!onWorkflowFinishedListeners.contains(aOnWorkflowFinishedListener)) {
            onWorkflowFinishedListeners.add(aOnWorkflowFinishedListener);
        }
    }

    @Override
    public void removeOnWorkflowFinishedListener(IOnWorkflowFinishedListener aOnWorkflowFinishedListener) {
        if (onWorkflowFinishedListeners.contains(aOnWorkflowFinishedListener)) {
            onWorkflowFinishedListeners.remove(aOnWorkflowFinishedListener);
        }
    }

    /**
     * Removes every listener whose name equals the given one, through the iterator so the list is
     * not modified during the loop. Listeners with a null name are always kept.
     */
    @Override
    public void removeOnWorkflowFinishedListener(String aOnWorkflowFinishedListenerName) {
        Iterator<IOnWorkflowFinishedListener> iter = onWorkflowFinishedListeners.listIterator();
        while (iter.hasNext()) {
            IOnWorkflowFinishedListener listener = iter.next();
            if (listener.getListenerName() != null) {
                if (listener.getListenerName().equals(aOnWorkflowFinishedListenerName)) {
                    iter.remove();
                }
            }
        }
    }

    /**
     * Only the done flag is cleared and the results stay. The rows are rebuilt before the data is
     * saved.
     */
    protected void resetWorkflowAction(WorkflowAction workflowAction) {
        workflowAction.isDone = false;
        setOrUpdateWorkflowData();
        saveWorkflowData();
    }

    /**
     * True when a name and a workflow with actions both exist. Also true when errors are to be
     * shown, a name exists and the workflow is missing or has actions. For example: name set,
     * workflow null, errors shown, so the rebuild runs and reports the missing workflow. A null
     * name always gives false.
     */
    private boolean isEnabled() {
        Workflow workFlow = getWorkflow();
        String workFlowName = getWorkFlowName();

        return (workFlowName != null && workFlow != null && workFlow.hasWorkflowActions()) ||
                ((showErrorIfWorkflowNotAvailable() && ((workFlowName != null) && (workFlow == null || workFlow.hasWorkflowActions()))));
    }

    /**
     * Adds Warning for Workflow Definiton and Logs this warning.
     * @param msg: Msg to show to the user an log.
     */
    private void addWarning(String msg) {
        writeLog("Workflow Def Error:"+msg);
        warningTextView.setText(msg);
        warningAdapter.setShowItems(true);
    }

    /**
     * An action counts as load management when its definition has an input of mode 9; a missing
     * definition gives false.
     */
    private boolean isLoadmanagementAction(WorkflowAction workflowAction) {
        ActionDefinition actionDefintion = workflowAction.getActionDefintion(AbstractWorkflowDataServiceClient.this);
        return (actionDefintion != null) && (actionDefintion.hasActionInputWithMode(9));
    }

    /**
     * Reports a missing workflow first. Otherwise it reports a workflow that declares actions
     * while the resolved action list is null or empty.
     */
    private boolean hasWorkflowDefErrorsAndShowWarning() {
        boolean hasError = false;
        if ((getWorkflow() == null)) {
            String warningMsg = MessageFormatWithQuoteEscaping.format(getStringWithBranding(R.string.workflow_not_found_error_msg), getWorkFlowName());
            addWarning(warningMsg);
            hasError = true;
        }
        else if ((getWorkFlowActions() == null || getWorkFlowActions().size() == 0) && hasWorkflowActions()) {
                String warningMsg = MessageFormatWithQuoteEscaping.format(getStringWithBranding(R.string.workflow_actions_not_found_error_msg), getWorkFlowName());
                addWarning(warningMsg);
                hasError = true;
        }
        return hasError;
    }

    /**
     * The enabled path uses the header and adapters without null checks, so it depends on
     * initWorkflowList. The disabled path checks each one because it may run before that.
     */
    protected void setOrUpdateWorkflowData() {

        if (isEnabled()) {
            headerViewWithAddButton.setVisibility(View.VISIBLE);
            if (hasWorkflowDefErrorsAndShowWarning()) {
                warningAdapter.setShowItems(true);
            } else {
                warningAdapter.setShowItems(false);
                // Rows are rebuilt from scratch on each call; a fresh optional list follows so the
                // chooser never offers definitions from an earlier state.
                workflowList.clear();

                List<WorkflowAction> workflowActions = getWorkFlowActions();

                optinalActionFunction.actiondefintions = new ArrayList<ActionDefinition>();
                if (workflowActions != null) {
                    hasWorkflowWithFilter = false;

                    for (WorkflowAction workflowAction: workflowActions) {
                        // Actions without a definition are neither listed nor offered in the
                        // chooser.
                        if (workflowAction.getActionDefintion(this) == null) {
                            LogEx.e("The Action Definition of Action " + workflowAction + " couldn't be found.");
                            continue;
                        }
                        if (workflowAction.hasWorkflowFilter()) {
                            hasWorkflowWithFilter = true;
                            workflowAction.runWorkflowFilter(getTourAttributeSelector(), getChildTourAttributeSelectors(), this);
                        }

                        // An active action becomes a row if it is not optional or if it is
                        // optional and already done. An optional, active, not-done action is
                        // offered only through the add button, so it has no row until it is
                        // finished.
                        if (workflowAction.isActiveInCurrentState(getCurrentState())) {
                            if (!workflowAction.isOptionalAction() || (workflowAction.isOptionalAction() && workflowAction.isDone)) {
                                addWorkflow(workflowAction);
                            }
                        }

                        if (workflowAction.isActiveInCurrentState(getCurrentState()) && workflowAction.isOptionalAction() && !workflowAction.isDone) {
                            optinalActionFunction.actiondefintions.add(workflowAction.getActionDefintion(this));
                        } else {
                            LogEx.v("Workflow Action " + workflowAction.getActionDefintion(this).getDefaultActionName() + " not isActive");
                        }
                    }
                }

                // The add button is visible only when at least one optional definition can be
                // offered.
                if (optinalActionFunction.actiondefintions.size() > 0) {
                    headerViewWithAddButton.setAddButtonVisibility(true);
                } else {
                    headerViewWithAddButton.setAddButtonVisibility(false);
                }

                // The title is hidden when there are neither rows nor optional actions to offer.
                if (workflowList.size() > 0 || optinalActionFunction.actiondefintions.size() > 0) {
                    workflowTitleAdapter.setShowItems(true);
                } else {
                    workflowTitleAdapter.setShowItems(false);
                }
                workflowListAdapter.notifyDataSetChanged();
            }
        }
        else {

            if (headerViewWithAddButton != null) {
                headerViewWithAddButton.setAddButtonVisibility(false);
                headerViewWithAddButton.setVisibility(View.GONE);
            }
            if (workflowList != null) {
                workflowList.clear();
            }
            if (workflowTitleAdapter != null) {
                workflowTitleAdapter.setShowItems(false);
            }
            if (workflowListAdapter != null) {
                workflowListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts the rows that are last-state required actions, whether done or not.
     */
    protected boolean hasRequiredWorkflowActions(List<WorkflowAction> workflowActions) {
        return countRequiredWorkflowActions(workflowActions) > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Binds the chooser to this activity before the activity starts; onStop drops that binding
        // again.
        ActionChooser.getInstance(AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        ActionChooser.removeReferencesToActivity(this);
        super.onStop();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialogs known to the chooser take precedence; any other id goes to the default handling.
        Dialog dialog = ActionChooser.getInstance(this, this, this).getDialoge(id);
        if (dialog == null)
            dialog = super.onCreateDialog(id);

        return dialog;
    }

    /**
     * Maps the position to its sub-adapter and handles only clicks on workflow rows. A row that is
     * not done starts at once. A done row opens a dialog to show, refill or delete it; "show" is
     * left out for load-management actions.
     */
    public void onListClick(int position, MergeAdapter aMergeAdapter) {
        ListAdapter adapter = aMergeAdapter.getAdapter(position);
        if (adapter == null) {
            return;
        }

        if (adapter.equals(workflowListAdapter)) {
            HashMap<String, Object> clickedItem = (HashMap<String, Object>)aMergeAdapter.getItem(position);
            WorkflowAction clickedWorkflowAction = (WorkflowAction)clickedItem.get("workflow_element");
            if (clickedWorkflowAction.isDone) {
                final SingleChoiceDialog workflowActionChooser = new SingleChoiceDialog();
                if (!isLoadmanagementAction(clickedWorkflowAction)) {
                    workflowActionChooser.addItem(getString(R.string.workflow_action_show), ACTION_SHOW, R.drawable.ic_summary);
                }
                workflowActionChooser.addItem(getString(R.string.workflow_action_refill), ACTION_NEW, R.drawable.ic_message_template);
                workflowActionChooser.addItem(getString(R.string.workflow_action_delete), ACTION_DELETE, R.drawable.ic_delete);

                workflowActionChooser.setOnSingleChoiceDialogListener(new OnSingleChoiceDialogListener() {
                    @Override
                    public void onSingleChoiceDialogBackPressed() {
                    }

                    @Override
                    public void onClick(String id, Object data) {
                    }

                    @Override
                    public void onChoice(String id, Object data) {
                        if (data.equals(ACTION_NEW))
                        {
                            // Load-management actions are reset first, which clears done and
                            // saves, before the new run. Other actions are run again with their
                            // done flag still set.
                            if (isLoadmanagementAction(clickedWorkflowAction)) {
                                resetWorkflowAction(clickedWorkflowAction);
                                doWorkflowAction(clickedWorkflowAction);
                            } else {
                                doWorkflowAction(clickedWorkflowAction);
                            }
                        }
                        else if (data.equals(ACTION_DELETE))
                        {
                            resetWorkflowAction(clickedWorkflowAction);
                        }
                        else if (data.equals(ACTION_SHOW))
                        {
                            // The viewer gets the stored results, the definition and the action
                            // label as its title.
                            Intent workflowActionInputResultShowerIntent = new Intent();
                            workflowActionInputResultShowerIntent.putExtra("INTENT_EXTRA_ACTION_RESULTS", clickedWorkflowAction.actionInputResults);
                            workflowActionInputResultShowerIntent.putExtra("INTENT_EXTRA_ACTION_DEFINITION", clickedWorkflowAction.getActionDefintion(AbstractWorkflowDataServiceClient.this));
                            workflowActionInputResultShowerIntent.putExtra("INTENT_EXTRA_ACTION_BAR_TITLE", clickedWorkflowAction.label);
                            startActivity(WorkflowActionInputViewerActivity.class, workflowActionInputResultShowerIntent);
                        }
                        else
                        {
                            // Any data other than the three keys starts the action again.
                            doWorkflowAction(clickedWorkflowAction);
                        }
                    }
                });
                workflowActionChooser.showDialog(this, getString(R.string.workflow_chooser_title), true);


            } else {
                doWorkflowAction(clickedWorkflowAction);
            }
        }

    }

    /**
     * Previous choices of the definition are cleared first, so the run does not start from earlier
     * input.
     * The run starts now, as for an action picked in the chooser: count down steps measure from it.
     */
    protected void doWorkflowAction(WorkflowAction clickedWorkflowAction) {

        ActionChooser.getInstance(AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this).resetAllChoices(clickedWorkflowAction.getActionDefintion(this));
        clickedWorkflowAction.getActionDefintion(this).startTime = DateUtilities.getActDateTime();
        ActionChooser.getInstance(AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this,AbstractWorkflowDataServiceClient.this).processActionDefinition(null, clickedWorkflowAction.getActionDefintion(this), "1", 0, this, null, getWorkflowActionChooseInfos(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded to the chooser before super so the chooser can handle results of activities it
        // launched.
        ActionChooser.getInstance(this,this,this).analyseActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActionDefinitionChosen(ActionDefinition actionDefinition, Activity activity, ActionChooserInfos actionChooserParams) {
        LogEx.v("ActivityWorkflow Additional Choosen"+this);

        // For mode 9 definitions the tour from the chooser params is saved as base data before the
        // result is applied.
        if (actionDefinition.hasActionInputWithMode (9) && actionChooserParams != null) {
            if (actionChooserParams.placeActivityBundle != null && actionChooserParams.placeActivityBundle.tour != null)
                SaveBaseData (actionChooserParams.placeActivityBundle.tour);
        }

        // The action is found by name in this instance, but the result is applied to the activity
        // passed in. That activity is cast to this class, and the action is looked up there again
        // by label so the objects it displays are updated. An unknown name is logged and ignored.
        WorkflowAction clickedWorkflowAction = getWorkflowActionByName(actionDefinition.getDefaultActionName());
        AbstractWorkflowDataServiceClient activityWorkflow = (AbstractWorkflowDataServiceClient) activity;
        if (clickedWorkflowAction == null) {
            CrashHandler.getInstance().logException(new IllegalStateException("Unknown Workflow action: "+actionDefinition.getDefaultActionName()+" Activity: "+activity+", infos: "+actionChooserParams+". Wrong Config or normal Action is finished in wrong activity"));
            return;
        }
        if (activityWorkflow == null)
            throw new IllegalStateException("Activity is null. Definition: "+ clickedWorkflowAction.label);
        activityWorkflow.onWorkflowInputFinished(activityWorkflow.getWorkflowActionByLabel(clickedWorkflowAction.label), actionDefinition);
        activityWorkflow.setOrUpdateWorkflowData();
        LogEx.v("ActivityWorkflow Additional Finished by ref"+activityWorkflow);

        LogEx.v("ActivityWorkflow Additional Finished"+this);
        // Base data is refreshed only after the result has been applied and the rows rebuilt.
        if (actionDefinition.hasActionInputWithMode (9)) {
            activityWorkflow.UpdateBaseData();
        }
    }

    @Override
    public void onActionDefintionAborted(ActionDefinition actionDefinition, Activity activity) {
        LogEx.v("ActionChooser abort");
        // After an aborted run only mode 9 definitions need a refresh of the base data.
        if (actionDefinition.hasActionInputWithMode (9)) {
            AbstractWorkflowDataServiceClient baseactivity = (AbstractWorkflowDataServiceClient) activity;
            baseactivity.UpdateBaseData();
        }

    }

    /**
     * Plain actions chosen here need no handling.
     */
    @Override
    public void onActionChosen(Action action, ActionDefinition definition) {

    }

    /**
     * Unlike sendWorkflowActions, it neither filters results nor runs the packaging export, and an
     * IOException goes to the caller.
     */
    private void sendWorkflowAction(WorkflowAction workflowAction) throws IOException {
        this.addAdditionalInfosToWorkflowActionBeforeSend(workflowAction);
        process(new SendProcessBundle(workflowAction).buildBundle());
        LogEx.v("Immediate send of WorkflowAction "+workflowAction.form);
    }

}
