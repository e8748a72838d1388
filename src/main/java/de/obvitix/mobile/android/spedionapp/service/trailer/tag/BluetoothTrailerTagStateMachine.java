/*
 * Tracks the connection lifecycle of one Bluetooth trailer tag as a state machine built on the
 * statemap FSMContext. The owner feeds in events (onUpdate, onDriving, timeout and the
 * identification results), and each synchronized event method hands the event to the current state
 * singleton. A state switch always runs in the same order: exit of the old state, setState, then
 * entry of the new one. Most entry actions arm a timer on the owner and the matching exit stops
 * it. Owner callbacks such as onConnected and onDisconnected run while the state is cleared. The
 * normal path is Found, InRangeButWaitingForDriving, ConnectPending, Connected,
 * TimedOutButWaitingForDriving or ConnectedButOutOfRange, Disconnected, and back to Found.
 */
package de.obvitix.mobile.android.spedionapp.service.trailer.tag;

import statemap.FSMContext;
import statemap.State;
import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

@SuppressWarnings("all")
public class BluetoothTrailerTagStateMachine extends FSMContext
{
    /**
     * FSMContext is Serializable, so a fixed UID keeps the serialized form readable across
     * recompiles; the owner is transient and is not part of that form.
     */
    private static final long serialVersionUID = 1L;
    // ---------------------------------------------------------------
    // Member methods.
    // ---------------------------------------------------------------

    public BluetoothTrailerTagStateMachine(BluetoothTrailerTag owner)
    {
        // The machine starts in Found, but this does not run Found's entry, so no timeout is armed
        // until enterStartState is called.
        this(owner, BluetoothTrailerTagStateMachineMap.Found);
    }

    public BluetoothTrailerTagStateMachine(BluetoothTrailerTag owner, BluetoothTrailerTagState state)
    {
        // FSMContext stores the initial state in _state, which getState reads and setState and
        // clearState replace.
        super(state);
        _owner = owner;
    }

    /**
     * Call this once after construction so that Found's entry arms its 60000 timeout; calling it
     * again simply re-arms the timeout of whatever state is current.
     */
    public synchronized void enterStartState()
    {
        getState().entry(this);

        return;
    }

    public BluetoothTrailerTagState getState()
    {
        State state = _state;
        // _state is null only while a handler has called clearState around an owner callback, so
        // an event that re-enters the machine during such a callback fails here with
        // StateUndefinedException.
        if (state == null)
        {
            throw(new StateUndefinedException());
        }

        return((BluetoothTrailerTagState) state);
    }

    /**
     * All event methods synchronize on the context, so events from several threads are handled one
     * at a time and each exit, setState, entry sequence completes before the next event starts.
     */
    public synchronized void onDriving()
    {
        // The event name is kept only while it is being dispatched, so that Default can name it in
        // its exception message; afterwards it goes back to "".
        _transition = "onDriving";
        getState().onDriving(this);
        _transition = "";

        return;
    }

    public synchronized void onFailedTrailerIdentification()
    {
        _transition = "onFailedTrailerIdentification";
        getState().onFailedTrailerIdentification(this);
        _transition = "";

        return;
    }

    public synchronized void onSuccessfulTrailerIdentification()
    {
        _transition = "onSuccessfulTrailerIdentification";
        getState().onSuccessfulTrailerIdentification(this);
        _transition = "";

        return;
    }

    public synchronized void onTrailerIdentificationUnkown()
    {
        _transition = "onTrailerIdentificationUnkown";
        getState().onTrailerIdentificationUnkown(this);
        _transition = "";

        return;
    }

    /**
     * Every concrete state overrides onUpdate, so this event never reaches Default's exception,
     * unlike events that the Default state class ignores.
     */
    public synchronized void onUpdate()
    {
        _transition = "onUpdate";
        getState().onUpdate(this);
        _transition = "";

        return;
    }

    public void setOwner(BluetoothTrailerTag owner)
    {
        // The owner is transient, so after deserialization it is null until this is called;
        // rejecting null here keeps the states' getOwner() calls from failing later with a bare
        // NullPointerException.
        if (owner == null)
        {
            throw(new NullPointerException("null owner"));
        }

        _owner = owner;
    }

    public synchronized void timeout()
    {
        _transition = "timeout";
        getState().timeout(this);
        _transition = "";

        return;
    }

