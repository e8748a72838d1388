/*
 * Runs a remote download cycle as a finite-state machine built on the statemap library. Each
 * public event method records the event name and passes the event to the current state object.
 * That state's handler calls back into the DtcoRemoteDownloadManager owner and picks the next
 * state. The usual path is Started, WaitToDoTask, the roaming, midnight, Bluetooth and internet
 * checks, Session, optionally Authentication, a download state, SendFile, FinishTask, then Started
 * again. Failures pass through an error state that waits on a timer first. The state objects are
 * shared static singletons without fields, so all per-run data lives in the owner.
 */
package de.obvitix.mobile.android.spedionapp.service.dtoc;

import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteAuthenticationFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.RemoteAuthenticationOkDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionFailureDtcoStateEvent;
import de.obvitix.mobile.android.spedionapp.service.dtoc.events.SessionOkDtcoStateEvent;

import statemap.StateUndefinedException;
import statemap.TransitionUndefinedException;

/**
 * The context that holds the current state and the owner, and turns public calls into state
 * handler calls; each event method is synchronized, so events on one machine are handled one at a
 * time, and a handler that raises another event on the same thread re-enters the lock.
 */
public class DtcoRemoteDownloadStateMachine extends statemap.FSMContext {
    /**
     * Starts in Stopped, whose entry does nothing, so nothing runs until start() is called; the
     * machine only moves on from Stopped on start or stop.
     */
    public DtcoRemoteDownloadStateMachine(final DtcoRemoteDownloadManager owner)
    {
        this(owner, DtcoRemoteDownloadStateMachineMap.Stopped);
    }

    /**
     * Lets a caller pick another initial state; in that case calling enterStartState() is what
     * runs that state's entry actions, because the superclass constructor only stores the state.
     */
    public DtcoRemoteDownloadStateMachine(final DtcoRemoteDownloadManager owner, final DtcoRemoteDownloadManagerState initState)
    {
        // The statemap FSMContext keeps the current state; getState and setState/clearState below
        // read and change it.
        super(initState);

        // Stored without a null check; the states reach the owner through getOwner() on every
        // action.
        _owner = owner;
    }

    /**
     * Every event method follows this pattern: store the event name in _transition, dispatch to
     * the current state, then clear it on return. Default() reads the stored name through
     * getTransition() to build its exception message. Only the Authentication state acts on this
     * event; it goes to Error, and every other state ignores it.
     */
    public synchronized void authenticationFailure()
    {
        _transition = "authenticationFailure";
        getState().authenticationFailure(this);
        _transition = "";
        return;
    }

    /**
     * Only Authentication acts on this event: it notifies listeners and moves to Download.
     * Elsewhere the inherited no-op ignores it.
     */
    public synchronized void authenticationWasSuccessful()
    {
        _transition = "authenticationWasSuccessful";
        getState().authenticationWasSuccessful(this);
        _transition = "";
        return;
    }

    /**
     * Only BluetoothConnectionCheck handles this event. It chooses Session or
     * InternetConnectionCheck depending on the owner's download session flag.
     */
    public synchronized void connectedToBluetooth()
    {
        _transition = "connectedToBluetooth";
        getState().connectedToBluetooth(this);
        _transition = "";
        return;
    }

    /**
     * Only InternetConnectionCheck handles this event, moving on to Session.
     */
    public synchronized void connectedToInternet()
    {
        _transition = "connectedToInternet";
        getState().connectedToInternet(this);
        _transition = "";
        return;
    }

    /**
     * Only WaitToDoTask reacts to this event, moving to RoamingCheck; all other states ignore it.
     */
    public synchronized void doTask()
    {
        _transition = "doTask";
        getState().doTask(this);
        _transition = "";
        return;
    }

    /**
     * Handled in RoamingCheck (on to MidnightCheck) and MidnightCheck (on to
     * BluetoothConnectionCheck). No other state overrides it, so in any other state Default()
     * throws TransitionUndefinedException, for example with "State:
     * DtcoRemoteDownloadStateMachineMap.Started, Transition: downloadAllowed".
     */
    public synchronized void downloadAllowed()
    {
        _transition = "downloadAllowed";
        getState().downloadAllowed(this);
        _transition = "";
        return;
    }

    /**
     * Each of the three download states sends this event to Error after setting a description that
     * names the current block counter; other states ignore it.
     */
    public synchronized void downloadFailure()
    {
        _transition = "downloadFailure";
        getState().downloadFailure(this);
        _transition = "";
        return;
    }

