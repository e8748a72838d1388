/*
 * Drives automatic driver login and log-off from card, login, log-off and timeout events. The
 * current state is kept in the FSMContext base, and every action goes through the
 * AutomaticLoginServiceWorker owner. Each public event method records its name in _transition and
 * hands the event to the current state object. That state object ignores the event, runs owner
 * actions, or exits, switches state and enters the new state. The six state objects are static
 * singletons shared by every machine, so all per-driver data lives in the owner. A state change
 * always runs exit, then setState, then entry, so a timer armed by entry is stopped by the
 * matching exit.
 */
package de.obvitix.mobile.android.spedionapp.service.login;

import statemap.FSMContext;
import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

/**
 * AutomaticLoginStateMachine.
 */
public class AutomaticLoginStateMachine extends FSMContext
{
    /**
     * Not serialized: after deserialization it stays null until setOwner is called, and every
     * state handler reads it through getOwner without a null check.
     */
    private transient AutomaticLoginServiceWorker _owner;

    private static final long serialVersionUID = 1L;

    /**
     * Creates an FSM with owner 'owner' with the default
     * initial state.
     *
     * @param[in] owner instance of class that implements
     * AutomaticLoginServiceWorker behavior.
     */
    public AutomaticLoginStateMachine(AutomaticLoginServiceWorker owner)
    {
        // Starts in DriverLoggedOff, whose entry does nothing, so enterStartState has no effect
        // after this constructor.
        this(owner, AutomaticLoginStateMachineMap.DriverLoggedOff);

        return;
    }

    /**
     * Creates an FSM with owner 'owner' and
     * initial state 'initState'.
     *
     * @param[in] owner instance of class that implements
     * AutomaticLoginServiceWorker behavior.
     * @param[in] initState Initial state.
     */
    public AutomaticLoginStateMachine(AutomaticLoginServiceWorker owner,
                           AutomaticLoginServiceWorkerState initState)
    {
        // The base class stores initState as the current state; its entry action is not run here
        // but only by enterStartState.
        super(initState);

        _owner = owner;

        return;
    }

    /**
     * Holds one shared instance per state; the number is the state id from 0 to 5, and the string
     * is the name that Default puts in its error message.
     */
    abstract static class AutomaticLoginStateMachineMap
    {
      public static final AutomaticLoginStateMachineMap_DriverLoggedInWithDin
DriverLoggedInWithDin = new AutomaticLoginStateMachineMap_DriverLoggedInWithDin("AutomaticLoginStateMachineMap.DriverLoggedInWithDin",0);
      public static final AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffDelayedByCurrentAction
DriverLoggedInWithDinLogOffDelayedByCurrentAction = new AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffDelayedByCurrentAction("AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffDelayedByCurrentAction",1);
      public static final AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffPending
DriverLoggedInWithDinLogOffPending = new AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffPending("AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending",2);
      public static final AutomaticLoginStateMachineMap_DriverLoggedInManuallyWithDin
DriverLoggedInManuallyWithDin = new AutomaticLoginStateMachineMap_DriverLoggedInManuallyWithDin("AutomaticLoginStateMachineMap.DriverLoggedInManuallyWithDin",3);
      public static final AutomaticLoginStateMachineMap_DriverLoggedInWithoutDin
DriverLoggedInWithoutDin = new AutomaticLoginStateMachineMap_DriverLoggedInWithoutDin("AutomaticLoginStateMachineMap.DriverLoggedInWithoutDin",4);
      public static final AutomaticLoginStateMachineMap_DriverLoggedOff
DriverLoggedOff = new AutomaticLoginStateMachineMap_DriverLoggedOff("AutomaticLoginStateMachineMap.DriverLoggedOff",5);

    }

    /**
     * Returns the state that the FSM is currently in.
     *
     * @return State that the FSM is currently in.
     */
    public AutomaticLoginServiceWorkerState getState()
    {
        // Null while a handler has cleared the state around an owner action, or if null was given
        // as initState, so an event fired from inside an owner action fails here instead of acting
        // on a half-finished change.
        if (_state == null)
        {
            throw(new StateUndefinedException());
        }

        return ((AutomaticLoginServiceWorkerState) _state);
    }

