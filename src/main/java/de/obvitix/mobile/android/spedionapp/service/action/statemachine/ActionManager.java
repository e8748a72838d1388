/*
 * Tracks the driver's current activity (an Action) and keeps it in ActionCache, while
 * ActionManagerStateMachine decides transitions from three inputs: actions given to setAction,
 * vehicle speed from FMS data through setSpeed, and expiry of the action timeout trigger. The
 * state machine calls back into the public send, start and timer methods, which build actions from
 * static definitions, cache them, notify registered receivers and pass them to ActionSender.
 * start() must run first: it reloads definitions, clears pending timers, restores the state from
 * the cached action and only then subscribes to FMS data. The methods share lastSpeed, the pending
 * newAction, the standing and rolling timestamps and the actionAfterDriving flag.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

import android.content.ContextWrapper;

import de.obvitix.mobile.android.base.util.log.LogFileWriter;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinition;
import de.obvitix.mobile.android.spedionapp.model.action.ActionDefinitionBuilder;
import de.obvitix.mobile.android.spedionapp.model.action.StaticActionDefinitionTypes;
import de.obvitix.mobile.android.spedionapp.model.login.LogOutReason;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.IAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.attachment.KeyValueAttachment;
import de.obvitix.mobile.android.spedionapp.model.msg.event.Action;
import de.obvitix.mobile.android.spedionapp.service.action.analyser.ActionAnalyser;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITrigger;
import de.obvitix.mobile.android.spedionapp.service.communication.trigger.ITriggerListener;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.DataProcessingService;
import de.obvitix.mobile.android.spedionapp.service.dataprocessing.logic.IMainProcessingLogic;
import de.obvitix.mobile.android.spedionapp.service.device.gps.intervall.driving.IDrivingIntervalMsgGenerator;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsDataListener;
import de.obvitix.mobile.android.spedionapp.service.fms.IFmsManager;
import de.obvitix.mobile.android.spedionapp.service.fms.data.FmsData;
import de.obvitix.mobile.android.spedionapp.ui.util.LogOutHelper;
import de.obvitix.mobile.android.spedionapp.util.info.DeviceInfoHelper;
import de.obvitix.mobile.android.spedionapp.util.log.LogEx;
import de.obvitix.mobile.android.spedionapp.util.power.PowerManagerHelper;
import de.obvitix.mobile.android.spedionapp.util.prefs.PrefsHelper;
import de.obvitix.mobile.base.utils.datetime.DateUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ActionManager implements IActionManager {

    /**
     * Default speed thresholds, in the unit passed to setSpeed; getActionThreshold falls back to
     * them when a definition's threshold is 0.001 or less.
     */
    private static final double DEFAULT_ROLLING_THRESHOLD = 5.0D;
    private static final double DEFAULT_STANDING_THRESHOLD = 5.0D;
    private static final double DEFAULT_DRIVING_THRESHOLD = 30.0D;
    private static final String IS_DRIVING_INTERVALL_MSG_GENERATOR_ENABLED = "IS_DRIVING_INTERVALL_MSG_GENERATOR_ENABLED";
    /**
     * Milliseconds; FMS readings parsed this long ago or longer are ignored by fmsDataListener.
     */
    private static final int MAX_FMS_DATA_AGE = 5000;
    /**
     * Milliseconds; updateRollingTime keeps the old rolling start unless the last standing moment
     * is older than this.
     */
    private static final int MIN_DURATION_BETWEEN_STANDING_AND_ROLLING = 60000;
    /**
     * Maps three static definition type names to event codes; setAction, setInitState and
     * sendSignIn compare an action's eventcode with these values to choose a branch.
     */
    private static final HashMap<String, Integer> StaticActionDefintionForms = new HashMap<String, Integer>() {
        {
            put(StaticActionDefinitionTypes.Anmelden.toString(), 1690);
            put(StaticActionDefinitionTypes.Abmelden.toString(), 1691);
            put(StaticActionDefinitionTypes.Unverantwortet.toString(), 1630);
        }
    };
    private final ActionAnalyser actionAnalyser;
    private final ITrigger actionTimeoutTrigger;
    /**
     * Notified in registration order by notifyRecievers; registerActionReciever keeps entries
     * unique.
     */
    private final List<IActionReciever> recievers = new ArrayList<IActionReciever>();

    /**
     * Registered on actionTimeoutTrigger in the constructor and fired after startTimer arms a
     * one-shot timeout, which the state machine handles through timerExpired.
     */
    private final ITriggerListener timeoutTriggerListener = new ITriggerListener() {

        @Override
        public void notifyByTrigger() {
            LogEx.v("Action timer expired!");
            writeLog("Timeout happend");
            if (statemachine != null) {
                statemachine.timerExpired();
            }
        }
    };
    private final ContextWrapper contextWrapper;
    private final ActionCache actionCache;
    private final ActionManagerStateMachine statemachine;
    /**
     * Current vehicle speed.
     */
    private double lastSpeed;
    private boolean started = false;
    private final IMainProcessingLogic mainProcessingLogic;
    /**
     * Pending action taken from setAction for sign-in, sign-off and user-defined actions, never
     * for the undefined action; read by sendSignIn, sendSignOff, setDefinedAction and the driving
     * checks.
     */
    private Action newAction;
    private final ActionSender actionSender;
    private final DataProcessingService dataProcessingService;
    /**
     * One-shot flag set by setActionAfterDriving and cleared by the next addStandingTimestamp
     * call.
     */
    private boolean actionAfterDriving = false;
    private final IFmsDataListener fmsDataListener = new IFmsDataListener() {

        @Override
        public void onFmsDataChange(FmsData fmsData) {
            // Drops null and stale readings: a reading parsed 3000 ms ago is applied, one parsed
            // 6000 ms ago is ignored.
            if (fmsData != null && DateUtilities.getDurationFromNowAsLong(fmsData.Time_Parsing) < MAX_FMS_DATA_AGE) {
                setSpeed(fmsData.getVehicleSpeed(), fmsData.TCO_Motion_Detected);
            }
        }

        @Override
        public void onFmsDataTimeout() {
        }
    };
    /**
     * True only while setInitState runs, cleared in its finally block; sendSignOffIfNotInInitMode
     * checks it to suppress sign-offs during restore.
     */
    private boolean isInitStatemachineRunning = false;
    /**
     * Start of the current rolling phase, copied into driving actions by sendDrivingEvent.
     */
    private Date lastTimeRolling;
    /**
     * Last time a standing event was sent; used by updateRollingTime and as the standing timestamp
     * of actions sent after driving.
     */
    private Date lastTimeStanding;
    private IFmsManager fmsManager;
    private final IDrivingIntervalMsgGenerator drivingIntervalMsgGenerator;

    /**
     * Wires collaborators without starting anything; the FMS listener is registered only later, in
     * start() or setFmsManager.
     */
    public ActionManager(ContextWrapper contextWrapper,
                         IMainProcessingLogic mainProcessingLogic, ITrigger actionTimeoutTrigger,
                         IDrivingIntervalMsgGenerator drivingIntervalMsgGenerator,
                         IFmsManager fmsManager, DataProcessingService dataProcessingService) {
        this.contextWrapper = contextWrapper;
        actionCache = new ActionCache(contextWrapper);
        this.mainProcessingLogic = mainProcessingLogic;
        actionSender = new ActionSender(mainProcessingLogic, contextWrapper);
        // create statemachine
        statemachine = new ActionManagerStateMachine(this);

        statemachine.setDebugFlag(true);
        // Logs every state change with the cached action's eventcode and name, which lets the log
        // show which action was current when each transition happened.
        statemachine.addStateChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                ActionManagerStateMachine.ActionManagerState state = (ActionManagerStateMachine.ActionManagerState) evt.getNewValue();
                if (state != null) {
                    String logline = state.getName();
                    if (getAction() != null) {
                        logline += " - " + getAction().eventcode + "(" + getAction().name + ")";
                    }
                    writeLog(logline);
                }
            }
        });
        this.actionTimeoutTrigger = actionTimeoutTrigger;
        actionTimeoutTrigger.register(timeoutTriggerListener);
        this.drivingIntervalMsgGenerator = drivingIntervalMsgGenerator;
        this.fmsManager = fmsManager;
        // build up the filter analyzer
        actionAnalyser = new ActionAnalyser(contextWrapper);
        this.dataProcessingService = dataProcessingService;
        // The analyser becomes the first receiver, so it is told of every action change before
        // receivers added later.
        registerActionReciever(actionAnalyser);
    }

    /**
     * Copies each KeyValueAttachment flagged addAsMessageAdditional into the action's attributes
     * and returns the same instance; without attachments the action is returned unchanged.
     */
    private Action addAttributesFromKeyValueAttachmentsWhenNecessary(final Action action) {
        if (action.getAttachments() != null && action.getAttachments().attachments != null) {
            for (IAttachment attachment : action.getAttachments().attachments) {
                if (attachment instanceof KeyValueAttachment) {
                    if (((KeyValueAttachment) attachment).addAsMessageAdditional()) {
                        action.addAnyAttribute(attachment.getName(), ((KeyValueAttachment) attachment).getValue());
                    }
                }

            }
        }
        return action;
    }

    /**
     * Adds the standing timestamp only when setActionAfterDriving was called since the last use
     * and a standing time exists; the flag is cleared in both cases, so it applies to a single
     * action.
     */
    private Action addStandingTimestamp(final Action action) {
        if (actionAfterDriving && lastTimeStanding != null) {
            action.standingTimestamp = DateUtilities.toString(lastTimeStanding);
        }
        actionAfterDriving = false;
        return action;
    }

    /**
     * Caching comes first so receivers and getAction() already see the new action when notified;
     * the action is sent only after receivers have run, and the CPU lock is released last.
     */
    private void changeAction(Action newAction) {
        actionCache.save(newAction);
        notifyRecievers(newAction);
        sendAction(newAction);
        PowerManagerHelper.releaseCPULock(contextWrapper, 40);
    }

    /**
     * Returns null when no static definition exists for the type.
     */
    private Action getAction(StaticActionDefinitionTypes actionType) {
        ActionDefinition actionDefintion = ActionDefinitionBuilder.getInstance(
                contextWrapper).getStaticActionDefinition(actionType);
        return (actionDefintion != null) ? actionDefintion.getAction(contextWrapper) : null;
    }

    private ActionDefinition getActionDefinition(StaticActionDefinitionTypes actionType) {
        return ActionDefinitionBuilder.getInstance(contextWrapper).getStaticActionDefinition(actionType);
    }

    /**
     * Thresholds of 0.001 or less count as unset: a definition threshold of 0 gives the default
     * 5.0 for Rollen, while 12.5 is returned as is.
     */
    private double getActionThreshold(StaticActionDefinitionTypes actionType, double defaultValue) {
        double Threshold = getActionDefinition(actionType).threshold;
        if (Threshold <= 0.001) {
            return defaultValue;
        }
        return Threshold;
    }

    /**
     * Remaining milliseconds until the action's timeout, negative once it has passed, or null
     * without a timeout date; for a time of 10:00:00, timeout 600000 and now 10:04:00 it returns
     * 360000.
     */
    private Integer getActionTimeout(Action action) {
        LogEx.v("Calc Timeout for Action: " + action.name + " - " + action.getTimeString() + " - " + action.timeout);
        Date actionTimeout = getActionTimeoutDate(action);
        if (actionTimeout == null) {
            return null;
        }
        return (int) (actionTimeout.getTime() - DateUtilities.getActDateTime().getTime());
    }

    /**
     * Returns null for a null action or a timeout of 0, the plain action time when time or timeout
     * is missing, and otherwise time plus timeout in milliseconds, for example 10:00 plus 900000
     * gives 10:15.
     */
    private Date getActionTimeoutDate(Action action) {
        if (action == null || (action.timeout != null && action.timeout == 0)) {
            return null;
        }
        if (action.getTime() == null || action.timeout == null) {
            return action.getTime(); // this is null or  if it is not null, then timeout is not set
        }
        return new Date(action.getTime().getTime() + action.timeout);
    }

    /**
     * Persisted flag telling whether the driving interval generator should run; setInitState reads
     * it through initDrivingIntervalMessageGenerator to restore the generator after a restart.
     */
    private boolean getDrivingInterval() {
        return PrefsHelper.loadBooleanPref(contextWrapper,
                ActionManager.IS_DRIVING_INTERVALL_MSG_GENERATOR_ENABLED);
    }

    private double getRollingThreshold() {
        return getActionThreshold(StaticActionDefinitionTypes.Rollen,
                ActionManager.DEFAULT_ROLLING_THRESHOLD);
    }

    private double getStandingThreshold() {
        return getActionThreshold(StaticActionDefinitionTypes.Stehen,
                ActionManager.DEFAULT_STANDING_THRESHOLD);
    }

    /**
     * Builds a name-to-state map over the ten known states on every call; an unknown or null name
     * yields null, and setInitState then skips the entry call.
     */
    private ActionManagerStateMachine.ActionManagerState getStateByName(String stateName) {
        HashMap<String, ActionManagerStateMachine.ActionManagerState> map = new HashMap<String, ActionManagerStateMachine.ActionManagerState>();
        List<ActionManagerStateMachine.ActionManagerState> allStates = new ArrayList<ActionManagerStateMachine.ActionManagerState>();
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.StandingNormal);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.StandingAfterDriving);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.RollingNormal);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.RollingAfterDriving);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.RollingAfterDefinedAction);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.Driving);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.UndefinedAction);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.DefinedAction);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.SignedOff);
        allStates.add(ActionManagerStateMachine.ActionManagerStateMachineMap.AutomaticSignedOff);
        for (ActionManagerStateMachine.ActionManagerState s : allStates) {
            map.put(s.getName(), s);
        }
        return map.get(stateName);
    }

    private int getTimeout(StaticActionDefinitionTypes actionType) {
        return getActionDefinition(actionType).actionTimeout;
    }

    /**
     * A speed threshold carried by the action itself overrides the Fahren definition's threshold
     * and its default.
     */
    private double getdrivingThreshold(Action action) {
        if (action != null && action.drivingSpeedThreshold != null) {
            return action.drivingSpeedThreshold;
        }
        return getActionThreshold(StaticActionDefinitionTypes.Fahren,
                ActionManager.DEFAULT_DRIVING_THRESHOLD);
    }

    private void initDrivingIntervalMessageGenerator() {
        if (getDrivingInterval()) {
            startDrivingIntervalMsgGenerator();
        } else {
            stopDrivingIntervalMsgGenerator();
        }

    }

    /**
     * An action without a timeout date never counts as timed out; otherwise it does once now
     * reaches the timeout date exactly or later.
     */
    private boolean isActionTimeouted(final Action action) {
        Date actionTimeoutDate = getActionTimeoutDate(action);
        if (actionTimeoutDate == null) {
            return false;
        }
        return DateUtilities.getActDateTime().getTime() >= actionTimeoutDate.getTime();
    }

    private void notifyRecievers(Action newAction) {
        LogEx.v("Set new Action State = Notify " + newAction.name);

        for (IActionReciever reciever : recievers) {
            reciever.onActionChange(newAction);
        }
    }

    private void registerAtFmsManager() {
        if (fmsManager != null) {
            fmsManager.registerFmsDataListener(fmsDataListener);
        }
    }

    private void sendAction(Action action) {
        actionSender.send(action);
    }

    private void setDrivingInterval(boolean isEnabled) {
        PrefsHelper.savePref(contextWrapper,
                ActionManager.IS_DRIVING_INTERVALL_MSG_GENERATOR_ENABLED, "" + isEnabled);
    }

    /**
     * Restores the state machine from the cached action after start, replacing a timed-out action
     * with an undefined action or an automatic sign-off depending on whether the driver is signed
     * in.
     */
    private void setInitState() {
        isInitStatemachineRunning = true;
        try {
            // Without a cached action or a stored state name, the machine starts fresh from its
            // start state.
            if (actionCache.load() == null || actionCache.load().stateName == null) {
                // no cached action with a state: enter the start state
                statemachine.enterStartState();
            } else {
                Action undefinedAction;
                final Action cachedAction = actionCache.load();
                final Date cachedActionDate = getActionTimeoutDate(cachedAction);
                writeLog("setInitState load action from cache: " + cachedAction.name + " - " + cachedAction.stateName + " - Timeout at: " + cachedActionDate);
                LogEx.v("cachedAction = " + cachedAction.name + " - Timeout at: " + cachedActionDate);
                final Action restoredAction;
                if (isActionTimeouted(cachedAction)) {
                    LogEx.v("cachedAction = " + cachedAction.name + " is timeouted");
                    boolean isSignedIn = PrefsHelper.loadBooleanPref(contextWrapper, "SIGNEDIN");
                    // A cached action that already is the undefined action is reused, so its
                    // timeout keeps counting from its original time.
                    if (cachedAction.eventcode.equals(StaticActionDefintionForms.get(StaticActionDefinitionTypes.Unverantwortet.toString()))) {
                        // old action seams to be unverantwortet - so use it !!!
                        undefinedAction = cachedAction;
                    } else if (isSignedIn) {
                        // timeout - send new unverantwortet action
                        undefinedAction = getAction(StaticActionDefinitionTypes.Unverantwortet);
                        // The new undefined action is dated at the moment the cached action timed
                        // out; if that was 08:00 and the undefined timeout is 30 minutes, it
                        // expires at 08:30, and a restart at 09:00 leads to the sign-off below.
                        undefinedAction.setTime(cachedActionDate);
                        final Date undefinedActionTimeout = getActionTimeoutDate(undefinedAction);
                        LogEx.v("undefinedAction = " + undefinedAction.name + " - Timeout at: " + undefinedActionTimeout);
                        writeLog("Send Unverantwortet in setInitState, User already logged out - Timeout at: " + undefinedActionTimeout);
                        sendAction(undefinedAction);
                    } else {
                        writeLog("Discard Unverantwortet in setInitState, User already logged out, start Unverantwortet now");
                        undefinedAction = getAction(StaticActionDefinitionTypes.Unverantwortet);
                        // When not signed in, the undefined action starts now, and the signed-in
                        // check below keeps it from becoming a sign-off.
                        undefinedAction.setTime(new Date());
                    }
                    // The automatic sign-off is only produced for a signed-in driver whose
                    // undefined action has also run out.
                    if (isActionTimeouted(undefinedAction) && isSignedIn) {
                        LogEx.v("undefinedAction = " + undefinedAction.name + " is timeouted");
                        // driver somehow  does not react
                        restoredAction = getAction(StaticActionDefinitionTypes.Abmelden);
                        // The sign-off is dated at the undefined action's timeout moment, not at
                        // the restart time.
                        restoredAction.setTime(getActionTimeoutDate(undefinedAction));
                        restoredAction.stateName = ActionManagerStateMachine.ActionManagerStateMachineMap.SignedOff.getName();
                        // send automatic signoff with ACTIVITY_TIMEOUT
                        restoredAction.setLogOutReason(LogOutReason.ACTIVITY_TIMEOUT);
                        sendAction(restoredAction);
                        writeLog("Action timed out in setInitState => send automatic logout");
                        // Now logout automatically
                        logOutUserAutomatically();
                        LogEx.v("LogOutUserAutomatically : " + cachedAction.name);
                    } else {
                        LogEx.v("undefinedAction = " + undefinedAction.name + " is ok  ");
                        if (!isSignedIn) {
                            writeLog("Discard Logout in setInitState, User already logged out");
                        }
                        // The kept undefined action is restored into the UndefinedAction state.
                        undefinedAction.stateName = ActionManagerStateMachine.ActionManagerStateMachineMap.UndefinedAction.getName();
                        restoredAction = undefinedAction;
                    }
                } else {
                    LogEx.v("Load action from Cache: " + cachedAction.name);
                    restoredAction = cachedAction;
                }
                // The restored action is cached before the state is set, so entry logic reading
                // getAction() sees it.
                actionCache.save(restoredAction);

                // An automatic sign-off state is restored as the plain SignedOff state.
                if (ActionManagerStateMachine.ActionManagerStateMachineMap.AutomaticSignedOff.getName().equals(
                        restoredAction.stateName)) {
                    restoredAction.stateName = ActionManagerStateMachine.ActionManagerStateMachineMap.SignedOff.getName();
                }
                // The restored state's entry runs while isInitStatemachineRunning is still true,
                // so any sendSignOffIfNotInInitMode reached from it only logs.
                statemachine.setState(getStateByName(restoredAction.stateName));
                if (statemachine.getState() != null) {
                    statemachine.getState().entry(statemachine);
                }
                writeLog("StartState is " + statemachine.getState());
                // Reapplies the persisted driving interval setting for the restored state.
                initDrivingIntervalMessageGenerator();
            }
        } finally {
            // The finally block clears the init flag even if restoring throws.
            isInitStatemachineRunning = false;
        }

    }

    /**
     * A stop shorter than 60000 ms keeps the existing rolling start: standing 30 s ago leaves
     * lastTimeRolling unchanged, standing 90 s ago or never sets it to now.
     */
    private void updateRollingTime() {
        if (lastTimeStanding == null || DateUtilities.getDurationFromNowAsLong(lastTimeStanding) > MIN_DURATION_BETWEEN_STANDING_AND_ROLLING) {
            lastTimeRolling = DateUtilities.getActDateTime();
        }
    }

    private void updateStandingTime() {
        lastTimeStanding = DateUtilities.getActDateTime();
    }

    private void writeLog(String message) {
        LogFileWriter.writeLargeLog(message, "/Logs/", "ActionManagerLog.txt");
    }

    /**
     * Sets the flag on the cached action, saves and notifies receivers without sending; it does
     * nothing when no action is cached.
     */
    public void allowUserToChangeActions() {
        if (actionCache.load() == null) {
            return;
        }
        Action action = actionCache.load();
        action.canUserChangeAction = true;
        actionCache.save(action);
        notifyRecievers(action);
    }

    /**
     * Counterpart of allowUserToChangeActions with the same cache-save-notify sequence and no
     * send.
     */
    public void disallowUserToChangeActions() {
        if (actionCache.load() == null) {
            return;
        }
        Action action = actionCache.load();
        action.canUserChangeAction = false;
        actionCache.save(action);
        notifyRecievers(action);
    }

    @Override
    public void dispose() {
        recievers.clear();
    }

    /**
     * Only when the preference is set is the state machine told about admin-only vehicle changes;
     * otherwise it is only logged.
     */
    public void doVehicleChangeOnlyByAdminCheck() {
        boolean vehicleChangeOnlyByAdmin = PrefsHelper.loadBooleanPref(contextWrapper,
                "VEHICLE_CHANGE_ONLY_BY_ADMINISTRATOR");

        if (vehicleChangeOnlyByAdmin) {
            statemachine.vehicleChangeOnlyByAdmin();
            LogEx.i("Vehicle Change Only by Admin");
        } else
            LogEx.i("Vehicle Change by Driver");

    }

    /**
     * Remaining time of the cached action as computed by getActionTimeout.
     */
    public Integer getDefinedActionTimeout() {
        return getActionTimeout(actionCache.load());
    }

    public int getDrivingTimeout() {
        return getTimeout(StaticActionDefinitionTypes.Fahren);
    }

    public int getRollingTimeout() {
        return getTimeout(StaticActionDefinitionTypes.Rollen);
    }

    public int getStandingTimeout() {
        return getTimeout(StaticActionDefinitionTypes.Stehen);
    }

    /**
     * Returns the configured timeout of the Unverantwortet definition, not the remaining time of
     * any action.
     */
    public Integer getUndefinedActionTimeout() {
        return getTimeout(StaticActionDefinitionTypes.Unverantwortet);
    }

    /**
     * False whenever no pending action exists.
     */
    public boolean isActionChangeWhileDrivingRequired() {
        boolean actionChangeWhileDrivingRequired;
        if (newAction != null) {
            actionChangeWhileDrivingRequired = newAction.isActionChangeWhileDrivingRequired;
        } else {
            actionChangeWhileDrivingRequired = false;
        }

        LogEx.v("isActionChangeWhileDrivingRequired=" + actionChangeWhileDrivingRequired);
        return actionChangeWhileDrivingRequired;
    }

    /**
     * Uses the cached action's own threshold when present; for example, with the 5.0 defaults a
     * speed of 5.0 counts as rolling and not standing, while 4.9 counts as standing.
     */
    public boolean isDriving() {
        return lastSpeed >= getdrivingThreshold(actionCache.load());
    }

    @Override
    public boolean isEnabled() {
        return PrefsHelper.loadBooleanPref(contextWrapper,
                "ACTION_PROCESSING_ENABLED");
    }

    public boolean isRolling() {
        return lastSpeed >= getRollingThreshold();
    }

    public boolean isSignedIn() {
        return PrefsHelper.loadBooleanPref(contextWrapper, "SIGNEDIN");
    }

    public boolean isStanding() {
        return lastSpeed < getStandingThreshold();
    }

    /**
     * Logs out with ACTIVITY_TIMEOUT and then has the data processing service send its
     * max-work-time bundle.
     */
    public void logOutUserAutomatically() {
        LogOutHelper.logout(contextWrapper, mainProcessingLogic, dataProcessingService.getNotificationServiceWorker(),
                this, LogOutReason.ACTIVITY_TIMEOUT, dataProcessingService);
        dataProcessingService.sendMaxWorkTimeReachedBundle();
    }

    @Override
    public void registerActionReciever(IActionReciever reciever) {
        if (!recievers.contains(reciever)) {
            recievers.add(reciever);
        }
    }

    @Override
    public void removeActionReciever(IActionReciever reciever) {
        if (recievers.contains(reciever)) {
            recievers.remove(reciever);
        }
    }

    /**
     * Writes the current state name into the cached action so setInitState can restore it after a
     * restart; nothing happens without a cached action.
     */
    public void saveState() {
        if (actionCache.load() != null) {
            actionCache.load().stateName = statemachine.getState().getName();
            actionCache.save(actionCache.load());
        }
    }

    /**
     * Only logs; nothing is sent.
     */
    public void sendActionChangeNotPossibleWhileDriving() {
        LogEx.e("T\u00e4tigkeit kann nicht w\u00e4hrend dem Fahren ver\u00e4ndert werden. Neue T\u00e4tigkeit: " + newAction.name);
        writeLog("T\u00e4tigkeit kann nicht w\u00e4hrend dem Fahren ver\u00e4ndert werden. Neue T\u00e4tigkeit: " + newAction.name);
    }

    /**
     * Resends the cached action with attachment attributes and a possible standing timestamp
     * through the full changeAction sequence.
     */
    public void sendDefinedActionEvent() {
        changeAction(addStandingTimestamp(addAttributesFromKeyValueAttachmentsWhenNecessary(actionCache.load())));
    }

    /**
     * Tags the cached action with IsActionWhileDriving before the normal defined-action send.
     */
    public void sendDefinedActionEventWhileDriving() {
        actionCache.load().addAnyAttribute("IsActionWhileDriving", "true");
        sendDefinedActionEvent();
    }

    /**
     * Driving actions are locked against user changes and carry the rolling start when one is
     * known.
     */
    public void sendDrivingEvent() {
        Action newAction = getAction(StaticActionDefinitionTypes.Fahren);
        newAction.canUserChangeAction = false;
        if (lastTimeRolling != null) {
            newAction.rollingTimestamp = DateUtilities.toString(lastTimeRolling);
        }
        changeAction(newAction);
    }

    /**
     * Rolling and standing events are only sent, not cached or passed to receivers, unlike actions
     * going through changeAction.
     */
    public void sendRollingEvent() {
        updateRollingTime();
        sendAction(getAction(StaticActionDefinitionTypes.Rollen));
    }

    /**
     * Prefers the pending action when it is a sign-in, so data the user supplied is kept;
     * otherwise a sign-in is built from its definition.
     */
    public void sendSignIn() {
        if (newAction != null && newAction.eventcode.equals(ActionManager.StaticActionDefintionForms.get(StaticActionDefinitionTypes.Anmelden.toString()))) {
            changeAction(newAction);
        } else {
            changeAction(getAction(StaticActionDefinitionTypes.Anmelden));
        }
    }

    /**
     * Sends the pending action when its eventcode matches the Abmelden definition, otherwise a
     * freshly built sign-off marked ACTIVITY_TIMEOUT; both carry the device IMEI.
     */
    public void sendSignOff() {
        Action newAction = getAction(StaticActionDefinitionTypes.Abmelden);
        String imei = DeviceInfoHelper.getUniqueDeviceID(contextWrapper);
        if (this.newAction != null && newAction != null && this.newAction.eventcode.equals(newAction.eventcode)) {
            this.newAction.setImei(imei);
            changeAction(this.newAction);
        } else {
            newAction.setImei(imei);
            newAction.setLogOutReason(LogOutReason.ACTIVITY_TIMEOUT);
            changeAction(newAction);
        }
        writeLog("send SignOff");
    }

    /**
     * Called where a sign-off must not be sent during state restore.
     */
    public void sendSignOffIfNotInInitMode() {
        if (!isInitStatemachineRunning()) {
            sendSignOff();
        } else {
            writeLog("don't send SignOff because in init mode");
        }
    }

    /**
     * Records the standing moment before sending, which later feeds updateRollingTime and
     * addStandingTimestamp.
     */
    public void sendStandingEvent() {
        updateStandingTime();
        sendAction(getAction(StaticActionDefinitionTypes.Stehen));

    }

    /**
     * Builds a new undefined action each time and sends it through changeAction with a possible
     * standing timestamp.
     */
    public void sendUndefinedActionEvent() {
        changeAction(addStandingTimestamp(getAction(StaticActionDefinitionTypes.Unverantwortet)));
    }

    /**
     * Synchronized entry point for incoming actions; when processing is disabled it only logs,
     * otherwise the eventcode decides which state machine event fires, and only the undefined
     * action leaves newAction unchanged.
     */
    @Override
    public synchronized void setAction(Action newAction) {
        writeLog("setAction New=" + newAction.eventcode + "(" + newAction.name + ") Old=" + (actionCache.load() != null ?
                actionCache.load().eventcode + "(" + actionCache.load().name + ")" : "is null"));
        if (!isEnabled()) {
            return;
        }
        if (newAction.eventcode.equals(StaticActionDefintionForms.get(StaticActionDefinitionTypes.Anmelden
                .toString()))) {
            LogEx.v("Action = SignIN");
            this.newAction = newAction;
            statemachine.signIn();
        } else if (newAction.eventcode.equals(StaticActionDefintionForms.get(StaticActionDefinitionTypes.Abmelden
                .toString()))) {
            LogEx.v("Action = SignOff");
            newAction.setImei(DeviceInfoHelper.getUniqueDeviceID(contextWrapper));
            this.newAction = newAction;
            statemachine.signOff();
        } else if (newAction.eventcode.equals(StaticActionDefintionForms.get(StaticActionDefinitionTypes.Unverantwortet
                .toString()))) {
            statemachine.setUndefinedAction();
        } else {
            this.newAction = newAction;
            statemachine.setAction();

        }
        LogEx.v("Set new Action State - Finished: Now  " + actionCache.load().name);
    }

    /**
     * Commits the pending action to the cache without sending it; sendDefinedActionEvent later
     * sends whatever is cached.
     */
    public void setDefinedAction() {
        actionCache.save(newAction);
    }

    /**
     * Moves the FMS listener from the previous manager to the new one.
     */
    public void setFmsManager(IFmsManager fmsManager) {
        if (this.fmsManager != null) {
            this.fmsManager.unregisterFmsDataListener(fmsDataListener);
            this.fmsManager = null;
        }
        this.fmsManager = fmsManager;
        this.fmsManager.registerFmsDataListener(fmsDataListener);
    }

    /**
     * Stores the speed and lets the state machine compare it with the thresholds; the motion flag
     * is not used.
     */
    @Override
    public void setSpeed(final double speed, boolean isMotionDetected) {
        lastSpeed = speed;
        statemachine.speedChange();
    }

    /**
     * Definition reload errors are only logged and startup continues; pending timers are cleared
     * before restoring, and FMS data is subscribed only afterwards, so speed changes reach the
     * restored state.
     */
    @Override
    public void start() {
        writeLog("ActionManager - Start");
        try {
            ActionDefinitionBuilder.getInstance(contextWrapper).reload(contextWrapper);
        } catch (Exception ex) {
            LogEx.e(ex);
        }
        actionTimeoutTrigger.clearAll();
        setInitState();
        LogEx.v("State: " + statemachine.getState());
        registerAtFmsManager();
        started = true;
    }

    /**
     * Starts the generator from the cached action's time when one exists; the enabled preference
     * is saved even if no generator was given.
     */
    public void startDrivingIntervalMsgGenerator() {
        LogEx.v("Start Driving intervall");
        setDrivingInterval(true);
        if (drivingIntervalMsgGenerator == null) {
            return;
        }
        if (actionCache.load() != null) {
            drivingIntervalMsgGenerator.start(actionCache.load().getTime());
        } else {
            drivingIntervalMsgGenerator.start();
        }

    }

    /**
     * A null or zero timeout stops the trigger instead of arming it; any other value arms it once.
     */
    public void startTimer(Integer timeout) {
        LogEx.v("Action start timer with timeout = " + timeout);
        writeLog("SetTimeout=" + timeout);
        if (timeout == null || timeout == 0) {
            actionTimeoutTrigger.stop();
        } else {
            actionTimeoutTrigger.startOnce(timeout);
        }
    }

    /**
     * Stopping also saves the driving interval preference as false, so a later start does not
     * restart the generator; FMS registration and receivers stay in place.
     */
    @Override
    public void stop() {
        writeLog("ActionManager - Stop");
        stopDrivingIntervalMsgGenerator();
        actionTimeoutTrigger.stop();
    }

    public void stopDrivingIntervalMsgGenerator() {
        LogEx.v("Stop Driving intervall");

        setDrivingInterval(false);
        if (drivingIntervalMsgGenerator == null) {
            return;
        }
        drivingIntervalMsgGenerator.stop();

    }

    /**
     * The current action is whatever the cache holds.
     */
    @Override
    public Action getAction() {
        return actionCache.load();
    }

    public boolean isInitStatemachineRunning() {
        return isInitStatemachineRunning;
    }

    /**
     * Marks that the next defined or undefined action sent should carry the last standing time.
     */
    public void setActionAfterDriving() {
        actionAfterDriving = true;
    }

}