    /**
     * States reach all per-tag data through this method, because the state objects themselves are
     * shared singletons.
     */
    protected BluetoothTrailerTag getOwner()
    {
        return(_owner);
    }
    // ---------------------------------------------------------------
    // Inner classes.
    // ---------------------------------------------------------------

    public abstract static class BluetoothTrailerTagState extends statemap.State
    {
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        protected BluetoothTrailerTagState(String name, int id)
        {
            // The name and id passed here are what getName() reports, for example
            // "BluetoothTrailerTagStateMachineMap.Found" with id 0.
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        protected void Default(BluetoothTrailerTagStateMachine context)
        {
            // Fallback for an event that a state does not handle; the message carries the state
            // name and the event, such as "State: <state name>, Transition: onUpdate" for a state
            // without an onUpdate override.
            throw(new statemap.TransitionUndefinedException("State: " + context.getState().getName() + ", Transition: " + context.getTransition()));
        }

        /**
         * Entry and exit do nothing by default, so states that arm no timer, such as Disconnected,
         * need not override them.
         */
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            return;
        }

        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            return;
        }

        /**
         * Each event falls through to Default unless a subclass overrides it; the Default state
         * class overrides every event here except onUpdate.
         */
        protected void onDriving(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }

        protected void onFailedTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }

        protected void onSuccessfulTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }

        protected void onTrailerIdentificationUnkown(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }

        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }

        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            Default(context);

            return;
        }
    }
    // ---------------------------------------------------------------
    // Member data.
    // ---------------------------------------------------------------

    transient private BluetoothTrailerTag _owner;

    /**
     * Holds one shared instance per state, with ids 0 to 7; because every machine uses the same
     * objects, states must keep no per-tag fields and must use context.getOwner() instead.
     */
    abstract static class BluetoothTrailerTagStateMachineMap
    {
        // -----------------------------------------------------------
        // Member data.
        // -----------------------------------------------------------

        public static final BluetoothTrailerTagStateMachineMap_Found Found = new BluetoothTrailerTagStateMachineMap_Found("BluetoothTrailerTagStateMachineMap.Found", 0);
        public static final BluetoothTrailerTagStateMachineMap_InRangeButWaitingForDriving InRangeButWaitingForDriving = new BluetoothTrailerTagStateMachineMap_InRangeButWaitingForDriving("BluetoothTrailerTagStateMachineMap.InRangeButWaitingForDriving",
                1);
        public static final BluetoothTrailerTagStateMachineMap_ConnectPending ConnectPending = new BluetoothTrailerTagStateMachineMap_ConnectPending("BluetoothTrailerTagStateMachineMap.ConnectPending", 2);
        public static final BluetoothTrailerTagStateMachineMap_IdentificationTagIsUnkown IdentificationTagIsUnkown = new BluetoothTrailerTagStateMachineMap_IdentificationTagIsUnkown("BluetoothTrailerTagStateMachineMap.IdentificationTagIsUnkown",
                3);
        public static final BluetoothTrailerTagStateMachineMap_Connected Connected = new BluetoothTrailerTagStateMachineMap_Connected("BluetoothTrailerTagStateMachineMap.Connected", 4);
        public static final BluetoothTrailerTagStateMachineMap_TimedOutButWaitingForDriving TimedOutButWaitingForDriving = new BluetoothTrailerTagStateMachineMap_TimedOutButWaitingForDriving(
                "BluetoothTrailerTagStateMachineMap.TimedOutButWaitingForDriving", 5);
        public static final BluetoothTrailerTagStateMachineMap_ConnectedButOutOfRange ConnectedButOutOfRange = new BluetoothTrailerTagStateMachineMap_ConnectedButOutOfRange("BluetoothTrailerTagStateMachineMap.ConnectedButOutOfRange",
                6);
        public static final BluetoothTrailerTagStateMachineMap_Disconnected Disconnected = new BluetoothTrailerTagStateMachineMap_Disconnected("BluetoothTrailerTagStateMachineMap.Disconnected", 7);
    }

    /**
     * Tag is bound. Each in-range update pushes the timer back, so timeout fires only after half
     * the disconnect duration passes without an in-range update.
     */
    static final class BluetoothTrailerTagStateMachineMap_Connected extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_Connected(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Set the connected timeout.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            // The timer is half the owner's disconnect duration; for example, 30000 gives 15000.
            owner.setTimeout(owner.getDurationForDisconnect() / 2);

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            BluetoothTrailerTag owner = context.getOwner();

            // An out-of-range update runs exit, which stops this state's timer, before
            // ConnectedButOutOfRange arms the full duration.
            if(!owner.isWithinDistanceBoundsAlreadyConnected())
            {
                // ----------------------------------------------------
                // The tag is out of range.
                // ----------------------------------------------------
                context.getState().exit(context);
                context.setState(BluetoothTrailerTagStateMachineMap.ConnectedButOutOfRange);
                context.getState().entry(context);
            }
            else
            {
                // ----------------------------------------------------
                // Reset our timeout.
                // ----------------------------------------------------
                BluetoothTrailerTagState state = context.getState();
                // The state is cleared while the owner re-arms the timer, so a re-entrant event
                // fails instead of acting on Connected; the finally block restores Connected even
                // if setTimeout throws, and neither exit nor entry runs.
                context.clearState();
    
                try
                {
                    owner.setTimeout(owner.getDurationForDisconnect() / 2);
                }
                finally
                {
                    context.setState(state);
                }
            }

            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Stay connected but wait for driving before
            // disconnecting.
            // --------------------------------------------------------
            context.getState().exit(context);
            // Moving to TimedOutButWaitingForDriving stops the timer in exit, and the new state
            // arms none, so only updates or driving events can move on from it.
            context.setState(BluetoothTrailerTagStateMachineMap.TimedOutButWaitingForDriving);
            context.getState().entry(context);

            return;
        }
    }

    /**
     * Tag was bound but was reported out of range; it returns to Connected on an in-range update
     * or disconnects when the full disconnect duration runs out.
     */
    private static final class BluetoothTrailerTagStateMachineMap_ConnectedButOutOfRange extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_ConnectedButOutOfRange(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Set the disconnect timeout.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            // The full duration is twice the time Connected waits; for example, with 30000
            // Connected waits 15000 and this state waits 30000. Out-of-range updates do not re-arm
            // it, so the countdown runs from entry.
            owner.setTimeout(owner.getDurationForDisconnect());

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // The tag just returns to range. Return to the connected
            // state.
            // --------------------------------------------------------
            if(context.getOwner().isWithinDistanceBoundsAlreadyConnected())
            {
                context.getState().exit(context);
                // Back in range: exit stops the disconnect timer and Connected's entry arms half
                // the duration again.
                context.setState(BluetoothTrailerTagStateMachineMap.Connected);
                context.getState().entry(context);
            }

            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // The tag is out of range for too long. Disconnect.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            context.getState().exit(context);
            // With the state cleared, onDisconnected cannot feed events back into this machine;
            // the finally block ensures the machine reaches Disconnected even if the callback
            // throws.
            context.clearState();

            try
            {
                owner.onDisconnected();
            }
            finally
            {
                context.setState(BluetoothTrailerTagStateMachineMap.Disconnected);
                context.getState().entry(context);
            }

            return;
        }
    }

    /**
     * Waits for the result of trailer identification after the owner was told to connect, with a
     * fixed 60000 timeout armed on entry.
     */
    private static final class BluetoothTrailerTagStateMachineMap_ConnectPending extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_ConnectPending(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Set the identification timeout.
            // --------------------------------------------------------
            context.getOwner().setTimeout(60000);

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onFailedTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Failed to connect - go back to idle.
            // --------------------------------------------------------
            context.getState().exit(context);
            // A failed identification goes back to Found, whose entry arms a fresh 60000 timeout,
            // so the scan conditions must be met again before the next attempt.
            context.setState(BluetoothTrailerTagStateMachineMap.Found);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void onSuccessfulTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // The trailer was identified. The tag is connected.
            // --------------------------------------------------------
            context.getState().exit(context);
            // A successful identification binds the tag; Connected's entry arms half the
            // disconnect duration.
            context.setState(BluetoothTrailerTagStateMachineMap.Connected);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void onTrailerIdentificationUnkown(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // The tag is unknown. Wait before trying again.
            // --------------------------------------------------------
            context.getState().exit(context);
            // An unknown tag moves to the long wait state instead of Found, so the machine does
            // not retry right away.
            context.setState(BluetoothTrailerTagStateMachineMap.IdentificationTagIsUnkown);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // We timed out trying to connect. Try again.
            // --------------------------------------------------------
            context.getState().exit(context);
            // With no identification result in time, the machine restarts from Found just as it
            // does after a failure.
            context.setState(BluetoothTrailerTagStateMachineMap.Found);
            context.getState().entry(context);

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // Updates are ignored while identification is pending; only the identification results
            // or the timeout leave this state.
            return;
        }
    }

    /**
     * Initial idle state. It arms a 60000 timeout on entry but ignores that timeout, so it is left
     * only through an update that meets the scan, age and distance conditions.
     */
    private static final class BluetoothTrailerTagStateMachineMap_Found extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_Found(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Set the connect timeout.
            // --------------------------------------------------------
            context.getOwner().setTimeout(60000);

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Let's connect.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();

            // All three must hold, and they are checked in this order with short-circuit
            // evaluation; for example, with 9 scans the later checks are not called and the
            // machine stays in Found.
            if(owner.getNrOfScans() >= 10 && owner.isFirstTimestampOldEnough() && owner.isWithinConnectDistanceBounds())
            {
                context.getState().exit(context);
                context.setState(BluetoothTrailerTagStateMachineMap.InRangeButWaitingForDriving);
                context.getState().entry(context);
            }

            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // Found's timeout is deliberately a no-op, so the timer armed on entry expires without
            // changing the state.
            return;
        }
    }

    /**
     * Base for all concrete states: it silently ignores every event except onUpdate. Entry and
     * exit stay no-ops from BluetoothTrailerTagState, so a subclass overrides only what it reacts
     * to.
     */
    protected static class BluetoothTrailerTagStateMachineMap_Default extends BluetoothTrailerTagState
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        protected BluetoothTrailerTagStateMachineMap_Default(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void onDriving(BluetoothTrailerTagStateMachine context)
        {
            // Driving events are ignored in every state except TimedOutButWaitingForDriving;
            // InRangeButWaitingForDriving checks driving through updates instead.
            return;
        }

        @Override
        protected void onFailedTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            return;
        }

        @Override
        protected void onSuccessfulTrailerIdentification(BluetoothTrailerTagStateMachine context)
        {
            return;
        }

        @Override
        protected void onTrailerIdentificationUnkown(BluetoothTrailerTagStateMachine context)
        {
            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            return;
        }
    }

    /**
     * Terminal state after a disconnect. It has no timer, and every other event is ignored.
     */
    private static final class BluetoothTrailerTagStateMachineMap_Disconnected extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_Disconnected(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // The trailer tag is back within range. Let's connect
            // again.
            // --------------------------------------------------------
            context.getState().exit(context);
            // Any update at all restarts the cycle from Found, which re-arms 60000 and checks the
            // scan conditions again.
            context.setState(BluetoothTrailerTagStateMachineMap.Found);
            context.getState().entry(context);

            return;
        }
    }

    /**
     * Entered when identification reports an unknown tag. It arms 600000, ten times Found's 60000,
     * and ignores everything except that timeout.
     */
    private static final class BluetoothTrailerTagStateMachineMap_IdentificationTagIsUnkown extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_IdentificationTagIsUnkown(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Set the waiting timeout.
            // --------------------------------------------------------
            context.getOwner().setTimeout(600000);

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Stay in this state until timeout.
            // --------------------------------------------------------
            return;
        }

        /**
         * A repeated unknown report does not re-arm the timer, so the wait still counts from the
         * first report.
         */
        @Override
        protected void onTrailerIdentificationUnkown(BluetoothTrailerTagStateMachine context)
        {
           // --------------------------------------------------------
           // Stay in this state until timeout.
           // --------------------------------------------------------
            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Simply reset this state machine.
            // --------------------------------------------------------
            context.getState().exit(context);
            // After the wait, the machine starts over from Found and must meet the scan conditions
            // again.
            context.setState(BluetoothTrailerTagStateMachineMap.Found);
            context.getState().entry(context);

            return;
        }
    }

    /**
     * Tag is close enough, and the machine now waits for driving. Each update that is not yet
     * driving long enough re-arms the timer, so timeout fires only when updates stop arriving.
     */
    private static final class BluetoothTrailerTagStateMachineMap_InRangeButWaitingForDriving extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_InRangeButWaitingForDriving(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Reset the driving timestamp and set the timeout.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            // The driving timestamp is reset first so that isDrivingLongEnoughForConnect measures
            // driving from the moment this state was entered.
            owner.resetDrivingTimestamp();
            owner.setTimeout(owner.getTimeoutForWaitingForDrivingConnect());

            return;
        }

        @Override
        protected void exit(BluetoothTrailerTagStateMachine context)
        {
            context.getOwner().stopTimeout();

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Connect once we have been driving long enough.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            // Driving is checked only on updates; onDriving events are ignored here by the Default
            // state class.
            if(owner.isDrivingLongEnoughForConnect())
            {
                // ----------------------------------------------------
                // We have been driving long enough. Connect the tag.
                // ----------------------------------------------------
                context.getState().exit(context);
                // Exit has already stopped the timer; with the state cleared, onConnected cannot
                // re-enter the machine, and the finally block moves to ConnectPending, arming the
                // 60000 identification timeout even if the callback throws.
                context.clearState();

                try
                {
                    owner.onConnected();
                }
                finally
                {
                    context.setState(BluetoothTrailerTagStateMachineMap.ConnectPending);
                    context.getState().entry(context);
                }
            }
            else
            {
                // ----------------------------------------------------
                // Reset our timeout.
                // ----------------------------------------------------
                BluetoothTrailerTagState state = context.getState();
                // Same pattern as Connected: clear, re-arm, then restore the same state without
                // running exit or entry.
                context.clearState();
    
                try
                {
                    owner.setTimeout(owner.getTimeoutForWaitingForDrivingConnect());
                }
                finally
                {
                    context.setState(state);
                }
            }

            return;
        }

        @Override
        protected void timeout(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // One of the requirements for successful binding was not
            // met before timeout. Simply reset this state machine.
            // --------------------------------------------------------
            context.getState().exit(context);
            // If no update arrives within the waiting timeout, the machine returns to Found and
            // must requalify through the scan conditions.
            context.setState(BluetoothTrailerTagStateMachineMap.Found);
            context.getState().entry(context);

            return;
        }
    }

    /**
     * Connected state whose timer expired. It arms no timer, resets the driving timestamp on
     * entry, and waits for either a driving event or an update.
     */
    private static final class BluetoothTrailerTagStateMachineMap_TimedOutButWaitingForDriving extends BluetoothTrailerTagStateMachineMap_Default
    {
        private static final long serialVersionUID = 1L;
        // -----------------------------------------------------------
        // Constructors.
        // -----------------------------------------------------------

        private BluetoothTrailerTagStateMachineMap_TimedOutButWaitingForDriving(String name, int id)
        {
            super(name, id);

            return;
        }
        // -----------------------------------------------------------
        // Member methods.
        // -----------------------------------------------------------

        @Override
        protected void entry(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // We need to drive long enough before we can disconnect.
            // --------------------------------------------------------
            context.getOwner().resetDrivingTimestamp();

            return;
        }

        @Override
        protected void onDriving(BluetoothTrailerTagStateMachine context)
        {
            // --------------------------------------------------------
            // Disconnect the tag after we have been driving for awhile.
            // --------------------------------------------------------
            BluetoothTrailerTag owner = context.getOwner();
            // Disconnects only after driving long enough, measured from this state's entry because
            // entry reset the timestamp.
            if(owner.isDrivingLongEnoughForDisconnect())
            {
                context.getState().exit(context);
                context.clearState();

                try
                {
                    // onDisconnected runs with the state cleared; the finally block guarantees the
                    // move to Disconnected even if it throws.
                    owner.onDisconnected();
                }
                finally
                {
                    context.setState(BluetoothTrailerTagStateMachineMap.Disconnected);
                    context.getState().entry(context);
                }

                return;
            }

            // Driving that is not yet long enough falls through to the Default state class, where
            // it is ignored.
            super.onDriving(context);

            return;
        }

        @Override
        protected void onUpdate(BluetoothTrailerTagStateMachine context)
        {
            BluetoothTrailerTag owner = context.getOwner();
            // --------------------------------------------------------
            // The tag enters back into range. Return to the connected
            // state.
            // --------------------------------------------------------
            if(owner.isWithinDistanceBoundsAlreadyConnected())
            {
                // In range again: Connected's entry re-arms half the disconnect duration.
                context.getState().exit(context);
                context.setState(BluetoothTrailerTagStateMachineMap.Connected);
                context.getState().entry(context);
            }
            else if(!owner.isWithinDistanceBoundsAlreadyConnected())
            {
                // ----------------------------------------------------
                // The tag is out of range.
                // ----------------------------------------------------
                context.getState().exit(context);
                // Out of range: the move to ConnectedButOutOfRange starts the full disconnect
                // countdown.
                context.setState(BluetoothTrailerTagStateMachineMap.ConnectedButOutOfRange);
                context.getState().entry(context);
            }
            else
            {
                super.onUpdate(context);
            }

            return;
        }
    }
}