    /**
     * The three download states send this event to NoCardInSlotError, with the card slot named in
     * the description.
     */
    public synchronized void downloadFailureNoCardInSlot()
    {
        _transition = "downloadFailureNoCardInSlot";
        getState().downloadFailureNoCardInSlot(this);
        _transition = "";
        return;
    }

    /**
     * Like downloadAllowed, this is only defined in RoamingCheck and MidnightCheck, where it
     * returns to Started; any other state throws TransitionUndefinedException.
     */
    public synchronized void downloadNotAllowed()
    {
        _transition = "downloadNotAllowed";
        getState().downloadNotAllowed(this);
        _transition = "";
        return;
    }

    /**
     * Download and the previous-authentication download go on to SendFile; state 11 goes to
     * FinishedStoneridgeCloseAuthBug instead; elsewhere the event is ignored.
     */
    public synchronized void downloadWasSuccessful()
    {
        _transition = "downloadWasSuccessful";
        getState().downloadWasSuccessful(this);
        _transition = "";
        return;
    }

    /**
     * Runs the current state's entry without setting a transition name. With the default Stopped
     * start this does nothing, because Stopped has no entry override.
     */
    public synchronized void enterStartState()
    {
        getState().entry(this);
    }

    /**
     * Throws StateUndefinedException while the state is cleared, which is the window during
     * transition actions between clearState() and setState(); any event raised from inside such an
     * action fails here.
     */
    public DtcoRemoteDownloadManagerState getState()
    {
        if (_state == null)
            throw (new StateUndefinedException());
        return ((DtcoRemoteDownloadManagerState) _state);
    }

    /**
     * Started fetches the next task and moves to WaitToDoTask; WaitToDoTask drops the new task and
     * goes back to Started; all other states ignore it.
     */
    public synchronized void newTaskAvailable()
    {
        _transition = "newTaskAvailable";
        getState().newTaskAvailable(this);
        _transition = "";
        return;
    }

    /**
     * Only BluetoothConnectionCheck handles this event; it goes to Error with a description.
     */
    public synchronized void notConnectedToBluetooth()
    {
        _transition = "notConnectedToBluetooth";
        getState().notConnectedToBluetooth(this);
        _transition = "";
        return;
    }

    /**
     * Only InternetConnectionCheck handles this event; it goes to Error with a description.
     */
    public synchronized void notConnectedToInternet()
    {
        _transition = "notConnectedToInternet";
        getState().notConnectedToInternet(this);
        _transition = "";
        return;
    }

    /**
     * In the three download states this restarts the download timeout without leaving the state;
     * in all other states it is ignored.
     */
    public synchronized void onBlockReceived()
    {
        _transition = "onBlockReceived";
        getState().onBlockReceived(this);
        _transition = "";
        return;
    }

    /**
     * Only SendFile handles this event, moving to Error.
     */
    public synchronized void sendFailure()
    {
        _transition = "sendFailure";
        getState().sendFailure(this);
        _transition = "";
        return;
    }

    /**
     * Only SendFile handles this event, moving to FinishTask.
     */
    public synchronized void sendWasSuccessful()
    {
        _transition = "sendWasSuccessful";
        getState().sendWasSuccessful(this);
        _transition = "";
        return;
    }

    /**
     * Only Session handles this event, moving to Error after notifying listeners.
     */
    public synchronized void sessionOpenFailure()
    {
        _transition = "sessionOpenFailure";
        getState().sessionOpenFailure(this);
        _transition = "";
        return;
    }

    /**
     * Only Session handles this event; it picks one of three next states from the owner's flags.
     */
    public synchronized void sessionOpenWasSuccessful()
    {
        _transition = "sessionOpenWasSuccessful";
        getState().sessionOpenWasSuccessful(this);
        _transition = "";
        return;
    }

    /**
     * Unlike the constructor, this rejects a null owner with NullPointerException. It is not
     * synchronized, so swapping owners while an event is being handled is not guarded by the event
     * lock.
     */
    public void setOwner(final DtcoRemoteDownloadManager owner)
    {
        if (owner == null)
        {
            throw(
            new NullPointerException(
                "null owner"));
        }

        _owner = owner;
        return;
    }

    /**
     * Only Stopped acts on start, by entering Started; every other state ignores it, so calling
     * start twice does not restart a running cycle.
     */
    public synchronized void start()
    {
        _transition = "start";
        getState().start(this);
        _transition = "";
        return;
    }