    /**
     * Sets the owner of the FSM to 'owner'.
     *
     * @param[in] owner Owner of the FSM;
     */
    public void setOwner(AutomaticLoginServiceWorker owner)
    {
        // Rejects null because every state handler calls owner methods without checking.
        if (owner == null)
        {
            throw
                (
                new NullPointerException
                (
                "null owner"
                )
                );
        }

        _owner = owner;

        return;
    }

    /**
     * Returns the owner of the FSM.
     *
     * @return Owner of the FSM.
     */
    protected AutomaticLoginServiceWorker getOwner()
    {
        return (_owner);
    }

    /**
     * Call the enter() method for the initial state.
     */
    public synchronized void enterStartState()
    {
        // Runs only the entry action of whatever state is current, with no exit beforehand.
        getState().entry(this);

        return;
    }

    public synchronized void cardInserted(java.lang.String cardNumber)
    {
        // The name is held only for the duration of the call so that Default can report which
        // event had no handler; every event method below follows this set, dispatch, clear pattern
        // and is synchronized, so events are handled one at a time per machine.
        _transition = "cardInserted";
        getState().cardInserted(this, cardNumber);
        _transition = "";

        return;
    }

    public synchronized void cardRemoved()
    {
        _transition = "cardRemoved";
        getState().cardRemoved(this);
        _transition = "";

        return;
    }

    public synchronized void logIn()
    {
        _transition = "logIn";
        getState().logIn(this);
        _transition = "";

        return;
    }

    public synchronized void logOff()
    {
        _transition = "logOff";
        getState().logOff(this);
        _transition = "";

        return;
    }

    public synchronized void timeout()
    {
        _transition = "timeout";
        // Only DelayedByCurrentAction and LogOffPending handle timeout; in the other four states
        // it reaches Default and throws TransitionUndefinedException.
        getState().timeout(this);
        _transition = "";

        return;
    }

    /**
     * Each event handler here falls through to Default, so a concrete state overrides only the
     * events it reacts to.
     */
    public abstract static class AutomaticLoginServiceWorkerState extends statemap.State
    {

        //---------------------------------------------------------------
        // Member methods.
        //

        protected AutomaticLoginServiceWorkerState
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        /**
         * Both do nothing by default; only DelayedByCurrentAction and LogOffPending override them,
         * to arm and stop the owner's timeout.
         */
        protected void entry(AutomaticLoginStateMachine context) {}
        protected void exit(AutomaticLoginStateMachine context) {}

        protected void Default(AutomaticLoginStateMachine context)
        {
            // The message joins the state name from the map and the event name set by the
            // dispatching method, for example "State:
            // AutomaticLoginStateMachineMap.DriverLoggedOff, Transition: timeout".
            throw
                (
                new TransitionUndefinedException
                (
                "State: " +
                context.getState().getName() +
                ", Transition: " +
                context.getTransition()
                )
                );
        }

        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber)
        {
            Default(context);
        }

        protected void cardRemoved(AutomaticLoginStateMachine context)
        {
            Default(context);
        }

        protected void logIn(AutomaticLoginStateMachine context)
        {
            Default(context);
        }

        protected void logOff(AutomaticLoginStateMachine context)
        {
            Default(context);
        }

