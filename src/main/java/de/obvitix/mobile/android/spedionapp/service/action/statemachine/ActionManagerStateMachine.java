/*
 * Drives an ActionManager owner through ten states that combine motion (standing, rolling,
 * driving) with sign-in and chosen-action status. Callers fire events through the synchronized
 * public methods. Each method records the event name in _transition and forwards to the current
 * state singleton, which queries the owner (isRolling, isDriving, isStanding, isSignedIn,
 * isActionChangeWhileDrivingRequired) and then stays put or moves on through exit, setState and
 * entry. The state objects are shared static singletons with no per-machine data, so every effect,
 * such as timers, saved state, sent events and blocking user action changes, goes through the
 * owner. Events a state leaves unhandled fall to ActionManagerStateMachineMap_Default.
 * enterStartState must be called once after construction, because neither constructor runs the
 * initial state's entry actions.
 */
package de.obvitix.mobile.android.spedionapp.service.action.statemachine;

/**
 * ActionManager state machine
 * implements behavior on certain states and events
 */
public class ActionManagerStateMachine extends statemap.FSMContext {

    /**
     * Target of every action the states call. Being transient, it is not serialized and is null
     * after deserialization until setOwner supplies an owner.
     */
    private transient ActionManager _owner;

    /**
     * Starts in StandingNormal. Its entry actions (stop the interval generator, start the standing
     * timeout, save) wait for enterStartState.
     */
    public ActionManagerStateMachine(ActionManager owner) {
        this(owner, ActionManagerStateMachineMap.StandingNormal);
    }

    /**
     * Hands initState to the statemap base class as the current state; unlike setOwner, owner is
     * stored without a null check.
     */
    public ActionManagerStateMachine(ActionManager owner, ActionManagerState initState) {
        super(initState);

        _owner = owner;
    }

    /**
     * Runs only the current state's entry actions, with no exit or transition, so a second call
     * repeats them, for example calling startTimer again.
     */
    public synchronized void enterStartState() {
        getState().entry(this);

        return;
    }

    /**
     * Narrows the base field to this machine's state type. It throws while the state is cleared,
     * which is the case during the actions of any transition that calls clearState, so an event
     * fired from inside such an action would fail here.
     */
    public ActionManagerState getState() {
        if (_state == null) {
            throw (new statemap.StateUndefinedException());
        }

        return ((ActionManagerState) _state);
    }

    /**
     * Every event method works the same way: store the event name so a fallback exception can
     * report it, delegate to the current state, then reset the name. Being synchronized on the
     * machine, two events never interleave their exit, action and entry steps.
     */
    public synchronized void setAction() {
        _transition = "setAction";
        getState().setAction(this);
        _transition = "";

        return;
    }

    /**
     * Rejects null, so the owner can be replaced after deserialization without leaving the machine
     * ownerless.
     */
    public void setOwner(ActionManager owner) {
        if (owner == null) {
            throw (new NullPointerException("null owner"));
        }

        _owner = owner;

        return;
    }

    /**
     * Most states move to UndefinedAction and send an undefined-action event; SignedOff and
     * AutomaticSignedOff ignore it.
     */
    public synchronized void setUndefinedAction() {
        _transition = "setUndefinedAction";
        getState().setUndefinedAction(this);
        _transition = "";

        return;
    }

    /**
     * No state overrides this event, so from every state it sends a sign-in and lands in
     * StandingNormal through the fallback class.
     */
    public synchronized void signIn() {
        _transition = "signIn";
        getState().signIn(this);
        _transition = "";

        return;
    }

    /**
     * Every state except SignedOff and AutomaticSignedOff moves to SignedOff; those two ignore a
     * repeated sign-off.
     */
    public synchronized void signOff() {
        _transition = "signOff";
        getState().signOff(this);
        _transition = "";

        return;
    }

    /**
     * Each state reads the owner's motion queries; a reading that a state does not test for is
     * ignored.
     */
    public synchronized void speedChange() {
        _transition = "speedChange";
        getState().speedChange(this);
        _transition = "";

        return;
    }

    /**
     * The state current when the timeout lapses decides the outcome, whichever state started the
     * timer.
     */
    public synchronized void timerExpired() {
        _transition = "timerExpired";
        getState().timerExpired(this);
        _transition = "";

        return;
    }

    /**
     * Only the two signed-off states react, returning to StandingNormal; all others ignore it
     * through the fallback class.
     */
    public synchronized void vehicleChangeOnlyByAdmin() {
        _transition = "vehicleChangeOnlyByAdmin";
        getState().vehicleChangeOnlyByAdmin(this);
        _transition = "";

        return;
    }