    /**
     * Every state inherits the same stop handler from the default state class, so stop always ends
     * in Stopped. Called while already Stopped, it exits and re-enters Stopped, and both of those
     * steps do nothing.
     */
    public synchronized void stop()
    {
        _transition = "stop";
        getState().stop(this);
        _transition = "";
        return;
    }

    /**
     * Only FinishTask handles this event, returning to Started for the next task check.
     */
    public synchronized void taskFinished()
    {
        _transition = "taskFinished";
        getState().taskFinished(this);
        _transition = "";
        return;
    }

    /**
     * States that armed a timer act on expiry: the error-type states return to Started, and the
     * session, authentication and download states go to Error. The other states ignore it.
     */
    public synchronized void timeoutTimerExpired()
    {
        _transition = "timeoutTimerExpired";
        getState().timeoutTimerExpired(this);
        _transition = "";
        return;
    }

    /**
     * Used by the state handlers to reach the owner's actions; it returns null if the machine was
     * built with a null owner or deserialized and not yet given one.
     */
    protected DtcoRemoteDownloadManager getOwner()
    {
        return (_owner);
    }

    // Shared state instances of the remote download map.
    abstract static class DtcoRemoteDownloadStateMachineMap
    {
        /**
         * Each state is one shared instance, registered with its printed name and a distinct id
         * from 0 to 16. Because they hold no per-machine data, the same objects serve every
         * machine instance.
         */
        public final static DtcoRemoteDownloadStateMachineMap_Stopped Stopped =
            new DtcoRemoteDownloadStateMachineMap_Stopped("DtcoRemoteDownloadStateMachineMap.Stopped", 0);
        public final static DtcoRemoteDownloadStateMachineMap_Started Started =
            new DtcoRemoteDownloadStateMachineMap_Started("DtcoRemoteDownloadStateMachineMap.Started", 1);
        public final static DtcoRemoteDownloadStateMachineMap_WaitToDoTask WaitToDoTask =
            new DtcoRemoteDownloadStateMachineMap_WaitToDoTask("DtcoRemoteDownloadStateMachineMap.WaitToDoTask", 2);
        public final static DtcoRemoteDownloadStateMachineMap_RoamingCheck RoamingCheck =
            new DtcoRemoteDownloadStateMachineMap_RoamingCheck("DtcoRemoteDownloadStateMachineMap.RoamingCheck", 3);
        public final static DtcoRemoteDownloadStateMachineMap_MidnightCheck MidnightCheck =
            new DtcoRemoteDownloadStateMachineMap_MidnightCheck("DtcoRemoteDownloadStateMachineMap.MidnightCheck", 4);
        public final static DtcoRemoteDownloadStateMachineMap_BluetoothConnectionCheck BluetoothConnectionCheck =
            new DtcoRemoteDownloadStateMachineMap_BluetoothConnectionCheck("DtcoRemoteDownloadStateMachineMap.BluetoothConnectionCheck", 5);
        public final static DtcoRemoteDownloadStateMachineMap_InternetConnectionCheck InternetConnectionCheck =
            new DtcoRemoteDownloadStateMachineMap_InternetConnectionCheck("DtcoRemoteDownloadStateMachineMap.InternetConnectionCheck", 6);
        public final static DtcoRemoteDownloadStateMachineMap_Session Session =
            new DtcoRemoteDownloadStateMachineMap_Session("DtcoRemoteDownloadStateMachineMap.Session", 7);
        public final static DtcoRemoteDownloadStateMachineMap_Authentication Authentication =
            new DtcoRemoteDownloadStateMachineMap_Authentication("DtcoRemoteDownloadStateMachineMap.Authentication", 8);
        public final static DtcoRemoteDownloadStateMachineMap_Download Download =
            new DtcoRemoteDownloadStateMachineMap_Download("DtcoRemoteDownloadStateMachineMap.Download", 9);
        public final static DtcoRemoteDownloadStateMachineMap_DownloadWithPreviousAuthentication DownloadWithPreviousAuthentication =
            new DtcoRemoteDownloadStateMachineMap_DownloadWithPreviousAuthentication("DtcoRemoteDownloadStateMachineMap.DownloadWithPreviousAuthentication", 10);
        public final static DtcoRemoteDownloadStateMachineMap_DownloadForStoneridgeCloseAuthBug DownloadForStoneridgeCloseAuthBug =
            new DtcoRemoteDownloadStateMachineMap_DownloadForStoneridgeCloseAuthBug("DtcoRemoteDownloadStateMachineMap.DownloadForStoneridgeCloseAuthBug", 11);
        public final static DtcoRemoteDownloadStateMachineMap_SendFile SendFile =
            new DtcoRemoteDownloadStateMachineMap_SendFile("DtcoRemoteDownloadStateMachineMap.SendFile", 12);
        public final static DtcoRemoteDownloadStateMachineMap_FinishTask FinishTask =
            new DtcoRemoteDownloadStateMachineMap_FinishTask("DtcoRemoteDownloadStateMachineMap.FinishTask", 13);
        public final static DtcoRemoteDownloadStateMachineMap_Error Error =
            new DtcoRemoteDownloadStateMachineMap_Error("DtcoRemoteDownloadStateMachineMap.Error", 14);
        public final static DtcoRemoteDownloadStateMachineMap_FinishedStoneridgeCloseAuthBug FinishedStoneridgeCloseAuthBug =
            new DtcoRemoteDownloadStateMachineMap_FinishedStoneridgeCloseAuthBug("DtcoRemoteDownloadStateMachineMap.FinishedStoneridgeCloseAuthBug", 15);
        public final static DtcoRemoteDownloadStateMachineMap_NoCardInSlotError NoCardInSlotError =
            new DtcoRemoteDownloadStateMachineMap_NoCardInSlotError("DtcoRemoteDownloadStateMachineMap.NoCardInSlotError", 16);
    }