        protected void timeout(AutomaticLoginStateMachine context)
        {
            Default(context);
        }
    }

    // Ignores card and login transitions that a state does not handle itself.
    protected static class AutomaticLoginStateMachineMap_Default extends AutomaticLoginServiceWorkerState
    {
        protected AutomaticLoginStateMachineMap_Default
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        /**
         * These empty bodies leave the state unchanged; timeout is not overridden here, so in
         * states without their own handler it still throws.
         */
        @Override
        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber) {}

        @Override
        protected void cardRemoved(AutomaticLoginStateMachine context) {}

        /**
         * Because logIn is ignored here, a repeated logIn leaves every state except
         * DriverLoggedOff unchanged.
         */
        @Override
        protected void logIn(AutomaticLoginStateMachine context) {}

        /**
         * DriverLoggedOff is the only state that does not override logOff, so a repeated logOff
         * there is a no-op.
         */
        @Override
        protected void logOff(AutomaticLoginStateMachine context) {}

        private static final long serialVersionUID = 1L;
    }

    /**
     * Logged in with a known card number and no manual login; removing the card or inserting a
     * different one starts the log-off, while the same card again does nothing.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedInWithDin extends AutomaticLoginStateMachineMap_Default
    {
        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedInWithDin
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // A card matching the current driver leaves the state as it is; any other card logs
            // the driver off and moves to LogOffPending.
            if (!ctxt.isDriverCardNumberOfCurrentDriver(cardNumber))
            {
                // Exit runs before clearState, and the finally block sets and enters LogOffPending
                // even if logOffDriver throws; the exception still leaves the method.
                context.getState().exit(context);
                context.clearState();
                try
                {
                    ctxt.logOffDriver();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }

            return;
        }

        @Override
        protected void cardRemoved(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // Branch order matters: an action-based delay wins over a dark screen, so with both
            // true the machine waits in DelayedByCurrentAction instead of forcing the log-off.
            if (ctxt.hasActionBasedLogoffDelay())
            {
                context.getState().exit(context);
                context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffDelayedByCurrentAction);
                context.getState().entry(context);
            }
            else if (ctxt.isScreenOff())
            {
                context.getState().exit(context);
                context.clearState();
                try
                {
                    // With the screen off the forced variant runs; otherwise the plain
                    // logOffDriver below is used.
                    ctxt.logOffDriverForced();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }
            else
            {
                context.getState().exit(context);
                context.clearState();
                try
                {
                    ctxt.logOffDriver();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }

            return;
        }

        @Override
        protected void logOff(AutomaticLoginStateMachine context)
        {
            // Moves straight to DriverLoggedOff without calling any owner action.
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedOff);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Waits after a card removal while an action holds off the log-off, checking again on each
     * timeout until the delay has expired.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffDelayedByCurrentAction extends AutomaticLoginStateMachineMap_Default
    {

        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffDelayedByCurrentAction
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void entry(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();

            // Both run on each entry, so coming back here from another state restarts the delay
            // and arms a new 10000 timeout; exit's stopTimeout cancels it on every outgoing
            // transition.
            ctxt.initLogOffDelayStart();

            ctxt.setTimeout(10000);

            return;
        }

        @Override
        protected void exit(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();

            ctxt.stopTimeout();

            return;
        }

        @Override
        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber)
        {
            // Any card, matching or not, returns to DriverLoggedInWithDin without a card check.
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDin);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void logOff(AutomaticLoginStateMachine context)
        {
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedOff);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void timeout(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // The forced path needs both a dark screen and an expired delay; an expired delay
            // alone logs off normally, and an unexpired one re-arms the timer.
            if (ctxt.isScreenOff() && ctxt.isLogOffDelayExpired())
            {
                context.getState().exit(context);
                context.clearState();
                try
                {
                    ctxt.logOffDriverForced();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }
            else if (ctxt.isLogOffDelayExpired())
            {
                context.getState().exit(context);
                context.clearState();
                try
                {
                    ctxt.logOffDriver();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }
            else
            {
                // Internal transition with no exit or entry, so the delay start is kept and only a
                // new 10000 timeout is set; the same state is restored in finally.
                AutomaticLoginServiceWorkerState endState = context.getState();
                context.clearState();
                try
                {
                    ctxt.setTimeout(10000);
                }
                finally
                {
                    context.setState(endState);
                }
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Log-off has been requested, and the machine retries it on each timeout until a logOff event
     * arrives; card and login events are ignored here.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffPending extends AutomaticLoginStateMachineMap_Default
    {
        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedInWithDinLogOffPending
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void entry(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();

            // Entry resets the retry counter and waits 60000 before the first retry; later retries
            // use 40000 because timeout stays in this state without re-entering it.
            ctxt.resetLogOffPendingCounter();

            ctxt.setTimeout(60000);

            return;
        }

        @Override
        protected void exit(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();

            ctxt.stopTimeout();

            return;
        }

        @Override
        protected void logOff(AutomaticLoginStateMachine context)
        {
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedOff);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void timeout(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // The counter is read before it is counted up. If the reset leaves it at 0, the first
            // three retries see 0, 1 and 2 and use logOffDriver, and the fourth sees 3 and runs
            // the forced variant. A dark screen forces it at once.
            if (ctxt.isScreenOff() || ctxt.getLogOffPendingCounter() > 2)
            {
                // The same state is restored without exit or entry, so the counter keeps growing
                // and the timer is re-armed with 40000 instead of entry's 60000.
                AutomaticLoginServiceWorkerState endState = context.getState();
                context.clearState();
                try
                {
                    ctxt.countLogOffPendingCounter();
                    ctxt.logOffDriverForced();
                    ctxt.setTimeout(40000);
                }
                finally
                {
                    context.setState(endState);
                }
            }
            else
            {
                AutomaticLoginServiceWorkerState endState = context.getState();
                context.clearState();
                try
                {
                    ctxt.countLogOffPendingCounter();
                    ctxt.logOffDriver();
                    ctxt.setTimeout(40000);
                }
                finally
                {
                    context.setState(endState);
                }
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Logged in manually while a card number is known; card removal is ignored, and inserting a
     * card either upgrades the login or starts a log-off.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedInManuallyWithDin extends AutomaticLoginStateMachineMap_Default
    {
        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedInManuallyWithDin
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // A different card logs off through LogOffPending; the driver's own card moves to
            // DriverLoggedInWithDin.
            if (!ctxt.isDriverCardNumberOfCurrentDriver(cardNumber))
            {
                context.getState().exit(context);
                context.clearState();
                try
                {
                    ctxt.logOffDriver();
                }
                finally
                {
                    context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDinLogOffPending);
                    context.getState().entry(context);
                }
            }
            else if (ctxt.isDriverCardNumberOfCurrentDriver(cardNumber))
            {
                context.getState().exit(context);
                context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDin);
                context.getState().entry(context);
            }
            else
            {
                super.cardInserted(context, cardNumber);
            }

            return;
        }

        @Override
        protected void logOff(AutomaticLoginStateMachine context)
        {
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedOff);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Logged in with no card number; card and login events are ignored, only logOff leaves the
     * state, and a timeout here throws.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedInWithoutDin extends AutomaticLoginStateMachineMap_Default
    {
        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedInWithoutDin
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void logOff(AutomaticLoginStateMachine context)
        {
            context.getState().exit(context);
            context.setState(AutomaticLoginStateMachineMap.DriverLoggedOff);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Start state: a card insertion only calls the owner's startLoginActivity, and the state
     * changes only when logIn arrives.
     */
    private static final class AutomaticLoginStateMachineMap_DriverLoggedOff extends AutomaticLoginStateMachineMap_Default
    {
        //---------------------------------------------------------------
        // Member methods.
        //

        private AutomaticLoginStateMachineMap_DriverLoggedOff
        (
        String name,
        int id
        )
        {
            super(name, id);
        }

        @Override
        protected void cardInserted(AutomaticLoginStateMachine context, java.lang.String cardNumber)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // Internal transition: the state is cleared only while startLoginActivity runs and is
            // then restored without exit or entry.
            AutomaticLoginServiceWorkerState endState = context.getState();
            context.clearState();
            try
            {
                ctxt.startLoginActivity();
            }
            finally
            {
                context.setState(endState);
            }

            return;
        }

        @Override
        protected void logIn(AutomaticLoginStateMachine context)
        {
            AutomaticLoginServiceWorker ctxt = context.getOwner();
            // Manual login with a card number wins. A card number alone gives
            // DriverLoggedInWithDin. No card number gives DriverLoggedInWithoutDin, whatever the
            // login type.
            if (ctxt.isDriverWithDin() && ctxt.isDriverWithManuallLogin())
            {
                context.getState().exit(context);
                context.setState(AutomaticLoginStateMachineMap.DriverLoggedInManuallyWithDin);
                context.getState().entry(context);
            }
            else if (ctxt.isDriverWithDin())
            {
                context.getState().exit(context);
                context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithDin);
                context.getState().entry(context);
            }
            else
            {
                context.getState().exit(context);
                context.setState(AutomaticLoginStateMachineMap.DriverLoggedInWithoutDin);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }
} // End of class.