    /**
     * Used by every state method to reach the owner; returns whatever the constructor or setOwner
     * stored.
     */
    protected ActionManager getOwner() {
        return (_owner);
    }

    private static final long serialVersionUID = 1L;

    /**
     * Holds one singleton per state, with ids 0 to 9 and no gaps, each name carrying the map
     * prefix. The instances are static and keep no per-machine data, so one set serves every
     * machine.
     */
    static abstract class ActionManagerStateMachineMap {

        /**
         * Initial state used by the one-argument constructor.
         */
        public static final ActionManagerStateMachineMap_StandingNormal StandingNormal

                = new ActionManagerStateMachineMap_StandingNormal (

                "ActionManagerStateMachineMap.StandingNormal", 0);

        public static final ActionManagerStateMachineMap_StandingAfterDriving StandingAfterDriving

                = new ActionManagerStateMachineMap_StandingAfterDriving (

                "ActionManagerStateMachineMap.StandingAfterDriving", 1);

        public static final ActionManagerStateMachineMap_RollingNormal RollingNormal

                = new ActionManagerStateMachineMap_RollingNormal (

                "ActionManagerStateMachineMap.RollingNormal", 2);

        public static final ActionManagerStateMachineMap_RollingAfterDriving RollingAfterDriving

                = new ActionManagerStateMachineMap_RollingAfterDriving (

                "ActionManagerStateMachineMap.RollingAfterDriving", 3);

        public static final ActionManagerStateMachineMap_RollingAfterDefinedAction RollingAfterDefinedAction

                = new ActionManagerStateMachineMap_RollingAfterDefinedAction (

                "ActionManagerStateMachineMap.RollingAfterDefinedAction", 4);

        public static final ActionManagerStateMachineMap_Driving Driving

                = new ActionManagerStateMachineMap_Driving (

                "ActionManagerStateMachineMap.Driving", 5);

        public static final ActionManagerStateMachineMap_UndefinedAction UndefinedAction

                = new ActionManagerStateMachineMap_UndefinedAction (

                "ActionManagerStateMachineMap.UndefinedAction", 6);

        public static final ActionManagerStateMachineMap_DefinedAction DefinedAction

                = new ActionManagerStateMachineMap_DefinedAction (

                "ActionManagerStateMachineMap.DefinedAction", 7);

        public static final ActionManagerStateMachineMap_SignedOff SignedOff

                = new ActionManagerStateMachineMap_SignedOff (

                "ActionManagerStateMachineMap.SignedOff", 8);

        public static final ActionManagerStateMachineMap_AutomaticSignedOff AutomaticSignedOff

                = new ActionManagerStateMachineMap_AutomaticSignedOff (

                "ActionManagerStateMachineMap.AutomaticSignedOff", 9);
    }

    /**
     * Stationary state reached on sign-in, on an admin vehicle change, or when RollingNormal comes
     * to a stand. It does not override timerExpired, so when the standing timeout lapses the
     * fallback moves to UndefinedAction without sending an undefined-action event.
     */
    static final class ActionManagerStateMachineMap_StandingNormal extends ActionManagerStateMachineMap_Default {

        /**
         * Stops the interval generator if it is running, then starts the standing timeout and
         * saves the state.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.startTimer (ctxt.getStandingTimeout ());
            ctxt.saveState ();

            return;
        }

        /**
         * Choosing an action while standing always succeeds: the action is set and announced, then
         * DefinedAction is entered and its timeout started.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // exit runs before clearState because getState throws once the state is cleared; every
            // transition with actions keeps this order.
            context.getState().exit(context);
            context.clearState();

            // The finally block sets the target state even if an owner call throws, so the machine
            // is not left stateless; the exception still propagates to the caller.
            try {
                ctxt.setDefinedAction ();
                ctxt.sendDefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.DefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Only a rolling reading leaves this state. A standing reading does nothing, and any
            // other reading, including driving without rolling, falls to the fallback, which
            // ignores it.
            if (ctxt.isRolling ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.RollingNormal);
                context.getState().entry(context);
            } else {
                if (ctxt.isStanding ()) {
                } else {
                    super.speedChange(context);
                }
            }

            return;
        }

        private ActionManagerStateMachineMap_StandingNormal(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Base of all states. entry and exit do nothing unless overridden, and every event routes to
     * Default, which throws TransitionUndefinedException, e.g. "State:
     * ActionManagerStateMachineMap.Driving, Transition: signIn". All ten states extend
     * ActionManagerStateMachineMap_Default, which overrides all seven events, so this throw is
     * reached only by a state that extends this class directly.
     */
    public static abstract class ActionManagerState extends statemap.State {