    /**
     * The idle state: its entry does nothing, it ignores every event except start and stop, and it
     * is the only state that handles start.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Stopped
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Stopped(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * A plain transition without actions, so the state is never cleared: exit Stopped, set
         * Started, then run Started's entry, which begins the task check.
         */
        protected void start(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The base of all states. Each event handler falls through to Default(), which throws, and
     * entry and exit do nothing. The concrete states inherit from the default state class below,
     * which turns most of these into no-ops.
     */
    public abstract static class DtcoRemoteDownloadManagerState
        extends statemap.State
    {
        protected DtcoRemoteDownloadManagerState(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Builds the message from the current state name and the event name that the context
         * method stored just before dispatching.
         */
        protected void Default(final DtcoRemoteDownloadStateMachine context)
        {
            throw (
                    new TransitionUndefinedException(
                            "State: " +
                                    context.getState().getName() +
                                    ", Transition: " +
                                    context.getTransition()));
        }

        /**
         * Each base event handler only calls Default(). The default state class overrides all of
         * them except downloadAllowed and downloadNotAllowed, so those two are the only base
         * versions that can still run.
         */
        protected void authenticationFailure(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void authenticationWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void connectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void connectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void doTask(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        /**
         * This base version is what every state other than RoamingCheck and MidnightCheck runs for
         * downloadAllowed, so the event throws there.
         */
        protected void downloadAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void downloadFailure(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void downloadFailureNoCardInSlot(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void downloadNotAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void downloadWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        /**
         * No concrete state overrides exit, so every exit call in the transitions below currently
         * does nothing; they are kept so each transition runs in the order exit, set, entry.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void exit(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void newTaskAvailable(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void notConnectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void notConnectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void onBlockReceived(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void sendFailure(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void sendWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void sessionOpenFailure(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void sessionOpenWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void start(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void stop(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void taskFinished(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            Default(context);
            return;
        }

    }

    /**
     * Entered from a download state when no card is in the slot; it tears down, logs, then waits
     * on the error timer before returning to Started.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_NoCardInSlotError
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_NoCardInSlotError(final String name, final int id)
        {
            super(name, id);

            return;
        }

        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            // The order of the owner calls matters: the no-card handling and session teardown run
            // before the generic error task and the log entry, and the wait timer starts last. The
            // retry delay is measured from the end of cleanup.
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.doNoCardInSlotTask();
            owner.terminateSession();
            owner.doErrorTask();
            owner.writeLogEntry();
            owner.startTimeoutTimer(owner.getOnErrorWaitTime());

            return;
        }

        /**
         * When the error wait ends, control returns to Started, whose entry clears the timer and
         * checks for tasks again.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Entered only after the state 11 download finishes. It closes both the session and the
     * authentication, then follows the same error wait as Error before going back to Started.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_FinishedStoneridgeCloseAuthBug
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_FinishedStoneridgeCloseAuthBug(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * terminateSessionAndAuth replaces the connection teardown used by Error; the rest matches
         * the error path, ending in the onErrorWaitTime timer.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.terminateSessionAndAuth();
            owner.doErrorTask();
            owner.writeLogEntry();
            owner.startTimeoutTimer(owner.getOnErrorWaitTime());

            return;
        }

        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The common failure sink for the check, session, authentication, download and send states. It
     * holds the machine until the error wait timer fires.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Error
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Error(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * The connection is terminated before the error task runs and the log entry is written, so
         * the log sees the final error description set by the transition that led here. The timer
         * then starts the retry delay.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.terminateDtcoConnection();
            owner.doErrorTask();
            owner.writeLogEntry();
            owner.startTimeoutTimer(owner.getOnErrorWaitTime());

            return;
        }

        /**
         * The only way out apart from stop: after the wait the cycle starts over at Started.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
            context.getState().entry(context);

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Waits for the owner to report that the finishing work is done; any timer still running from
     * the download state is ignored here.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_FinishTask
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_FinishTask(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Starts the finishing work, which is expected to end with a taskFinished event.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doFinishTask();
            return;
        }

        /**
         * Returning to Started clears the timer and looks for the next task.
         */
        protected void taskFinished(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
            context.getState().entry(context);
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Uploads the downloaded file. It has no timer of its own, and a leftover download timeout
     * that expires here is ignored by the inherited no-op.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_SendFile
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_SendFile(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * The result comes back as sendWasSuccessful or sendFailure.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doSendFile();
            return;
        }

        /**
         * Transitions that carry actions clear the state first, run the actions in try, and set
         * the target in finally. If setErrorDesc throws, the machine still lands in Error and runs
         * its entry before the exception leaves the event method.
         */
        protected void sendFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("SendFile Failure");
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * Success goes straight to FinishTask; no description is set on this path.
         */
        protected void sendWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.FinishTask);
            context.getState().entry(context);
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * State 11: a download used when the session opened without a download session flag and the
     * owner's second check in sessionOpenWasSuccessful returns true. Every outcome marks that work
     * as done through setStoneridgeCloseAuthBugDone.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_DownloadForStoneridgeCloseAuthBug
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_DownloadForStoneridgeCloseAuthBug(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * The done marker is set first, so a failed attempt still counts as done. The download
         * session flag is then cleared, and the description quotes the block counter; for example,
         * counter 7 gives "Download Failure at Block: 7".
         */
        protected void downloadFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setStoneridgeCloseAuthBugDone();
                owner.setDownloadSessionOpen(false);
                owner.setErrorDesc("Download Failure at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * The session flag is left unchanged on this path, unlike a plain download failure; the
         * description names the slot reported by getDownloadCardSlot.
         */
        protected void downloadFailureNoCardInSlot(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setStoneridgeCloseAuthBugDone();
                owner.setErrorDesc("Download Failure no Card in Slot " + owner.getDownloadCardSlot());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.NoCardInSlotError);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * Even on success this state does not go to SendFile. It records a description and leaves
         * through FinishedStoneridgeCloseAuthBug, which closes session and authentication and
         * waits before restarting.
         */
        protected void downloadWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setStoneridgeCloseAuthBugDone();
                owner.setErrorDesc("Bugfix download was successful");
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.FinishedStoneridgeCloseAuthBug);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * The timer is armed before the download request goes out, so a reply or block arriving
         * during the call already finds it running.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.startTimeoutTimer(owner.getDownloadTimeout());
            owner.doStoneridgeCloseAuthBugDownload();
            return;
        }

        // Restarts the download timeout while staying in this state.
        protected void onBlockReceived(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            // The current state is kept so it can be restored without exit or entry; re-entering
            // would call the download again instead of only restarting the timer.
            final DtcoRemoteDownloadManagerState tempState = context.getState();
            context.clearState();
            try {
                owner.startTimeoutTimer(owner.getDownloadTimeout());
            } finally {
                context.setState(tempState);
            }
            return;
        }

        /**
         * The timeout description includes the block counter at the time of expiry. The session
         * flag is not touched on this path.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setStoneridgeCloseAuthBugDone();
                owner.setErrorDesc("Download timeout at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The download used when an earlier full download left the session flag set: it skips
     * Authentication and calls doDownload with false. On success it keeps the flag as it is.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_DownloadWithPreviousAuthentication
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_DownloadWithPreviousAuthentication(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * A failed download clears the session flag, so the next cycle goes through the internet
         * check and full authentication again.
         */
        protected void downloadFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setDownloadSessionOpen(false);
                owner.setErrorDesc("Download Failure at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * No change to the session flag here; only the slot-specific description and the failure
         * event are sent before NoCardInSlotError.
         */
        protected void downloadFailureNoCardInSlot(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Download Failure no Card in Slot " + owner.getDownloadCardSlot());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.NoCardInSlotError);
                context.getState().entry(context);
            }

            return;
        }

        /**
         * No actions, so no clearState: the flag stays set and the machine moves straight to
         * SendFile.
         */
        protected void downloadWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.SendFile);
            context.getState().entry(context);
            return;
        }

        /**
         * Arms the download timeout, then starts the download with false, the value used when
         * authentication was done in an earlier session.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.startTimeoutTimer(owner.getDownloadTimeout());
            owner.doDownload(false);
            return;
        }

        /**
         * An internal transition: the timeout restarts and the state is put back unchanged, with
         * no exit or entry, so doDownload is not called again. Each block therefore extends the
         * deadline by one full getDownloadTimeout.
         */
        protected void onBlockReceived(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            final DtcoRemoteDownloadManagerState tempState = context.getState();
            context.clearState();
            try {
                owner.startTimeoutTimer(owner.getDownloadTimeout());
            } finally {
                context.setState(tempState);
            }
            return;
        }

        /**
         * Expiry counts as a failure with the block counter in the description, but unlike
         * downloadFailure it leaves the session flag as it is.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Download timeout at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The download that follows a fresh Authentication. It calls doDownload with true, and on
     * success it sets the download session flag that lets later cycles skip authentication.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Download
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Download(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Clears the session flag before recording the block counter, so a later Session opening
         * goes to Authentication rather than reusing the old session.
         */
        protected void downloadFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setDownloadSessionOpen(false);
                owner.setErrorDesc("Download Failure at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * The no-card path keeps the session flag unchanged and hands teardown to
         * NoCardInSlotError.
         */
        protected void downloadFailureNoCardInSlot(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Download Failure no Card in Slot " + owner.getDownloadCardSlot());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.NoCardInSlotError);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Setting the flag to true here is what later sends BluetoothConnectionCheck straight to
         * Session and Session to DownloadWithPreviousAuthentication.
         */
        protected void downloadWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setDownloadSessionOpen(true);
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.SendFile);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Arms the download timeout and starts a download with true, the value that differs from
         * the previous-authentication case.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.startTimeoutTimer(owner.getDownloadTimeout());
            owner.doDownload(true);
            return;
        }

        /**
         * Same internal timer restart as in the other download states: state saved, cleared, timer
         * restarted, state restored, and no exit or entry.
         */
        protected void onBlockReceived(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            final DtcoRemoteDownloadManagerState tempState = context.getState();
            context.clearState();
            try {
                owner.startTimeoutTimer(owner.getDownloadTimeout());
            } finally {
                context.setState(tempState);
            }
            return;
        }

        /**
         * Leaves through Error with the block counter in the description; the session flag is not
         * changed on a timeout.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Download timeout at Block: " + owner.getDownloadBlockCounter());
                owner.sendDownloadFailureEvent();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Authenticates before a fresh download, bounded by getAuthenticationTimeout; success leads to
     * Download and failure or timeout leads to Error.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Authentication
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Authentication(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Clears the download session flag so the next cycle does not try to reuse a session, then
         * notifies listeners with the failure event before Error's entry tears the connection
         * down.
         */
        protected void authenticationFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setDownloadSessionOpen(false);
                owner.setErrorDesc("Authentication Failure");
                owner.notifyEventListeners(new RemoteAuthenticationFailureDtcoStateEvent());
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Listeners hear of the success before Download's entry starts the download timer and the
         * request.
         */
        protected void authenticationWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.notifyEventListeners(new RemoteAuthenticationOkDtcoStateEvent());
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Download);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Arms the authentication timeout before the request, so an early reply is handled with
         * the timer already running.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.startTimeoutTimer(owner.getAuthenticationTimeout());
            owner.doAuthentication();
            return;
        }

        /**
         * A timeout sends listeners the same failure event as an explicit failure, but only the
         * explicit failure clears the session flag.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Authentication timeout");
                owner.notifyEventListeners(new RemoteAuthenticationFailureDtcoStateEvent());
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Opens a session with a timeout of getSessionOpenTimeout, then routes to one of three
     * download paths or to Error.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Session
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Session(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Timer first, then openSession; the result must come back as sessionOpenWasSuccessful or
         * sessionOpenFailure before the timer fires.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.startTimeoutTimer(owner.getSessionOpenTimeout());
            owner.openSession();
            return;
        }

        /**
         * The same text goes into the description and into the failure event that listeners
         * receive.
         */
        protected void sessionOpenFailure(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Session Open Failure");
                owner.notifyEventListeners(new SessionFailureDtcoStateEvent("Session Open Failure"));
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Each branch notifies SessionOkDtcoStateEvent and differs only in the target:
         * previous-authentication download, state 11, or Authentication.
         */
        protected void sessionOpenWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            // With the flag set by an earlier successful Download, authentication is skipped and
            // the download reuses it.
            if (owner.isDownloadSessionOpen())
            {
                context.getState().exit(context);
                context.clearState();
                try {
                    owner.notifyEventListeners(new SessionOkDtcoStateEvent());
                } finally {
                    context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.DownloadWithPreviousAuthentication);
                    context.getState().entry(context);
                }
            }
            else // !owner.isDownloadSessionOpen()
            {
                // When no download session is open, the owner's second check picks state 11 over a
                // full authentication; with both checks false the path runs through Authentication
                // and then Download.
                if (owner.hasStoneridgeCloseAuthBug())
                {
                    context.getState().exit(context);
                    context.clearState();
                    try {
                        owner.notifyEventListeners(new SessionOkDtcoStateEvent());
                    } finally {
                        context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.DownloadForStoneridgeCloseAuthBug);
                        context.getState().entry(context);
                    }
                }
                else // !owner.hasStoneridgeCloseAuthBug()
                {
                    context.getState().exit(context);
                    context.clearState();
                    try {
                        owner.notifyEventListeners(new SessionOkDtcoStateEvent());
                    } finally {
                        context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Authentication);
                        context.getState().entry(context);
                    }
                }
            }
            return;
        }

        /**
         * Timeout and explicit failure differ only in the text "Session Open Timeout" used for
         * both the description and the event.
         */
        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Session Open Timeout");
                owner.notifyEventListeners(new SessionFailureDtcoStateEvent("Session Open Timeout"));
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Asks the owner to check internet connectivity; it is skipped entirely when
     * BluetoothConnectionCheck finds the download session flag set.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_InternetConnectionCheck
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_InternetConnectionCheck(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * No actions, so the state is switched without clearing; Session's entry then arms its
         * timer and opens the session.
         */
        protected void connectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Session);
            context.getState().entry(context);
            return;
        }

        /**
         * No timer is armed here, so the state waits until the owner raises one of the two
         * internet events.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doInternetConnectionCheck();
            return;
        }

        /**
         * Only a description is set; Error's entry does the teardown, logging and wait.
         */
        protected void notConnectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Not connected to internet");
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Asks the owner to check the Bluetooth link. The download session flag decides whether the
     * internet check is needed next.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_BluetoothConnectionCheck
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_BluetoothConnectionCheck(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Example: after a successful Download the flag is true, so this goes straight to Session;
         * after a failed download or authentication it is false, so the internet check runs first.
         */
        protected void connectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            if (context.getOwner().isDownloadSessionOpen())
            {
                context.getState().exit(context);
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Session);
                context.getState().entry(context);
            }
            else
            {
                context.getState().exit(context);
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.InternetConnectionCheck);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Like the other check states it arms no timer and waits for a connected or not-connected
         * event.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doBluetoothConnectionCheck();
            return;
        }

        /**
         * A lost Bluetooth link goes to Error and so to the error wait, unlike the roaming and
         * midnight checks, which return to Started at once.
         */
        protected void notConnectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Not connected to bluetooth");
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Error);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The second gate after RoamingCheck. It is one of only two states where downloadAllowed and
     * downloadNotAllowed are defined.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_MidnightCheck
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_MidnightCheck(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Passing this check moves to the Bluetooth check; no actions, so no clearState.
         */
        protected void downloadAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.BluetoothConnectionCheck);
            context.getState().entry(context);
            return;
        }

        /**
         * A refusal goes straight back to Started, not to Error, so there is no error wait timer.
         * Started's entry then checks for tasks again.
         */
        protected void downloadNotAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Remote Download during midnight - DTCO is too busy");
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * The owner is expected to answer with downloadAllowed or downloadNotAllowed; any other
         * event that reaches this state is ignored.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doMidnightCheck();
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The first gate after a task is scheduled. Passing it leads to MidnightCheck, while a refusal
     * returns to Started.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_RoamingCheck
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_RoamingCheck(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * No actions, so the state changes without clearing, and MidnightCheck's entry runs its
         * check next.
         */
        protected void downloadAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.MidnightCheck);
            context.getState().entry(context);
            return;
        }

        /**
         * As with the midnight refusal, this returns to Started without the error wait; the
         * description text names roaming.
         */
        protected void downloadNotAllowed(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.setErrorDesc("Remote Download not allowed in Roaming");
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
                context.getState().entry(context);
            }
            return;
        }

        /**
         * Starts the roaming check; the result must arrive as downloadAllowed or
         * downloadNotAllowed.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().doRoamingCheck();
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Holds a task fetched in Started until the owner raises doTask. A further newTaskAvailable
     * here drops a task and restarts from Started.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_WaitToDoTask
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_WaitToDoTask(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Starting the task begins with the roaming gate; no actions, so no clearState.
         */
        protected void doTask(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.RoamingCheck);
            context.getState().entry(context);
            return;
        }

        /**
         * scheduleNewTask decides when doTask arrives; the state has no timer of its own.
         */
        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            context.getOwner().scheduleNewTask();
            return;
        }

        /**
         * dropTask runs inside the cleared window, and Started's entry then checks for tasks
         * again, which can raise newTaskAvailable once more.
         */
        protected void newTaskAvailable(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.dropTask();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Started);
                context.getState().entry(context);
            }

            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The hub state that every cycle returns to. On entry it resets the error description and
     * timer and asks the owner for work.
     */
    private static final class DtcoRemoteDownloadStateMachineMap_Started
        extends DtcoRemoteDownloadStateMachineMap_Default
    {
        private DtcoRemoteDownloadStateMachineMap_Started(final String name, final int id)
        {
            super(name, id);

            return;
        }

        protected void entry(final DtcoRemoteDownloadStateMachine context)
        {
            // The order matters: clearing the description and the timer first means a leftover
            // timeout from the error or download states cannot fire here, and a new task found by
            // checkForNewTasks starts with no old description.
            final DtcoRemoteDownloadManager owner = context.getOwner();
            owner.clearErrorDescription();
            owner.clearTimeoutTimer();
            owner.checkForNewTasks();
            return;
        }

        /**
         * getNextTask runs in the cleared window before WaitToDoTask's entry calls scheduleNewTask
         * for that task.
         */
        protected void newTaskAvailable(final DtcoRemoteDownloadStateMachine context)
        {
            final DtcoRemoteDownloadManager owner = context.getOwner();
            context.getState().exit(context);
            context.clearState();
            try {
                owner.getNextTask();
            } finally {
                context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.WaitToDoTask);
                context.getState().entry(context);
            }
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * The parent of all concrete states: it turns every event except downloadAllowed and
     * downloadNotAllowed into a no-op, and maps stop to Stopped. A state overrides only the events
     * it acts on.
     */
    protected static class DtcoRemoteDownloadStateMachineMap_Default
        extends DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadManagerState
    {
        protected DtcoRemoteDownloadStateMachineMap_Default(final String name, final int id)
        {
            super(name, id);

            return;
        }

        /**
         * Each of these empty handlers makes an unexpected event a silent no-op rather than the
         * exception Default() would throw.
         */
        protected void authenticationFailure(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void authenticationWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void connectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void connectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void doTask(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void downloadFailure(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void downloadFailureNoCardInSlot(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void downloadWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void newTaskAvailable(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void notConnectedToBluetooth(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void notConnectedToInternet(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void onBlockReceived(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void sendFailure(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void sendWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void sessionOpenFailure(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void sessionOpenWasSuccessful(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void start(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void taskFinished(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        protected void timeoutTimerExpired(final DtcoRemoteDownloadStateMachine context)
        {
            return;
        }

        /**
         * The single stop handler for all states: a plain exit, set and entry into Stopped, with
         * no owner action, so any running timer or session is left to the owner.
         */
        protected void stop(final DtcoRemoteDownloadStateMachine context)
        {
            context.getState().exit(context);
            context.setState(DtcoRemoteDownloadStateMachine.DtcoRemoteDownloadStateMachineMap.Stopped);
            context.getState().entry(context);
            return;
        }

        private static final long serialVersionUID = 1L;
    }

    /**
     * Transient, so it is not serialized with the machine; after deserialization it is null until
     * setOwner is called.
     */
    private transient DtcoRemoteDownloadManager _owner;

    private static final long serialVersionUID = 1L;
}