        protected void entry(ActionManagerStateMachine context) {
            return;
        }

        protected void exit(ActionManagerStateMachine context) {
            return;
        }

        protected void setAction(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void setUndefinedAction(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void signIn(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void signOff(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void timerExpired(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void vehicleChangeOnlyByAdmin(ActionManagerStateMachine context) {
            Default(context);

            return;
        }

        protected void Default(ActionManagerStateMachine context) {
            throw (new statemap.TransitionUndefinedException(
                    "State: "
                            + context.getState().getName()
                            + ", Transition: "
                            + context.getTransition()));
        }

        protected ActionManagerState(String name, int id) {
            super(name, id);
        }
    }

    /**
     * Reached only from UndefinedAction, when its timeout lapses while the user is signed in. It
     * starts no timer and ignores timeouts, sign-offs and undefined-action events. signIn and
     * vehicleChangeOnlyByAdmin lead back to StandingNormal, and setAction gets the fallback's
     * not-possible reply.
     */
    static final class ActionManagerStateMachineMap_AutomaticSignedOff extends ActionManagerStateMachineMap_Default {

        /**
         * Matches SignedOff's entry plus logOutUserAutomatically, which runs after the save and
         * before the admin vehicle-change check.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.sendSignOffIfNotInInitMode ();
            ctxt.saveState ();
            ctxt.logOutUserAutomatically();
            ctxt.doVehicleChangeOnlyByAdminCheck ();

            return;
        }

        protected void setUndefinedAction(ActionManagerStateMachine context) {
        }

        protected void signOff(ActionManagerStateMachine context) {
        }

        /**
         * Empty because this state starts no timer of its own; any timeout that still arrives is
         * ignored.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
        }

        /**
         * Besides signIn, the only way out, re-entering StandingNormal so the standing timeout
         * starts.
         */
        protected void vehicleChangeOnlyByAdmin(ActionManagerStateMachine context) {
            context.getState().exit(context);
            context.setState(ActionManagerStateMachineMap.StandingNormal);
            context.getState().entry(context);

            return;
        }

        private ActionManagerStateMachineMap_AutomaticSignedOff(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Reached by signOff from every state other than the two signed-off ones. It shares
     * AutomaticSignedOff's exits and ignored events, but its entry does not log the user out.
     */
    static final class ActionManagerStateMachineMap_SignedOff extends ActionManagerStateMachineMap_Default {

        /**
         * Stops the interval generator, sends the sign-off unless the owner is in init mode,
         * saves, then runs the admin vehicle-change check.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.sendSignOffIfNotInInitMode ();
            ctxt.saveState ();
            ctxt.doVehicleChangeOnlyByAdminCheck ();

            return;
        }

        protected void setUndefinedAction(ActionManagerStateMachine context) {
        }

        /**
         * A repeated signOff is ignored rather than re-entering this state, which would send the
         * sign-off a second time.
         */
        protected void signOff(ActionManagerStateMachine context) {
        }

        protected void timerExpired(ActionManagerStateMachine context) {
        }

        protected void vehicleChangeOnlyByAdmin(ActionManagerStateMachine context) {
            context.getState().exit(context);
            context.setState(ActionManagerStateMachineMap.StandingNormal);
            context.getState().entry(context);

            return;
        }

        private ActionManagerStateMachineMap_SignedOff(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * An action has been chosen while stationary. Its timeout turns into an undefined action,
     * rolling leads to RollingAfterDefinedAction, and stopping there brings the machine back here.
     */
    static final class ActionManagerStateMachineMap_DefinedAction extends ActionManagerStateMachineMap_Default {

        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.startTimer (ctxt.getDefinedActionTimeout ());
            ctxt.saveState ();

            return;
        }

        /**
         * Choosing another action exits and re-enters this same state, so entry calls startTimer
         * again with the defined-action timeout on each choice.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.setDefinedAction ();
                ctxt.sendDefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.DefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Only rolling is handled; standing readings, or driving without rolling, are ignored
            // by the fallback.
            if (ctxt.isRolling ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.RollingAfterDefinedAction);
                context.getState().entry(context);
            } else {
                super.speedChange(context);
            }

            return;
        }

        /**
         * Sends the undefined-action event before entering UndefinedAction, unlike the fallback
         * timerExpired, which switches without sending it.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendUndefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.UndefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        private ActionManagerStateMachineMap_DefinedAction(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * No action is set. Choosing one leads to DefinedAction and rolling leads to RollingNormal.
     * The timeout either signs the user out automatically or, when nobody is signed in, repeats
     * this state.
     */
    static final class ActionManagerStateMachineMap_UndefinedAction extends ActionManagerStateMachineMap_Default {

        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.startTimer (ctxt.getUndefinedActionTimeout ());
            ctxt.saveState ();

            return;
        }

        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.setDefinedAction ();
                ctxt.sendDefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.DefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Rolling leads to RollingNormal; other readings are ignored.
            if (ctxt.isRolling ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.RollingNormal);
                context.getState().entry(context);
            } else {
                super.speedChange(context);
            }

            return;
        }

        /**
         * Signed in: move to AutomaticSignedOff. Otherwise the state is exited and re-entered, so
         * entry restarts the undefined-action timeout and saves, repeating on every expiry.
         * Neither path sends an undefined-action event.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            if (ctxt.isSignedIn ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.AutomaticSignedOff);
                context.getState().entry(context);
            } else {
                if (!ctxt.isSignedIn ()) {
                    context.getState().exit(context);
                    context.setState(ActionManagerStateMachineMap.UndefinedAction);
                    context.getState().entry(context);
                } else {
                    super.timerExpired(context);
                }
            }

            return;
        }

        private ActionManagerStateMachineMap_UndefinedAction(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The only state that starts the driving interval generator. User action changes are blocked
     * from entry until exit, and a stop leads to StandingAfterDriving.
     */
    static final class ActionManagerStateMachineMap_Driving extends ActionManagerStateMachineMap_Default {

        /**
         * Starts the generator after the timer, the save and the block on action changes.
         * StandingAfterDriving and RollingAfterDriving do not stop it either, so it keeps running
         * through stop-and-go until a state whose entry stops it is entered.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.startTimer (ctxt.getDrivingTimeout ());
            ctxt.saveState ();
            ctxt.disallowUserToChangeActions ();
            ctxt.startDrivingIntervalMsgGenerator ();

            return;
        }

        /**
         * Re-allows action changes on every way out, pairing with the block in entry. The rolling
         * states do the same, so moving between Driving and a rolling state allows changes
         * briefly, then blocks them again.
         */
        protected void exit(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.allowUserToChangeActions ();

            return;
        }

        /**
         * An action can be set while moving only when the owner requires an action change while
         * driving. In that case the while-driving event is sent and DefinedAction is entered.
         * Otherwise the fallback replies that the change is not possible and keeps this state
         * without exit or entry.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            if (ctxt.isActionChangeWhileDrivingRequired ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.setDefinedAction ();
                    ctxt.sendDefinedActionEventWhileDriving ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.DefinedAction);
                    context.getState().entry(context);
                }
            } else {
                super.setAction(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Only a standing reading is handled; a drop from driving to rolling speed does not
            // leave Driving.
            if (ctxt.isStanding ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.StandingAfterDriving);
                context.getState().entry(context);
            } else {
                super.speedChange(context);
            }

            return;
        }

        /**
         * A lapsed driving timeout sends the undefined-action event and enters UndefinedAction,
         * whose entry stops the interval generator.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendUndefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.UndefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        private ActionManagerStateMachineMap_Driving(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Rolling with an action chosen. It ends in Driving on a driving reading or when its rolling
     * timeout lapses, and returns to DefinedAction when standing.
     */
    static final class ActionManagerStateMachineMap_RollingAfterDefinedAction extends ActionManagerStateMachineMap_Default {

        /**
         * Stops the interval generator, starts the rolling timeout, announces rolling and blocks
         * action changes.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.startTimer (ctxt.getRollingTimeout ());
            ctxt.sendRollingEvent ();
            ctxt.disallowUserToChangeActions ();

            return;
        }

        protected void exit(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.allowUserToChangeActions ();

            return;
        }

        /**
         * Same rule as in Driving: a change is allowed only when required while driving, and exit
         * re-allows action changes before DefinedAction is entered.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            if (ctxt.isActionChangeWhileDrivingRequired ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.setDefinedAction ();
                    ctxt.sendDefinedActionEventWhileDriving ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.DefinedAction);
                    context.getState().entry(context);
                }
            } else {
                super.setAction(context);
            }

            return;
        }

        /**
         * Readings are tested in the order driving, rolling, standing, so a reading that is both
         * driving and rolling counts as driving. Driving sends the driving event and enters
         * Driving; rolling stays; standing sends the standing event and returns to DefinedAction,
         * restarting its timeout; anything else is ignored.
         */
        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            if (ctxt.isDriving ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.sendDrivingEvent ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.Driving);
                    context.getState().entry(context);
                }
            } else {
                if (ctxt.isRolling ()) {
                } else {
                    if (ctxt.isStanding ()) {
                        context.getState().exit(context);
                        context.clearState();

                        try {
                            ctxt.sendStandingEvent ();
                        } finally {
                            context.setState(ActionManagerStateMachineMap.DefinedAction);
                            context.getState().entry(context);
                        }
                    } else {
                        super.speedChange(context);
                    }
                }
            }

            return;
        }

        /**
         * Rolling for the whole rolling timeout counts as driving: the driving event is sent and
         * Driving entered, as if isDriving had been true.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendDrivingEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.Driving);
                context.getState().entry(context);
            }

            return;
        }

        private ActionManagerStateMachineMap_RollingAfterDefinedAction(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Rolling again after a stop that followed driving. Unlike the other rolling states, its entry
     * does not stop the interval generator, and a return to Driving sends no driving event.
     */
    static final class ActionManagerStateMachineMap_RollingAfterDriving extends ActionManagerStateMachineMap_Default {

        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.startTimer (ctxt.getRollingTimeout ());
            ctxt.sendRollingEvent ();
            ctxt.saveState ();
            ctxt.disallowUserToChangeActions ();

            return;
        }

        protected void exit(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.allowUserToChangeActions ();

            return;
        }

        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Same rule as in Driving for setting an action while moving.
            if (ctxt.isActionChangeWhileDrivingRequired ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.setDefinedAction ();
                    ctxt.sendDefinedActionEventWhileDriving ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.DefinedAction);
                    context.getState().entry(context);
                }
            } else {
                super.setAction(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Example of stop-and-go: Driving, standing reading to StandingAfterDriving, rolling
            // reading to here, driving reading straight back to Driving without sendDrivingEvent,
            // with the interval generator running throughout. Standing goes to
            // StandingAfterDriving, whose entry sends the standing event; rolling stays; other
            // readings are ignored.
            if (ctxt.isDriving ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.Driving);
                context.getState().entry(context);
            } else {
                if (ctxt.isRolling ()) {
                } else {
                    if (ctxt.isStanding ()) {
                        context.getState().exit(context);
                        context.setState(ActionManagerStateMachineMap.StandingAfterDriving);
                        context.getState().entry(context);
                    } else {
                        super.speedChange(context);
                    }
                }
            }

            return;
        }

        /**
         * Unlike RollingAfterDefinedAction, a lapsed rolling timeout here means an undefined
         * action, not driving.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendUndefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.UndefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        private ActionManagerStateMachineMap_RollingAfterDriving(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Rolling with no action chosen, entered from StandingNormal or UndefinedAction. timerExpired
     * is not overridden, so the rolling timeout leads through the fallback to UndefinedAction
     * without an undefined-action event.
     */
    static final class ActionManagerStateMachineMap_RollingNormal extends ActionManagerStateMachineMap_Default {

        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.stopDrivingIntervalMsgGenerator ();
            ctxt.startTimer (ctxt.getRollingTimeout ());
            ctxt.sendRollingEvent ();
            ctxt.saveState ();
            ctxt.disallowUserToChangeActions ();

            return;
        }

        protected void exit(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.allowUserToChangeActions ();

            return;
        }

        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Same rule as in Driving for setting an action while moving.
            if (ctxt.isActionChangeWhileDrivingRequired ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.setDefinedAction ();
                    ctxt.sendDefinedActionEventWhileDriving ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.DefinedAction);
                    context.getState().entry(context);
                }
            } else {
                super.setAction(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Same order and outcomes as in RollingAfterDefinedAction, except that stopping leads
            // to StandingNormal instead of DefinedAction.
            if (ctxt.isDriving ()) {
                context.getState().exit(context);
                context.clearState();

                try {
                    ctxt.sendDrivingEvent ();
                } finally {
                    context.setState(ActionManagerStateMachineMap.Driving);
                    context.getState().entry(context);
                }
            } else {
                if (ctxt.isRolling ()) {
                } else {
                    if (ctxt.isStanding ()) {
                        context.getState().exit(context);
                        context.clearState();

                        try {
                            ctxt.sendStandingEvent ();
                        } finally {
                            context.setState(ActionManagerStateMachineMap.StandingNormal);
                            context.getState().entry(context);
                        }
                    } else {
                        super.speedChange(context);
                    }
                }
            }

            return;
        }

        private ActionManagerStateMachineMap_RollingNormal(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Stopped after driving. A chosen action and the standing timeout both call
     * setActionAfterDriving first; rolling leads to RollingAfterDriving.
     */
    static final class ActionManagerStateMachineMap_StandingAfterDriving extends ActionManagerStateMachineMap_Default {

        /**
         * Sends the standing event on entry, so every path into this state announces the stop; the
         * interval generator is left running.
         */
        protected void entry(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            ctxt.startTimer (ctxt.getStandingTimeout ());
            ctxt.sendStandingEvent ();
            ctxt.saveState ();

            return;
        }

        /**
         * setActionAfterDriving runs before setDefinedAction. The defined-action event then goes
         * out and DefinedAction is entered, whose entry stops the interval generator.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.setActionAfterDriving ();
                ctxt.setDefinedAction ();
                ctxt.sendDefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.DefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        protected void speedChange(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Rolling leads to RollingAfterDriving; standing does nothing; other readings are
            // ignored by the fallback.
            if (ctxt.isRolling ()) {
                context.getState().exit(context);
                context.setState(ActionManagerStateMachineMap.RollingAfterDriving);
                context.getState().entry(context);
            } else {
                if (ctxt.isStanding ()) {
                } else {
                    super.speedChange(context);
                }
            }

            return;
        }

        /**
         * Without a choice before the standing timeout, the after-driving action is still set,
         * then the undefined-action event is sent and UndefinedAction entered.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.setActionAfterDriving ();
                ctxt.sendUndefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.UndefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        private ActionManagerStateMachineMap_StandingAfterDriving(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Fallback behaviour for all ten states. It gives each of the seven events a meaning, so no
     * event reaches the throwing Default method.
     */
    protected static class ActionManagerStateMachineMap_Default extends ActionManagerState {

        /**
         * Rejects the change without a transition: the current state is kept in a local, cleared
         * only while the reply is sent, and put back in finally with no exit or entry, so timers
         * and the action-change block stay as they were. Reached while moving without a required
         * change, and in the signed-off states.
         */
        protected void setAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();
            ActionManagerState state = context.getState();

            context.clearState();

            try {
                ctxt.sendActionChangeNotPossibleWhileDriving ();
            } finally {
                context.setState(state);
            }

            return;
        }

        protected void setUndefinedAction(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            // Sends the undefined-action event and enters UndefinedAction. In UndefinedAction
            // itself, which does not override this, it re-enters and restarts the undefined-action
            // timeout.
            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendUndefinedActionEvent ();
            } finally {
                context.setState(ActionManagerStateMachineMap.UndefinedAction);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * Exits the current state first, so signing in while moving re-allows action changes. It
         * then sends the sign-in and enters StandingNormal, whose entry stops the interval
         * generator and starts the standing timeout.
         */
        protected void signIn(ActionManagerStateMachine context) {
            ActionManager ctxt = context.getOwner();

            context.getState().exit(context);
            context.clearState();

            try {
                ctxt.sendSignIn ();
            } finally {
                context.setState(ActionManagerStateMachineMap.StandingNormal);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * Plain switch with no action of its own; SignedOff's entry sends the sign-off.
         */
        protected void signOff(ActionManagerStateMachine context) {
            context.getState().exit(context);
            context.setState(ActionManagerStateMachineMap.SignedOff);
            context.getState().entry(context);

            return;
        }

        /**
         * Switches to UndefinedAction without an undefined-action event; only StandingNormal and
         * RollingNormal use it, as they do not override timerExpired.
         */
        protected void timerExpired(ActionManagerStateMachine context) {
            context.getState().exit(context);
            context.setState(ActionManagerStateMachineMap.UndefinedAction);
            context.getState().entry(context);

            return;
        }

        /**
         * Ignores motion readings a state does not test for, so an unexpected reading never
         * throws.
         */
        protected void speedChange(ActionManagerStateMachine context) {
        }

        /**
         * Ignored everywhere except the two signed-off states.
         */
        protected void vehicleChangeOnlyByAdmin(ActionManagerStateMachine context) {
        }

        protected ActionManagerStateMachineMap_Default(String name, int id) {
            super(name, id);
        }

        private static final long serialVersionUID = 1L;
    }
}
